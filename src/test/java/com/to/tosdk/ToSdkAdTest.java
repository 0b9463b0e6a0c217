/*
 * End-to-end Robolectric tests of the ad SDK through ToSdkAd. Each test starts its own backend and
 * calls initAds, loads an ad into a Result, and shows it from a plain host activity. It then
 * builds the ad activity from the host's next started intent and drives it with clicks, looper
 * time and media listeners fired by hand. Listener calls are logged by recorder proxies and
 * compared as ordered name lists. Backend dots, stored coins and phone numbers are awaited because
 * they arrive asynchronously.
 */
package com.to.tosdk;

import static com.to.tosdk.AdTestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.DownloadManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;
import android.util.LruCache;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;
import android.widget.VideoView;

import com.lib.tosdk.R;
import com.tmsdk.ManagerCreator;
import com.tmsdk.module.ad.AdManager;
import com.tmsdk.module.ad.StyleAdEntity;
import com.to.base.activity.ToWebViewActivity;
import com.to.tosdk.download.GlobalDownloadListener;
import com.to.TestSupport;
import com.to.base.common.SpManager;
import com.to.base.core.AdConfigHelper;
import com.to.base.core.AppConfig;
import com.to.base.core.CallbackRegistrar;
import com.to.base.core.PolicyHolder;
import com.to.tosdk.activity.InternalSplashAdActivity;
import com.to.tosdk.activity.ad.AdDownloadController;
import com.to.tosdk.activity.ad.StyleAdDownloader;
import com.to.tosdk.activity.view.ToCoinVideoAdActivity;
import com.to.tosdk.activity.view.ToRewardAdActivity;
import com.to.tosdk.ad.coin_video.ToCoinVideoAd;
import com.to.tosdk.ad.download.ToDownloadAd;
import com.to.tosdk.ad.download_list.ToDownListAd;
import com.to.tosdk.ad.native_list.ToNativeAd;
import com.to.tosdk.ad.withdraw.ToUnlockWithDrawAd;
import com.to.tosdk.ad.video.ToRewardVideoAd;
import com.to.tosdk.stats.report.StatsReporter;
import com.to.tosdk.widget.VideoPlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowVideoView;
import org.robolectric.util.ReflectionHelpers;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import backend.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class ToSdkAdTest {

    @Test
    public void loadsFailBeforeInitAndInitSetsUpItsParts() throws Exception {
        TestSupport.backend("device-init");
        // With the init flag cleared, a load fails at once and onError receives the init-failed
        // message.
        ToSdkAd.sIsInitSucc = false;
        Result<ToRewardVideoAd> result = new Result<>();
        ToSdkAd.getInstance().loadRewardVideoAd(result);
        assertEquals("ToSdkAd初始化失败", result.error);
        // initAds sets the flag again, and a StatsReporter instance exists afterwards.
        initAds("device-init", "");
        assertTrue(ToSdkAd.sIsInitSucc);
        assertNotNull(StatsReporter.getInstance());
    }

    @Test
    public void rewardVideoPlaysCountsDownAndHandsItsEventsOn() throws Exception {
        BackendServer backend = TestSupport.backend("device-reward");
        initAds("device-reward", "");
        List<String> events = new ArrayList<>();
        ToRewardAdActivity activity = showRewardVideo(events);
        VideoView video = activity.findViewById(R.id.video_view);
        // The test fires onPrepared itself to start the playback flow.
        shadowOf(video).getOnPreparedListener().onPrepared(null);
        // The top close button is still hidden 17 s after preparation and visible at 18 s,
        // together with the center view, so it appears between the two.
        idle(17_000);
        assertEquals(View.GONE, activity.findViewById(R.id.top_close_iv).getVisibility());
        idle(1_000);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.top_close_iv).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.center_view).getVisibility());
        // After completion, the center action button opens ToWebViewActivity.
        shadowOf(video).getOnCompletionListener().onCompletion(null);
        click(activity.findViewById(R.id.center_view).findViewById(R.id.tv_action));
        Intent page = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(ToWebViewActivity.class.getName(), page.getComponent().getClassName());
        click(activity.findViewById(R.id.top_close_iv));
        assertTrue(activity.isFinishing());
        // The listener order here is shown, activated, completed, clicked, close click, finished.
        assertEquals(Arrays.asList("onAdShown", "onAdActivated", "onVideoCompleted", "onAdClicked", "onCloseClick",
                "onAdFinished"), events);
        TestSupport.await(() -> backend.dotEvents().containsAll(Arrays.asList("9000000001", "9000000002", "9000000008")));
    }

    @Test
    public void styleAdDownloaderTakesTheAdFromDownloadToOpenedApp() throws Exception {
        BackendServer backend = TestSupport.backend("device-download");
        initAds("device-download", "");
        List<String> events = new ArrayList<>();
        // The global download listener proxy records every download stage for this ad.
        ToSdkAd.getInstance().addGlobalDownloadListener(recorder(GlobalDownloadListener.class, events));
        ToRewardAdActivity activity = showRewardVideo(new ArrayList<String>());
        StyleAdEntity entity = lastAd.getAdEntity();
        // Clearing the jump url makes the bottom button take the download path, as the asserts
        // below show.
        entity.mJumpUrl = null;
        View download = activity.findViewById(R.id.bottom_check_tv);
        // Without storage permission, the first click requests it with code 7527 and queues
        // nothing.
        click(download);
        assertEquals(7527, shadowOf(activity).getLastRequestedPermission().requestCode);
        assertEquals(0, downloads().getRequestCount());
        // Activities started so far are cleared, so the next read returns the install intent.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // With the permission granted, two clicks queue only one request. The second click shows
        // the toast saying the item is already queued.
        click(download);
        click(download);
        assertEquals(1, downloads().getRequestCount());
        assertEquals("已在下载队列中", ShadowToast.getTextOfLatestToast());
        DownloadManager.Request request = downloads().getRequest(0);
        // 50 of 200 bytes plus a second of idling leave time for the onDownloadProgress callback
        // seen in the events.
        shadowOf(request).setTotalSize(200);
        shadowOf(request).setBytesSoFar(50);
        idle(1_000);
        // The completion broadcast leads to an install intent with the apk mime type. installApp
        // then leads to a start of the package's launcher activity.
        completeLastDownload();
        Intent install = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("application/vnd.android.package-archive", install.getType());
        installApp(entity.mPkgName);
        Intent open = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(entity.mPkgName, open.getComponent().getPackageName());

        assertEquals(Arrays.asList("onDownloadStart", "onDownloadProgress", "onDownloadFinished", "onInstalled"), events);
        // The AdManager from ManagerCreator records strings of the form "<action> <package>", and
        // all four must be present for this entity.
        List<String> tmsdkEvents = ManagerCreator.getManager(AdManager.class).events;
        for (String event : new String[]{"display ", "click ", "download_start ", "app_active "}) {
            assertTrue(event, tmsdkEvents.contains(event + entity.mPkgName));
        }
        TestSupport.await(() -> backend.dotEvents().containsAll(Arrays.asList("stat_display", "stat_click",
                "stat_download_start", "stat_app_active")));
        // The global listener is removed, so the direct downloader below is not recorded into
        // events.
        ToSdkAd.getInstance().clearGlobalListener();

        List<String> backupEvents = new ArrayList<>();
        // A second downloader is built on the same entity. Its own listener sees only the start
        // and the finish.
        StyleAdDownloader backup = new StyleAdDownloader(activity, entity, ToSdkAd.TO_REWARD_VIDEO_AD, true);
        backup.setListener(recorder(AdDownloadController.AdDownloadListener.class, backupEvents));
        assertTrue(backup.startDownload(entity));
        completeLastDownload();
        assertEquals(Arrays.asList("onDownloadStarted", "onDownloadFinished"), backupEvents);
    }

    @Test
    public void coinVideoGrantsCoinsOnActivationAndRetainsOnAnEarlyClose() throws Exception {
        BackendServer backend = TestSupport.backend("device-coin-video");
        // The ad config sets centerCoin to 1, and the bottom coin view is visible once the player
        // is prepared.
        initAds("device-coin-video", "\"centerCoin\":1");
        List<String> events = new ArrayList<>();
        ToCoinVideoAdActivity activity = showCoinVideo(events);
        VideoPlayer player = activity.findViewById(R.id.video_player);
        shadowOf(player).getOnPreparedListener().onPrepared(null);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.coin_bottom_ad_view).getVisibility());
        // An early close opens the retain dialog. Its positive button resumes playback and keeps
        // the activity open.
        click(activity.findViewById(R.id.iv_close));
        clickRetainDialog(activity, DialogInterface.BUTTON_POSITIVE);
        assertEquals(ShadowVideoView.START, shadowOf(player).getCurrentVideoState());
        assertFalse(activity.isFinishing());

        shadowOf(player).getOnCompletionListener().onCompletion(null);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.iv_close).getVisibility());
        View center = activity.findViewById(R.id.center_view);
        // The tips text is built from the coin values {10, 30} that showCoinVideo passes.
        assertEquals("安装领10金币，打开再领30金币", ((TextView) center.findViewById(R.id.tv_tips)).getText().toString());
        click(center.findViewById(R.id.tv_action));
        // The action click leads to onCoinRewarded, and the backend credits the first value, 10
        // coins.
        TestSupport.await(() -> events.contains("onCoinRewarded"));
        assertEquals(10, backend.user("device-coin-video").coins);

        // With today's coins already at DAILY_COIN_CAP, a second video's action credits nothing.
        // Coins stay at 10 and the bottom tips change to the awaited text.
        backend.user("device-coin-video").coinDay = LocalDate.now();
        backend.user("device-coin-video").coinsToday = BackendServer.DAILY_COIN_CAP;
        activity = showCoinVideo(events);
        player = activity.findViewById(R.id.video_player);
        shadowOf(player).getOnCompletionListener().onCompletion(null);
        click(activity.findViewById(R.id.center_view).findViewById(R.id.tv_action));
        View bottom = activity.findViewById(R.id.coin_bottom_ad_view);
        TestSupport.await(() -> "领取超额".equals(((TextView) bottom.findViewById(R.id.tv_tips)).getText().toString()));
        assertEquals(10, backend.user("device-coin-video").coins);
        // This time the negative button of the retain dialog finishes the activity and reports
        // onAdClosed.
        click(activity.findViewById(R.id.iv_close));
        clickRetainDialog(activity, DialogInterface.BUTTON_NEGATIVE);
        assertTrue(activity.isFinishing());
        assertTrue(events.contains("onAdClosed"));
    }

    @Test
    public void adLoadsHandOverWrappedAdsAndFailuresReachOnError() throws Exception {
        TestSupport.backend("device-loads");
        initAds("device-loads", "");
        // Each load hands its result over before returning here, because the asserts follow
        // without awaiting. The expected results are 4 list ads, an APP-type download ad, 10
        // native ads and an unlock ad with a download url.
        Result<ToDownListAd> list = new Result<>();
        ToSdkAd.getInstance().loadDownloadListAd(list);
        assertEquals(4, list.ad.getAdList().size());
        Result<ToDownloadAd> download = new Result<>();
        ToSdkAd.getInstance().loadDownloadAd(download);
        assertEquals(StyleAdEntity.AD_TYPE.APP, download.ad.getAdEntity().mAdType);
        Result<List<ToNativeAd>> natives = new Result<>();
        ToSdkAd.getInstance().loadNativeListAd(natives);
        assertEquals(10, natives.ad.size());
        Result<ToUnlockWithDrawAd> unlock = new Result<>();
        ToSdkAd.getInstance().loadUnlockWithDrawAd(unlock);
        assertNotNull(unlock.ad.getAdEntity().mDownloadUrl);

        // With this ad server value, the next load yields no ad and the no-ad error message.
        System.setProperty("tosdk.ad.server", "YOUR_TO_AD_SERVER");
        Result<ToDownListAd> failed = new Result<>();
        ToSdkAd.getInstance().loadDownloadListAd(failed);
        assertNull(failed.ad);
        assertEquals("暂无广告", failed.error);
    }

    @Test
    public void sdkHelperAsksTheBackendAndShowsTheInduceToast() throws Exception {
        BackendServer backend = TestSupport.backend("device-helper");
        final long[] serverTime = {0};
        // The server time and the phone binding complete asynchronously, so both are awaited
        // together.
        ToSdkHelper.getServerTime(new ToSdkHelper.GetServerTimeCallback() {
            @Override
            public void onSuccess(long time) {
                serverTime[0] = time;
            }

            @Override
            public void onFailure(int errCode, String errMsg) {
            }
        });
        ToSdkHelper.bindingUserPhoneNum("tag", "13800000000", null);
        TestSupport.await(() -> serverTime[0] > 0 && "13800000000".equals(backend.user("device-helper").phone));

        CallbackRegistrar.registerCallbacks();
        // The induce toast is shown only after the policy is loaded; its view is a
        // ToRewardVideoInduceLayout.
        TestSupport.await(() -> PolicyHolder.using != null);
        ToSdkHelper.showRewardVideoToast();
        idle(10);
        assertTrue(ShadowToast.getLatestToast().getView() instanceof ToRewardVideoInduceLayout);
        // Right after init, the SDK reports the local user as new.
        AppConfig.init(new ToSdkConfig());
        assertTrue(ToSdkHelper.isLocalNewUserIn24Hours());
    }

    @Test
    public void internalSplashFinishesOnDismissErrorOrTimeoutAndIgnoresBack() throws Exception {
        TestSupport.backend("device-splash");
        AppConfig.init(new ToSdkConfig());
        // The splash scene config is fetched from the backend and awaited before the splash
        // starts, so the splash finds an ad to show.
        AdConfigHelper.getInstance().refresh();
        TestSupport.await(() -> AdConfigHelper.getInstance().getAdConfigList("YOUR_AD_UNIT_ID") != null);
        InternalSplashAdActivity splash = Robolectric.buildActivity(InternalSplashAdActivity.class).setup().get();
        TestSupport.await(() -> splash.adShown);
        // After 3 s the back key is consumed without finishing the activity. A click on the
        // countdown view finishes it.
        idle(3_000);
        assertTrue(splash.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertFalse(splash.isFinishing());
        click(splash.findViewById(com.to.tosdk.R.id.count_down_view));
        assertTrue(splash.isFinishing());

        // With the cache emptied and the stored list holding only an entry the splash cannot show,
        // it finishes within 10 ms.
        ReflectionHelpers.<LruCache<?, ?>>getField(AdConfigHelper.getInstance(), "cache").evictAll();
        SpManager.getInstance("sp_name_tosdk_ad_config").put("YOUR_AD_UNIT_ID", "[{\"configId\":\"1\",\"platformType\":\"9\"}]");
        InternalSplashAdActivity failed = Robolectric.buildActivity(InternalSplashAdActivity.class).setup().get();
        idle(10);
        assertTrue(failed.isFinishing());

        // With no config in the cache or the store, the splash waits and finishes between 2.9 s
        // and 3.1 s.
        ReflectionHelpers.<LruCache<?, ?>>getField(AdConfigHelper.getInstance(), "cache").evictAll();
        SpManager.getInstance("sp_name_tosdk_ad_config").clear();
        InternalSplashAdActivity waiting = Robolectric.buildActivity(InternalSplashAdActivity.class).setup().get();
        idle(2_900);
        assertFalse(waiting.isFinishing());
        idle(200);
        assertTrue(waiting.isFinishing());
    }

    private void clickRetainDialog(ToCoinVideoAdActivity activity, int which) {
        // The retain dialog is found by its fragment tag.
        DialogFragment dialog = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("to_retain_dialog");
        click(((AlertDialog) dialog.getDialog()).getButton(which));
    }

    private ToCoinVideoAdActivity showCoinVideo(List<String> events) {
        Result<ToCoinVideoAd> result = new Result<>();
        ToSdkAd.getInstance().loadCoinVideoAd(result);
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        result.ad.showCoinVideoAd(host, new int[]{10, 30}, true, recorder(ToCoinVideoAd.CoinVideoListener.class, events));
        // The coin activity is built from the intent the host started, which carries the ad and
        // coin values.
        return Robolectric.buildActivity(ToCoinVideoAdActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
    }

    /**
     * Holds the reward ad from the last showRewardVideo, so the download test can reach its
     * entity.
     */
    private ToRewardVideoAd lastAd;

    private ToRewardAdActivity showRewardVideo(List<String> events) {
        Result<ToRewardVideoAd> result = new Result<>();
        ToSdkAd.getInstance().loadRewardVideoAd(result);
        lastAd = result.ad;
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        result.ad.showRewardVideoAd(host, recorder(ToRewardVideoAd.RewardVideoListener.class, events));
        // The reward activity is built from the intent the host started.
        return Robolectric.buildActivity(ToRewardAdActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
    }
}
