/*
 * Drives the reward video's top countdown. Each tick shows the remaining whole seconds. When the
 * timer finishes, it swaps the countdown for the close button, shows the center ad for the given
 * entity, logs it and tells videoAdManager the ad is activated. The activity's videoReady flag
 * makes this happen at most once.
 */
package com.to.tosdk.activity.view;

import android.view.View;

import com.tmsdk.module.ad.StyleAdEntity;
import com.to.tosdk.widget.AdCountDownTimer;

class RewardCountdownTimer extends AdCountDownTimer {
    final ToRewardAdActivity activity;
    final StyleAdEntity entity;

    RewardCountdownTimer(ToRewardAdActivity activity, long millisInFuture, long countDownInterval, StyleAdEntity entity) {
        super(millisInFuture, countDownInterval);
        this.activity = activity;
        this.entity = entity;
    }

    @Override
    public void onCountDown(long millisUntilFinished) {
        // Integer division rounds down; for example, 4999 ms shows 4.
        this.activity.topCountDownView.setText(millisUntilFinished / 1000L + "");
    }

    @Override
    public void onCountDownFinished() {
        if (!this.activity.videoReady) {
            this.activity.videoReady = true;
            this.activity.topCloseView.setVisibility(View.VISIBLE);
            this.activity.topCountDownView.setVisibility(View.GONE);
            this.activity.showCenterAdView(this.entity);
            this.activity.adController.logAdEvent(this.entity);
            this.activity.videoAdManager.onAdActivated(ToRewardAdActivity.currentAd);
        }
    }
}
