/* Stand-in for TT's reward video ad (see TTAdNative): the reward is verified when the video ends. */
package com.bytedance.sdk.openadsdk;

import android.app.Activity;

import standin.AdScreen;

public class TTRewardVideoAd {

    public interface RewardAdInteractionListener {
        void onAdShow();

        void onAdVideoBarClick();

        void onVideoComplete();

        void onRewardVerify(boolean verified);

        void onAdClose();
    }

    private final String codeId;
    private RewardAdInteractionListener listener;

    TTRewardVideoAd(String codeId) {
        this.codeId = codeId;
    }

    public void setRewardAdInteractionListener(RewardAdInteractionListener listener) {
        this.listener = listener;
    }

    public void showRewardVideoAd(Activity activity) {
        AdScreen.play(activity, codeId, new AdScreen.Events() {
            public void onShow() {
                listener.onAdShow();
            }

            public void onClick() {
                listener.onAdVideoBarClick();
            }

            public void onEnd() {
                listener.onVideoComplete();
                // Always true here, whereas Pangle can report false when its reward check fails.
                listener.onRewardVerify(true);
            }

            public void onClose() {
                listener.onAdClose();
            }
        });
    }
}
