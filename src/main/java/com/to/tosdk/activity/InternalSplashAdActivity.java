/*
 * Shows a full-screen splash ad once the ad config for its unit is available, and finishes itself
 * when the ad ends, fails, or does not appear in time. onCreate starts the request and posts a
 * 3-second timeout. requestSplashAd polls every 250 ms through the weak handler until the config
 * exists, then hands the container and countdown view to AdShowManager. onAdShown sets adShown so
 * the timeout no longer closes the screen. Error, dismiss and countdown-finished all lead to
 * goToNext, which clears pending messages before finishing.
 */
package com.to.tosdk.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.to.ad.ToAdError;
import com.to.ad.ToAdInfo;
import com.to.adsdk.AdShowManager;
import com.to.adsdk.AdSlot;
import com.to.adsdk.listener.AdListener;
import com.to.adsdk.wrap.AdCallback;
import com.to.base.common.AdConstants;
import com.to.base.common.TLog;
import com.to.base.common.WeakHandler;
import com.to.base.core.AdConfigHelper;
import com.to.base.ui.widget.CircleCountDownProgressbar;
import com.to.tosdk.R;
import com.to.tosdk.helper.SplashAdHelper;

public class InternalSplashAdActivity extends AppCompatActivity implements WeakHandler.IHandler, AdListener {

    /**
     * Set once the ad is on screen; the timeout message reads it so a showing ad is not cut off at
     * 3 seconds.
     */
    public boolean adShown = false;
    /**
     * Dispatches to handleMessage with three codes: 1 finish now, 2 retry the request, 3 timeout.
     */
    private final WeakHandler mHandler = new WeakHandler(this);
    private ViewGroup splashContainer;
    private CircleCountDownProgressbar countDownView;

    public static void start(Activity activity) {
        Intent intent = new Intent(activity, InternalSplashAdActivity.class);
        activity.startActivity(intent);
    }

    private void goToNext() {
        // Drops every pending message, including a queued retry or timeout, so none runs after
        // finish.
        mHandler.removeCallbacksAndMessages(null);
        finish();
    }

    private void initViews() {
        splashContainer = findViewById(R.id.splash_container);
        countDownView = findViewById(R.id.count_down_view);
    }

    @Override
    public void onAdCountdownFinished(ToAdInfo adInfo) {
        goToNext();
    }

    @Override
    public void onAdDismissed(ToAdInfo adInfo) {
        goToNext();
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView, so this order is required.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.to_activity_internal_splash);
        // Views must be bound before requestSplashAd, because loadSplashAd passes them to the ad
        // manager.
        initViews();
        requestSplashAd();
        // Starts after the request, so polling and the timer run side by side.
        Message msg = new Message();
        // time out
        msg.what = 3;
        mHandler.sendMessageDelayed(msg, 3000L);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true consumes these keys so a key press does not close the splash.
        if (keyCode == KeyEvent.KEYCODE_BACK
                || keyCode == KeyEvent.KEYCODE_HOME) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onAdRequest(ToAdInfo info) {
    }

    @Override
    public void onAdLoaded(AdCallback callback, ToAdInfo info) {
    }

    @Override
    public void onAdShown(ToAdInfo adInfo) {
        adShown = true;
        // The countdown view only appears and runs once an ad has actually been shown.
        countDownView.setVisibility(View.VISIBLE);
        countDownView.startCountDown();
        SplashAdHelper.lastSplashShownTime = System.currentTimeMillis();
    }

    private void requestSplashAd() {
        // Loads only when a config list exists for the unit. Otherwise it retries every 250 ms:
        // config that arrives at 600 ms is found on the third retry, at 750 ms, before the 3000 ms
        // timeout.
        if (AdConfigHelper.getInstance().getAdConfigList("YOUR_AD_UNIT_ID") != null) {
            loadSplashAd("YOUR_AD_UNIT_ID");
        } else {
            TLog.d("InternalSplashAdActivity", "wait adId");
            Message msg = new Message();
            // retry the ad request later
            msg.what = 2;
            mHandler.sendMessageDelayed(msg, 250L);
        }
    }

    private void loadSplashAd(String adUnitId) {
        AdSlot adSlot = new AdSlot.Builder()
                .setAdUnitId(adUnitId)
                .setPriority(AdConstants.AD_PRIORITY)
                .setDelay(AdConstants.AD_DELAY)
                .setAdScene("切换闪屏")
                .build();
        // The countdown view and container go to the ad manager, and this activity receives the
        // callbacks.
        AdShowManager.getInstance().showAdInView(this, adSlot, countDownView, splashContainer, this);
        TLog.d("InternalSplashAdActivity", "loadSplashAd", adUnitId);
    }

    @Override
    public void onAdError(ToAdError errorInfo, ToAdInfo adInfo) {
        // The error is deferred through the handler instead of calling goToNext directly.
        Message msg = new Message();
        // go next
        msg.what = 1;
        mHandler.sendMessage(msg);
    }

    @Override
    public void onAdClicked(ToAdInfo adInfo) {
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 2:
                requestSplashAd();
                break;
            case 1:
                TLog.d("InternalSplashAdActivity", "MSG_GO_NEXT", "goNext");
                goToNext();
                break;
            case 3:
                // Only closes if no ad has been shown; otherwise the ad's own countdown or dismiss
                // ends the screen.
                if (!adShown) {
                    TLog.d("InternalSplashAdActivity", "MSG_TIME_OUT", "goNext");
                    goToNext();
                }
                break;
            default:
                break;
        }
    }
}
