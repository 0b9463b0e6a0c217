/*
 * Full-screen activity that plays a coin video ad and manages its download, guide views and coin
 * reward. start() puts the ad in the static currentAd and the coin counts and commit flag in the
 * intent; initViews then reads both, builds a StyleAdDownloader and wires helper listener classes
 * that call back into this activity. A close click is routed through several branches: finishing,
 * a reserve-ad guide, jumping to the ad, or a retain dialog. finish() releases players and views
 * and may hand an unfinished ad download to AdEventDispatcher as a floating ad. Coin commits go
 * through WithdrawApi.
 */
package com.to.tosdk.activity.view;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.lib.tosdk.R;
import com.tmsdk.TMSDKContext;
import com.tmsdk.module.ad.StyleAdEntity;
import com.to.base.config.AdConfig;
import com.to.base.activity.ToWebViewActivity;
import com.to.base.common.ClickUtils;
import com.to.base.common.ImageLoader;
import com.to.base.common.SharedPrefs;
import com.to.base.common.ToastUtils;
import com.to.base.network.CoinBusinessType;
import com.to.base.network2.ResultCallback;
import com.to.base.network2.WithdrawApi;
import com.to.tosdk.ToAdFlavorConfig;
import com.to.tosdk.ToSdkAd;
import com.to.tosdk.activity.ad.AdDownloadController;
import com.to.tosdk.activity.ad.StyleAdDownloader;
import com.to.tosdk.ad.AdState;
import com.to.tosdk.ad.reserve.AdDownloadEvent;
import com.to.tosdk.ad.coin_video.CoinVideoAdManager;
import com.to.tosdk.ad.coin_video.ToCoinVideoAd;
import com.to.tosdk.ad.global.AdEventDispatcher;
import com.to.tosdk.dialog.VideoAdRetainDialog;
import com.to.tosdk.widget.AdGuideView;
import com.to.tosdk.widget.CoinBottomAdView;
import com.to.tosdk.widget.ReserveAdGuideView;
import com.to.tosdk.widget.VideoLoadingView;
import com.to.tosdk.widget.VideoPlayer;
import com.to.tosdk.widget.center.ToCenterAdView;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * 金币视频广告展示界面
 */
public class ToCoinVideoAdActivity extends BaseAdActivity implements View.OnClickListener {

    VideoPlayer videoPlayer;
    VideoLoadingView loadingView;
    CoinBottomAdView coinBottomAdView;
    ImageView adIconView;
    int installRetryCount = 1;
    ImageView closeView;
    AdGuideView adGuideView;
    private ReserveAdGuideView reserveAdGuideView;
    private View overlayView;
    AdDownloadController<StyleAdEntity> adController;
    /**
     * Static hand-off from start() to the new instance, since the ad entity is not put in the
     * intent; this class never clears it.
     */
    static ToCoinVideoAd currentAd;
    CoinVideoAdManager coinVideoManager = CoinVideoAdManager.getInstance();
    /**
     * Holds the two values copied in start(). Index 1 is read only by strategy 1 in showCenterAd.
     */
    List<Integer> coinCounts;
    boolean needCommitCoin;
    ToCenterAdView centerAdView;
    boolean canPlay = true;
    /**
     * Set once the close-jump branch has run, which blocks both that branch and the reserve-guide
     * branch on later close clicks.
     */
    boolean retainShown = false;
    /**
     * Set when the reserve guide is shown, so the next close click finishes directly.
     */
    private boolean retainHandled = false;
    /**
     * Set when the user jumps to the ad from the close button or the root view; finish() then adds
     * no floating ad unless floating is enabled.
     */
    private boolean rewardSkipped = false;

    /**
     * The helper callbacks take this activity and act on its package-visible fields.
     */
    private AdDownloadController.AdDownloadListener adStateListener = new CoinVideoDownloadCallback(this);

    private AdActivatedListener activatedListener = new CoinVideoActivatedListener(this);

    private VideoAdRetainDialog.RetainListener retainListener =
            new VideoRetainDialogListener(this);

