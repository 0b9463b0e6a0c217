/*
 * Activity that plays a reward video in a VideoView and runs an 18-second countdown before the
 * close button returns. start() hands the ad over through the static currentAd. initViews builds
 * the downloader, wires the views, posts a delayed runnable and starts playback with helper
 * listener classes that call back into this activity. Pause and resume save and restore the video
 * position and pause the countdown timer. finish() cancels the timer and posted runnables, and it
 * may hand a still-downloading ad to AdEventDispatcher as a floating ad.
 */
package com.to.tosdk.activity.view;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.VideoView;

import com.lib.tosdk.R;
import com.tmsdk.TMSDKContext;
import com.tmsdk.module.ad.StyleAdEntity;
import com.to.base.config.AdConfig;
import com.to.base.activity.ToWebViewActivity;
import com.to.base.common.ClickUtils;
import com.to.base.common.ImageLoader;
import com.to.base.common.SharedPrefs;
import com.to.base.common.TLog;
import com.to.tosdk.ToSdkAd;
import com.to.tosdk.activity.ad.AdDownloadController;
import com.to.tosdk.activity.ad.StyleAdDownloader;
import com.to.tosdk.ad.AdState;
import com.to.tosdk.ad.reserve.AdDownloadEvent;
import com.to.tosdk.ad.global.AdEventDispatcher;
import com.to.tosdk.ad.video.RewardVideoAdHolder;
import com.to.tosdk.ad.video.ToRewardVideoAd;
import com.to.tosdk.ad.video.VideoAdManager;
import com.to.tosdk.widget.AdCountDownTimer;
import com.to.tosdk.widget.center.ToCenterAdView;

public class ToRewardAdActivity extends BaseAdActivity implements View.OnClickListener {

    /**
     * Carries the delayed runnable posted in initViews; finish() clears it so that nothing runs
     * after closing.
     */
    private Handler mHandler = new Handler();
    private AdCountDownTimer countDownTimer;
    private TextView bottomCheckView;
    private ToCenterAdView centerAdView;
    private ImageView topIconView, bottomIconView;
    private TextView bottomDescView, bottomTitleView;
    TextView topCountDownView;
    ImageView topCloseView;
    boolean countdownStarted;
    AdDownloadController adController;
    VideoView videoView;
    /**
     * onResume restores the saved position only while this is false.
     */
    boolean videoReady;
    VideoAdManager videoAdManager;
    static ToRewardVideoAd currentAd;
    /**
     * Position in ms saved in onPause; 0 means there is nothing to restore.
     */
    private int playPosition = 0;
    /**
     * Set by openAdLink and read by the close button to decide whether to finish.
     */
    private boolean clicked = false;
    private boolean skipRequested = false;
    boolean finishedPlaying = false;

    private AdDownloadController.AdDownloadListener adStateListener =
            new RewardAdDownloadCallback(this);

