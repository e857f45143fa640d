// Stand-in for the ad SDK's native ad: a request answers with the native ad handed to the
// ad network, if any.
package com.heytap.msp.mobad.api.ad;

import android.app.Activity;

import com.heytap.msp.mobad.api.AdNetwork;
import com.heytap.msp.mobad.api.listener.INativeAdvanceLoadListener;

import java.util.Collections;

public class NativeAdvanceAd {
    private final INativeAdvanceLoadListener listener;

    public NativeAdvanceAd(Activity activity, String posId, INativeAdvanceLoadListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        if (AdNetwork.nativeAd != null) {
            listener.onAdSuccess(Collections.singletonList(AdNetwork.nativeAd));
        } else {
            listener.onAdFailed(AdNetwork.NO_FILL, AdNetwork.NO_FILL_MSG);
        }
    }
}
