// Stand-in for the ad SDK's banner ad: its view is a solid placeholder, shown when the ad network
// fills the request.
package com.heytap.msp.mobad.api.ad;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;

import com.heytap.msp.mobad.api.AdNetwork;
import com.heytap.msp.mobad.api.listener.IBannerAdListener;

public class BannerAd {
    private final View adView;
    private IBannerAdListener listener;

    public BannerAd(Activity activity, String posId) {
        float density = activity.getResources().getDisplayMetrics().density;
        adView = new View(activity);
        adView.setMinimumWidth((int) (320 * density));
        adView.setMinimumHeight((int) (50 * density));
        adView.setVisibility(View.GONE);
    }

    public void setAdListener(IBannerAdListener listener) {
        this.listener = listener;
    }

    public View getAdView() {
        return adView;
    }

    public void loadAd() {
        if (!AdNetwork.fill) {
            listener.onAdFailed(AdNetwork.NO_FILL, AdNetwork.NO_FILL_MSG);
            return;
        }
        listener.onAdReady();
        adView.setBackgroundColor(Color.rgb(0x3F, 0x51, 0xB5));
        adView.setVisibility(View.VISIBLE);
        listener.onAdShow();
    }
}