    @Override
    public void finish() {
        // Cleanup follows super.finish(). The timer and the handler are stopped first so that no
        // tick or delayed runnable fires on the closed activity.
        super.finish();
        if (countDownTimer != null) {
            countDownTimer.cancelTimer();
        }
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
        }
        if (adController != null) {
            adController.release();
        }
        if (currentAd != null) {
            reportAdEvent(currentAd.getAdEntity(), "9000000008", getAdType());
            VideoAdManager.getInstance().onAdFinished(currentAd);
            // Unlike the coin activity, only a download still in progress becomes a floating ad,
            // and it carries 0 coins and no commit.
            if (adController.getAdState() == AdState.AD_STATE_DOWNLOADING) {

                // A skip through the close button with floating disabled only logs and adds
                // nothing.
                if (skipRequested && !AdConfig.isFloatingEnabled()) {
                    TLog.i("test_floating", "New click 并且 开关为开");
                } else {
                    AdEventDispatcher.getInstance().addFloatingAd(
                            new AdDownloadEvent(currentAd.getAdEntity(), adController.getAdState(),
                                    getAdType(), adController.getDownloadPath(),
                                    adController.getDownloadId(), currentAd.getAdUniqueCode(),
                                    0, false));
                }

            } else {
                TLog.i("test_floating", "当前广告状态不需要添加Floating广告");
            }
        }
    }

    @Override
    public void onClick(View v) {
        if (ClickUtils.isFastClick()) {
            return;
        }
        if (v.getId() == R.id.bottom_check_tv) {
            openAdLink();
        } else if (v.getId() == R.id.root) {
            if (AdConfig.isRootClickEnabled()) {
                reportAdEvent(currentAd.getAdEntity(), "9000000032", getAdType());
                openAdLink();
            }
        } else if (v.getId() == R.id.top_close_iv) {
            // The first close click while the ad is unclicked and close-jump is enabled opens the
            // ad instead. Because openAdLink sets clicked, the next click finishes.
            if (clicked || !AdConfig.isCloseJumpEnabled()) {
                if (videoAdManager != null) {
                    videoAdManager.onCloseClick(currentAd);
                }
                finish();
            } else {
                skipRequested = true;
                reportAdEvent(currentAd.getAdEntity(), "9000000021", getAdType());
                openAdLink();
            }
        }

    }

    @Override
    protected void onPause() {
        if (videoView != null) {
            // The position is read before pausing so that onResume can seek back to it.
            playPosition = videoView.getCurrentPosition();
            videoView.pause();
        }
        if (countDownTimer != null) {
            countDownTimer.pauseTimer();
        }
        super.onPause();
    }

    @Override
    protected void onResume() {
        // Restarts and seeks to the saved point, then resets it so that a later resume does not
        // seek again. A pause at 7000 ms resumes from 7000 ms.
        if (playPosition > 0 && videoView != null && !videoReady) {
            videoView.start();
            videoView.seekTo(playPosition);
            playPosition = 0;
        }
        // After completion, playback is held near the start at 100 ms and paused rather than left
        // to replay.
        if (videoView != null && finishedPlaying) {
            videoView.seekTo(100);
            videoView.pause();
        }
        if (countDownTimer != null) {
            countDownTimer.resumeTimer();
        }
        super.onResume();
    }

    // 有跳转链接时打开网页，否则开始下载
    final void openAdLink() {
        if (currentAd != null) {
            // Set before the branch, so the ad counts as clicked even when startDownload returns
            // false and nothing is reported.
            clicked = true;
            if (!TextUtils.isEmpty(currentAd.getAdEntity().mJumpUrl)) {
                adController.handleClick(currentAd.getAdEntity());
                videoAdManager.onAdClicked(currentAd);
                reportAdEvent(currentAd.getAdEntity(), "9000000002", getAdType());
                ToWebViewActivity.start(TMSDKContext.getApplicationContext(), currentAd.getAdEntity().mJumpUrl
                        , currentAd.getTitle());
            } else if (adController.startDownload(currentAd.getAdEntity())) {
                adController.handleClick(currentAd.getAdEntity());
                videoAdManager.onAdClicked(currentAd);
                reportAdEvent(currentAd.getAdEntity(), "9000000002", getAdType());
            }
        }
    }

    final void showCountDown(StyleAdEntity ad) {
        // Any earlier timer is cancelled so that only one countdown runs. The close button stays
        // hidden while the countdown shows.
        if (countDownTimer != null) {
            countDownTimer.cancelTimer();
        }
        countdownStarted = true;
        topCloseView.setVisibility(View.GONE);
        topCountDownView.setVisibility(View.VISIBLE);
        // 18000 ms total with 1000 ms ticks gives 18 ticks.
        countDownTimer = new RewardCountdownTimer(this, 18000L, 1000L, ad);
        countDownTimer.startTimer();

        //加载广告图片
        if (ad != null) {
            new ImageLoader().load(topIconView, ad.mIconUrl);
            new ImageLoader().load(bottomIconView, ad.mIconUrl);
            bottomTitleView.setText(ad.mSubTitle);
            bottomDescView.setText(ad.mMainTitle);
            bottomCheckView.setText(ad.mBtnText);
        }
    }

    final void showLoadFailedDialog() {
        AlertDialog dialog = new AlertDialog.Builder(this)
                .setTitle("视频加载失败")
                .setPositiveButton("重试", new RewardVideoReplayListener(this))
                .setNegativeButton("关闭", new RewardDialogCloseListener(this))
                .create();
        // The dialog cannot be dismissed by touch or back, so the user must choose retry or close.
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        dialog.show();
    }

    final void showCenterAdView(StyleAdEntity ad) {
        centerAdView.setVisibility(View.VISIBLE);
        centerAdView.bindAd(ad);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.to_activity_to_reward_video;
    }

    protected int getAdType() {
        return ToSdkAd.TO_REWARD_VIDEO_AD;
    }

    @Override
    protected void initViews() {
        if (currentAd == null) {
            finish();
            return;
        }
        adController = new StyleAdDownloader(this, currentAd.getAdEntity(), getAdType(), false);
        adController.setListener(adStateListener);
        videoAdManager = VideoAdManager.getInstance();
        centerAdView = findViewById(R.id.center_view);
        topIconView = findViewById(R.id.top_icon_iv);
        topCountDownView = findViewById(R.id.top_count_down_tv);
        bottomIconView = findViewById(R.id.bottom_icon_iv);
        bottomDescView = findViewById(R.id.bottom_desc_tv);
        bottomTitleView = findViewById(R.id.bottom_title_tv);
        bottomCheckView = findViewById(R.id.bottom_check_tv);
        topCloseView = findViewById(R.id.top_close_iv);
        topCloseView.setOnClickListener(this);
        bottomCheckView.setOnClickListener(this);
        findViewById(R.id.root).setOnClickListener(this);
        // Runs 5000 ms after setup; because it is posted on mHandler, finish() removes it.
        mHandler.postDelayed(new DelayedCloseRunnable(this), 5_000);
        //播放视频
        videoView = findViewById(R.id.video_view);

        playVideo(currentAd.getAdEntity());
        centerAdView.setOnAdClickListener(new RewardAdClickListener(this));
        adController.onAdShown(currentAd.getAdEntity());
        reportAdEvent(currentAd.getAdEntity(), "9000000001", getAdType());
        videoAdManager.onAdShown(currentAd);
        // Uses the same preference key as ToCoinVideoAdActivity, so both activities add to one
        // counter.
        SharedPrefs.put("to_sdk_coin_video_show_times",
                SharedPrefs.getInt("to_sdk_coin_video_show_times", 0) + 1);

    }

    private void playVideo(StyleAdEntity ad) {
        // The listeners are attached before start(), so preparation, error and completion all
        // reach the helper classes.
        videoView.setVideoURI(Uri.parse(ad.mVideoUrl));
        videoView.setOnPreparedListener(new RewardVideoPreparedListener(this, ad));
        videoView.setOnErrorListener(new RewardVideoErrorListener(this));
        videoView.setOnCompletionListener(new RewardVideoCompletionListener(this));
        videoView.start();
    }

    @Override
    protected void onExitClick() {
        // The exit action opens the ad link directly, which also marks the ad as clicked.
        openAdLink();
    }

    /**
     * Debounced. The ad is set before the launch so that initViews finds it; the ad type goes in
     * the intent and no coin data is passed.
     */
    public static void start(Activity activity, int adType, RewardVideoAdHolder ad) {
        if (ClickUtils.isFastClick()) {
            return;
        }
        currentAd = ad;
        Intent intent = new Intent(activity, ToRewardAdActivity.class);
        intent.putExtra("intent_key_ad_type", adType);
        activity.startActivity(intent);
    }

}
