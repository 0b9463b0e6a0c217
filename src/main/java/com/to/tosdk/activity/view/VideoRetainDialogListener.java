/*
 * Handles the two buttons of the retain dialog shown while a coin video plays. Exit reports an
 * event, tells CoinVideoAdManager the ad is closed and finishes the activity. Continue resumes the
 * player and the bottom ad view when they exist, then reports a different event.
 */
package com.to.tosdk.activity.view;

import com.to.base.common.ClickUtils;
import com.to.tosdk.ToSdkAd;
import com.to.tosdk.ad.coin_video.CoinVideoAdManager;
import com.to.tosdk.dialog.VideoAdRetainDialog;

class VideoRetainDialogListener implements VideoAdRetainDialog.RetainListener {
    final ToCoinVideoAdActivity activity;

    VideoRetainDialogListener(ToCoinVideoAdActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onExit() {
        // Taps flagged by isFastClick are dropped. Both retain events report a fixed ad type,
        // ToSdkAd.TO_COIN_VIDEO_AD, instead of getAdType().
        if (!ClickUtils.isFastClick()) {
            this.activity.reportAdEvent(ToCoinVideoAdActivity.currentAd.getAdEntity(), "9000000013", ToSdkAd.TO_COIN_VIDEO_AD);
            CoinVideoAdManager.getInstance().onAdClosed(ToCoinVideoAdActivity.currentAd);
            this.activity.finish();
        }
    }

    @Override
    public void onContinue() {
        if (!ClickUtils.isFastClick()) {
            if (this.activity.videoPlayer != null) {
                this.activity.videoPlayer.resume();
            }

            if (this.activity.coinBottomAdView != null) {
                this.activity.coinBottomAdView.resume();
            }

            this.activity.reportAdEvent(ToCoinVideoAdActivity.currentAd.getAdEntity(), "9000000012", ToSdkAd.TO_COIN_VIDEO_AD);
        }
    }
}