    @Override
    public void finish() {
        // super.finish() runs first and cleanup follows, so the releases below happen even though
        // the activity is already finishing.
        super.finish();
        if (videoPlayer != null) {
            videoPlayer.release();
        }
        if (adController != null) {
            adController.release();
        }
        if (currentAd != null) {
            reportAdEvent(currentAd.getAdEntity(), "9000000008", getAdType());
            CoinVideoAdManager.getInstance().onAdFinished(currentAd);
            // A floating ad is kept only when the download state is neither ACTIVATED nor NORMAL,
            // and either no reward skip happened or floating is enabled. For example, with
            // rewardSkipped true and floating disabled, nothing is added whatever the state.
            if (adController.getAdState() != AdState.AD_STATE_ACTIVATED
                    && adController.getAdState() != AdState.AD_STATE_NORMAL
                    && (!rewardSkipped || AdConfig.isFloatingEnabled())) {
                // The event carries the coin amount and the commit flag along with the download
                // path, id and unique code.
                AdEventDispatcher.getInstance().addFloatingAd(
                        new AdDownloadEvent(
                                currentAd.getAdEntity(), adController.getAdState(),
                                getAdType(), adController.getDownloadPath(),
                                adController.getDownloadId(), currentAd.getAdUniqueCode(),
                                coinCounts.get(0), needCommitCoin));
            }

        }
        if (reserveAdGuideView != null) {
            reserveAdGuideView.release();
        }
        if (centerAdView != null) {
            centerAdView.release();
        }
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.to_activity_coin_video_ad;
    }

    /**
     * Some reports in onClick pass ToSdkAd.TO_COIN_VIDEO_AD directly instead of calling this.
     */
    protected int getAdType() {
        return ToSdkAd.TO_COIN_VIDEO_AD;
    }

    @Override
    protected void initViews() {
        // Guards a launch in which start() did not set currentAd; the activity closes without
        // building any views.
        if (currentAd == null) {
            finish();
            return;
        }
        adController = new StyleAdDownloader(this, currentAd.getAdEntity(), getAdType(), false);
        adController.setListener(adStateListener);
        // A missing extra leaves coinCounts null, and the later get(0) calls depend on it being
        // present.
        coinCounts = getIntent().getIntegerArrayListExtra("intent_key_coin_count");//coinCounts.get(0) 是领取的金币数
        needCommitCoin = getIntent().getBooleanExtra("intent_key_need_commit_coin", false);
        if (ToSdkAd.getInstance().needTransferCoin()) { //需要中转金币时由自己提交金币
            needCommitCoin =true;
        }

        videoPlayer = findViewById(R.id.video_player);
        coinBottomAdView = findViewById(R.id.coin_bottom_ad_view);
        adIconView = findViewById(R.id.iv_ad_icon);
        closeView = findViewById(R.id.iv_close);
        loadingView = findViewById(R.id.video_loading_view);
        centerAdView = findViewById(R.id.center_view);
        closeView.setOnClickListener(this);
        findViewById(R.id.root).setOnClickListener(this);

        videoPlayer.setVideoListener(new CoinVideoPlayerListener(this));
        adGuideView = findViewById(R.id.ad_guide_view);
        overlayView = findViewById(R.id.v_video_overlay);
        reserveAdGuideView = findViewById(R.id.reserve_ad_guide_view);
        adGuideView.setAdActivatedListener(activatedListener);
        coinBottomAdView.setActivatedListener(activatedListener);
        centerAdView.setOnAdClickListener(new CoinVideoClickListener(this));
        // Must come after the coin fields are read and the views are found, because loadAdViews
        // binds the bottom view with coinCounts and needCommitCoin.
        loadAdViews();
        adController.onAdShown(currentAd.getAdEntity());
        reportAdEvent(currentAd.getAdEntity(), "9000000001", getAdType());
        coinVideoManager.onAdShown(currentAd);

        // Counts each shown instance; ToRewardAdActivity increments the same preference key.
        SharedPrefs.put("to_sdk_coin_video_show_times",
                SharedPrefs.getInt("to_sdk_coin_video_show_times", 0) + 1);

    }

