/* Stand-in for TopOn's reward video ad (see ATSDK): shown through standin.AdScreen; the reward comes when
 * the video ends. */
package com.anythink.rewardvideo.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.AdError;

import standin.AdScreen;

public class ATRewardVideoAd {

    private final String placementId;
    private ATRewardVideoListener listener;

    public ATRewardVideoAd(Context context, String placementId) {
        this.placementId = placementId;
    }

    public void setAdListener(ATRewardVideoListener listener) {
        this.listener = listener;
    }

    /**
     * Unlike TopOn, nothing is fetched: the posted task answers loaded unless the placement id is
     * null or empty.
     */
    public void load() {
        new Handler(Looper.getMainLooper()).post(() -> {
            AdError error = AdError.forPlacement(placementId);
            if (error == null) {
                listener.onRewardedVideoAdLoaded();
            } else {
                listener.onRewardedVideoAdFailed(error);
            }
        });
    }

    public void show(Activity activity) {
        final ATAdInfo info = new ATAdInfo(placementId);
        AdScreen.play(activity, placementId, new AdScreen.Events() {
            public void onShow() {
                listener.onRewardedVideoAdPlayStart(info);
            }

            public void onClick() {
                listener.onRewardedVideoAdPlayClicked(info);
            }

            public void onEnd() {
                listener.onRewardedVideoAdPlayEnd(info);
                listener.onReward(info);
            }

            public void onClose() {
                listener.onRewardedVideoAdClosed(info);
            }
        });
    }
}
