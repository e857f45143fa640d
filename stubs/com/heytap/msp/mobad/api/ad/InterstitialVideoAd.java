// Stand-in for the ad SDK's interstitial video ad: a filled request is ready at once, and
// showing it plays the video to the end and closes. It answers a load on the main thread,
// whichever thread asked, so the activity's callbacks may make toasts.
package com.heytap.msp.mobad.api.ad;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.heytap.msp.mobad.api.AdNetwork;
import com.heytap.msp.mobad.api.listener.IInterstitialVideoAdListener;

public class InterstitialVideoAd {
    private final IInterstitialVideoAdListener listener;

    public InterstitialVideoAd(Activity activity, String posId, IInterstitialVideoAdListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        boolean filled = AdNetwork.fill;
        new Handler(Looper.getMainLooper()).post(() -> {
            if (filled) {
                listener.onAdReady();
            } else {
                listener.onAdFailed(AdNetwork.NO_FILL, AdNetwork.NO_FILL_MSG);
            }
        });
    }

    public void showAd() {
        listener.onAdShow();
        listener.onVideoPlayComplete();
        listener.onAdClose();
    }
}