    @Override
    public void onClick(View v) {
        // Rapid repeated clicks are dropped before any branch runs.
        if (ClickUtils.isFastClick()) {
            return;
        }
        if (v.getId() == R.id.iv_close) {
            // Closes at once when the retain step is already handled, or when both the bottom
            // countdown and the video have finished.
            if (retainHandled || (coinBottomAdView.isCountdownFinished() && videoPlayer.isCompleted())) {
                CoinVideoAdManager.getInstance().onCloseClick(currentAd);
                finish();
            } else if (!retainShown && !coinBottomAdView.isAdClicked()
                    && AdEventDispatcher.getInstance().getFloatingAd() != null
                    && AdEventDispatcher.getInstance().getFloatingAd().getAdEntity() != null
                    && AdConfig.isReserveGuideEnabled()
            ) {
                retainHandled = true;
                reserveAdGuideView.show(AdEventDispatcher.getInstance().getFloatingAd(), "2");
                centerAdView.setVisibility(View.GONE);
                coinBottomAdView.setVisibility(View.INVISIBLE);
                adIconView.setVisibility(View.INVISIBLE);
            } else if (!retainShown && !coinBottomAdView.isAdClicked() && AdConfig.isCloseJumpEnabled()) {
                retainShown = true;
                rewardSkipped = true;
                openAdLink();
                reportAdEvent(currentAd.getAdEntity(), "9000000021", ToSdkAd.TO_COIN_VIDEO_AD);
            } else {
                // Fallback: pause the video and show the retain dialog. commitAllowingStateLoss
                // avoids an exception if the state was already saved.
                if (videoPlayer != null) {
                    videoPlayer.pause();
                }
                VideoAdRetainDialog dialog = new VideoAdRetainDialog();
                dialog.setRetainListener(retainListener);
                getSupportFragmentManager().beginTransaction().add(dialog, "to_retain_dialog")
                    .commitAllowingStateLoss();
                reportAdEvent(currentAd.getAdEntity(), "9000000011", ToSdkAd.TO_COIN_VIDEO_AD);
            }
        } else if (v.getId() == R.id.root && AdConfig.isRootClickEnabled()) {
            reportAdEvent(currentAd.getAdEntity(), "9000000032", getAdType());
            openAdLink();
            rewardSkipped = true;
        }
    }

