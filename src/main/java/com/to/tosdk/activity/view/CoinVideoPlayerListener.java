/*
 * Links the coin video player's events to the activity. On start it shows the icon and bottom ad
 * view and hides loading. On reward it reveals the close button, logs the ad, reports completion
 * and shows the center ad only while canPlay is still set. On a play error it reports an event and
 * shows the load-failed dialog.
 */
package com.to.tosdk.activity.view;

import android.view.View;

import com.to.tosdk.ad.coin_video.CoinVideoAdManager;
import com.to.tosdk.widget.VideoPlayer;

class CoinVideoPlayerListener implements VideoPlayer.PlayerListener {
    final ToCoinVideoAdActivity activity;

    CoinVideoPlayerListener(ToCoinVideoAdActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPlayStart() {
        this.activity.adIconView.setVisibility(View.VISIBLE);
        this.activity.coinBottomAdView.setVisibility(View.VISIBLE);
        this.activity.coinBottomAdView.onVideoStart();
        this.activity.loadingView.hide();
    }

    @Override
    public void onReward() {
        this.activity.closeView.setVisibility(View.VISIBLE);
        this.activity.adController.logAdEvent(ToCoinVideoAdActivity.currentAd.getAdEntity());
        CoinVideoAdManager.getInstance().onVideoCompleted(ToCoinVideoAdActivity.currentAd);
        // canPlay is cleared once a download starts or the ad is activated, so in those cases the
        // center ad is skipped.
        if (this.activity.canPlay) {
            this.activity.showCenterAd();
        }
    }

    @Override
    public void onPlayError() {
        this.activity.loadingView.hide();
        this.activity.reportAdEvent(ToCoinVideoAdActivity.currentAd.getAdEntity(), "9000000031", this.activity.getAdType());
        this.activity.showLoadFailedDialog();
    }
}
