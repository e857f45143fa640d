// Stand-in for the ad SDK's rewarded video ad: a filled request is ready at once, and showing
// it plays the video to the end, rewards and closes.
package com.heytap.msp.mobad.api.ad;

import android.content.Context;

import com.heytap.msp.mobad.api.AdNetwork;
import com.heytap.msp.mobad.api.listener.IRewardVideoAdListener;
import com.heytap.msp.mobad.api.params.RewardVideoAdParams;

public class RewardVideoAd {
    private final IRewardVideoAdListener listener;
    private boolean ready;

    public RewardVideoAd(Context context, String posId, IRewardVideoAdListener listener) {
        this.listener = listener;
    }

    public void loadAd(RewardVideoAdParams params) {
        ready = AdNetwork.fill;
        if (ready) {
            listener.onAdSuccess();
        } else {
            listener.onAdFailed(AdNetwork.NO_FILL, AdNetwork.NO_FILL_MSG);
        }
    }

    public boolean isReady() {
        return ready;
    }

    public void showAd() {
        listener.onVideoPlayStart();
        listener.onVideoPlayComplete();
        listener.onReward();
        listener.onVideoPlayClose(0);
    }
}
