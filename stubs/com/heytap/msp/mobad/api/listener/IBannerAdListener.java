// Stand-in for the ad SDK's banner ad listener.
package com.heytap.msp.mobad.api.listener;

public interface IBannerAdListener {
    void onAdReady();

    void onAdShow();

    void onAdClick();

    void onAdFailed(String msg);

    void onAdFailed(int code, String msg);

    void onAdClose();
}
