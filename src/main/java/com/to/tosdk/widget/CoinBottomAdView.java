/*
 * Bottom ad panel for a coin video ad. It shows the first coin count from the list and starts a
 * five-second countdown the first time the video starts. It tracks whether that countdown has
 * ended and whether the ad was clicked. A click either starts a download or opens the ad's jump
 * URL in a web page, then reports the click to the coin video manager and logs a stats event. On
 * install, it opens the app right away instead of changing the button text.
 */
package com.to.tosdk.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import com.lib.tosdk.R;
import com.tmsdk.module.ad.StyleAdEntity;
import com.to.base.activity.ToWebViewActivity;
import com.to.tosdk.StatHelper;
import com.to.tosdk.ToSdkAd;
import com.to.tosdk.activity.ad.AdDownloadController;
import com.to.tosdk.activity.view.ToCoinVideoAdActivity;
import com.to.tosdk.ad.coin_video.CoinVideoAdManager;
import com.to.tosdk.ad.coin_video.ToCoinVideoAd;

import java.util.List;

public class CoinBottomAdView extends AdGuideView {

    private ToCoinVideoAd ad;
    private AdCountDownTimer countDownTimer;
    private boolean countdownFinished;
    private boolean adClicked;

    public CoinBottomAdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setActivatedListener(ToCoinVideoAdActivity.AdActivatedListener listener) {
        setAdActivatedListener(listener);
    }

    public void bind(AdDownloadController<StyleAdEntity> controller, ToCoinVideoAd ad, List<Integer> coinCounts,
                     boolean needCommitCoin) {
        this.ad = ad;
        // Only the first entry of coinCounts is shown; an empty list throws
        // IndexOutOfBoundsException.
        bindEntity(controller, ad.getAdEntity(), coinCounts.get(0));
    }

    public void onVideoStart() {
        // The null check starts the countdown only once per view, even if the video starts again.
        if (countDownTimer == null) {
            countDownTimer = new AdCountDownTimer(5000L, 1000L) {
                @Override
                public void onCountDown(long millisUntilFinished) {
                }

                @Override
                public void onCountDownFinished() {
                    countdownFinished = true;
                }
            };
            countDownTimer.startTimer();
        }
    }

    public void resume() {
        // This does nothing until onVideoStart has created the timer.
        if (countDownTimer != null) {
            countDownTimer.resumeTimer();
        }
    }

    public boolean isCountdownFinished() {
        return countdownFinished;
    }

    public boolean isAdClicked() {
        return adClicked;
    }

    public void clickAd() {
        // The click is recorded before any early return, so it counts even if the download does
        // not start.
        adClicked = true;
        if (TextUtils.isEmpty(adEntity.mJumpUrl)) {
            // When startDownload returns false, the method stops and skips click handling, the
            // manager notice and the stats event.
            if (!adController.startDownload(adEntity)) {
                return;
            }
            adController.handleClick(adEntity);
        } else {
            adController.handleClick(adEntity);
            ToWebViewActivity.start(getContext(), adEntity.mJumpUrl, adEntity.mMainTitle);
            activatedListener.onAdActivated();
        }
        CoinVideoAdManager.getInstance().onAdClicked(ad);
        StatHelper.dotAdEvent("9000000002", String.valueOf(ToSdkAd.TO_COIN_VIDEO_AD), adEntity);
    }

    @Override
    public void onClick(View v) {
        clickAd();
    }

    public void onRewardClaimed() {
        actionView.setText(R.string.to_coin_claimed);
    }

    @Override
    public void onInstalled(StyleAdEntity entity) {
        adController.openApp(entity);
        activatedListener.onAdActivated();
    }
}