    /**
     * The exit action is delegated to the bottom ad view's click handling.
     */
    @Override
    protected void onExitClick() {
        if (coinBottomAdView != null) {
            coinBottomAdView.clickAd();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (videoPlayer != null) {
            videoPlayer.pause();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (videoPlayer != null) {
            videoPlayer.resume();
        }
    }

    // 有跳转链接时打开网页，否则开始下载
    final void openAdLink() {
        if (currentAd != null) {
            if (!TextUtils.isEmpty(currentAd.getAdEntity().mJumpUrl)) {
                adController.handleClick(currentAd.getAdEntity());
                coinVideoManager.onAdClicked(currentAd);
                reportAdEvent(currentAd.getAdEntity(), "9000000002", getAdType());
                ToWebViewActivity.start(TMSDKContext.getApplicationContext(), currentAd.getAdEntity().mJumpUrl,
                    currentAd.getAdEntity().mMainTitle);
                activatedListener.onAdActivated();
            } else if (adController.startDownload(currentAd.getAdEntity())) {
                adController.handleClick(currentAd.getAdEntity());
                coinVideoManager.onAdClicked(currentAd);
                reportAdEvent(currentAd.getAdEntity(), "9000000002", getAdType());
            }
        }
    }

    final void showAdGuide() {
        overlayView.setVisibility(View.VISIBLE);
        adGuideView.show(adController, currentAd.getAdEntity(), coinCounts.get(0), needCommitCoin);
        // The runnable is posted to the guide view, so it runs after that view's pending layout
        // pass.
        adGuideView.post(new AdGuideRunnable(this));

    }

    final void showLoadFailedDialog() {
        AlertDialog dialog = new AlertDialog.Builder(this)
                .setTitle("视频加载失败")
                .setPositiveButton("重试", new CoinVideoReplayListener(this))
                .setNegativeButton("关闭", new DialogCloseListener(this))
                .create();
        // The dialog cannot be dismissed by touch or back, so the user must pick retry or close.
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        dialog.show();
    }

    public void showCenterAd() {
        centerAdView.setVisibility(View.VISIBLE);
        centerAdView.bindAd(currentAd.getAdEntity());
        // Strategy 1 shows both counts and strategy 2 shows the first count twice; with counts
        // [50, 100] these give (50, 100) and (50, 50). Any other strategy leaves the counts unset.
        if (AdConfig.isCenterCoinEnabled()) {
            switch (ToAdFlavorConfig.sCoinVideoStrategy) {
                case 1:
                    centerAdView.setCoinCount(coinCounts.get(0), coinCounts.get(1));
                    break;
                case 2:
                    centerAdView.setCoinCount(coinCounts.get(0), coinCounts.get(0));
                    break;
                default:
                    break;
            }
        }
        reportAdEvent(currentAd.getAdEntity(), "9000000020", getAdType());
    }

    /**
     * Pushes the limit-reached state into all three coin views so that none offers another claim.
     */
    public void showCoinsClaimed() {
        ToastUtils.show("今天金币已领取完，请明天再来");
        coinBottomAdView.onCoinLimitReached();
        adGuideView.onCoinLimitReached();
        reserveAdGuideView.onCoinLimitReached();
    }

    /**
     * Starts the video and shows the loading view; the bottom view is bound to the same
     * controller, ad and coin fields.
     */
    public void loadAdViews() {
        videoPlayer.play(currentAd.getAdEntity().mVideoUrl);
        coinBottomAdView.bind(adController, currentAd, coinCounts, needCommitCoin);
        new ImageLoader().loadRounded(adIconView, currentAd.getIconUrl());
        loadingView.show();
    }

    /**
     * Debounced like a click. The ad is set before startActivity so that initViews finds it. Only
     * coinCount[0] and coinCount[1] are copied, so a shorter array throws
     * ArrayIndexOutOfBoundsException.
     */
    public static void start(Activity activity, int adType, ToCoinVideoAd ad, int[] coinCount, boolean needCommitCoin) {
        if (ClickUtils.isFastClick()) {
            return;
        }
        currentAd = ad;
        Intent intent = new Intent(activity, ToCoinVideoAdActivity.class);
        intent.putExtra("intent_key_ad_type", adType);
        ArrayList<Integer> countList = new ArrayList<>();
        countList.add(coinCount[0]);
        countList.add(coinCount[1]);
        intent.putIntegerArrayListExtra("intent_key_coin_count", countList);
        intent.putExtra("intent_key_need_commit_coin", needCommitCoin);
        activity.startActivity(intent);
    }

    public void showCoinToast(int coinCount) {
        ToastUtils.show(String.format("成功领取%d" + ToAdFlavorConfig.sCoinText, coinCount));
    }
    public interface AdActivatedListener {
        void onAdActivated();
    }

    // 供同包的回调类提交金币
    static void commitCoin(ToCoinVideoAdActivity activity, int coinCount, CoinBusinessType businessType,
                           ResultCallback resultCallback) {
        // Forwards to the private instance method, which the callback classes cannot call
        // directly.
        activity.commitCoin(coinCount, businessType, resultCallback);
    }

    /**
     * Each call sends a new random UUID, so every retry carries a distinct id. The ad type sent is
     * fixed to TO_COIN_VIDEO_AD rather than taken from getAdType().
     */
    private void commitCoin(int coinCount, CoinBusinessType businessType, ResultCallback resultCallback) {
        WithdrawApi.commitCoin(ToSdkAd.TO_COIN_VIDEO_AD,
            businessType, coinCount, ToSdkAd.sDeviceId,
            UUID.randomUUID().toString(), "", resultCallback);
    }

}
