/*
 * Robolectric tests that launch AppActivity against a local BackendServer and drive it through
 * SDKManager's static calls. They check what reaches the game as JavaScript strings captured in
 * Cocos2dxJavascriptJavaBridge.evaluated, the dots the backend records, dialogs, toasts and
 * started activities. The launch method gives each test a new device and backend user, clears the
 * shared recorders and then builds the activity, so each test starts logged out with empty js and
 * dot lists. Most effects are asynchronous, so tests poll with await, which also advances the main
 * looper.
 */
package com.dorretia.cattle;

import static com.to.TestSupport.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.provider.Settings;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.anythink.banner.api.ATBannerView;
import com.anythink.core.api.ATSDK;
import com.bytedance.applog.AppLog;
import com.to.adsdk.platform.BaseAdHandler;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.to.TestSupport;
import com.to.base.common.ClickUtils;
import com.to.base.config.AdConfig;
import com.to.base.config.ConfigManager;
import com.to.base.core.AdConfigHelper;
import com.to.base.core.AppConfig;
import com.to.base.core.JsonParamHolder;
import com.to.base.core.LocationHelper;
import com.to.base.network2.LoginResult;
import com.to.base.network2.WithdrawApi;
import com.to.tosdk.activity.InternalSplashAdActivity;
import com.to.withdraw.R;
import com.to.withdraw.ToWithdrawCallback;
import com.to.withdraw.ToWithdrawManager;
import com.to.withdraw.activity.ToWithdrawApplyDoneActivity;
import com.to.withdraw.activity.main.ToWithdrawMainActivity;
import com.to.withdraw.activity.main.cash.WithdrawCashFragment;
import com.to.withdraw.dialog.ToCashBalanceDialog;
import com.to.withdraw.dialog.ToLoginDialog;
import com.toponegames.bullfight.wxapi.WXEntryActivity;
import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;

import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import backend.BackendServer;

/**
 * AppRunner starts the backend before Robolectric prepares the application, so the server URL
 * properties already exist when the app initialises.
 */
@RunWith(AppRunner.class)
public class AppActivityTest {

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * This is a reference to the bridge's static list, not a copy, so clearing it here empties the
     * list the app appends to.
     */
    private final List<String> js = Cocos2dxJavascriptJavaBridge.evaluated;
    /**
     * Backend and user are replaced in every launch, so no test sees another test's user.
     */
    private BackendServer backend;
    private BackendServer.User user;
    private ActivityController<AppActivity> controller;
    private AppActivity activity;

    @Before
    public void launch() throws Exception {
        // The nanoTime suffix makes the device id, and so the backend user keyed by it, new for
        // every test, so coins, cash and check-in days start fresh.
        String device = "device-app-" + System.nanoTime();
        backend = TestSupport.startBackend();
        user = backend.user(device);
        // ANDROID_ID is set to the same id that keyed the backend user above.
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, device);
        // Clearing loginResult on the singleton undoes any login left by an earlier test.
        ReflectionHelpers.setField(ConfigManager.getInstance(), "loginResult", null);
        // Moves lastClickTime 100 s into the past, so this test's first click is not compared with
        // the previous test's last click.
        ReflectionHelpers.setStaticField(ClickUtils.class, "lastClickTime", -100_000L);
        ((Map<?, ?>) ReflectionHelpers.getStaticField(BaseAdHandler.class, "cachedSlots")).clear();
        // Waits for the ad config lists of the two scenes whose dots the tests count, before the
        // activity is created.
        await(() -> AdConfigHelper.getInstance().getAdConfigList("892c2e6b4e22") != null
                && AdConfigHelper.getInstance().getAdConfigList("62f331aa4a89") != null);
        // The recorders are cleared just before setup, so assertions see only output from this
        // launch and later calls.
        js.clear();
        backend.dots.clear();
        AppLog.calls.clear();
        // setup runs the activity through create, start and resume.
        controller = Robolectric.buildActivity(AppActivity.class).setup();
        activity = controller.get();
    }

    /**
     * Returns eventIds, in arrival order, of dots whose value12 equals the scene id. The lock
     * keeps the list steady while the backend may be appending to it.
     */
    private List<String> dots(String scene) {
        List<String> events = new ArrayList<>();
        synchronized (backend.dots) {
            for (JSONObject dot : backend.dots) {
                if (scene.equals(dot.optString("value12"))) {
                    events.add(dot.optString("eventId"));
                }
            }
        }
        return events;
    }

    /**
     * Logs in by installing a LoginResult whose token is the backend user id, then syncs coins.
     * The user's redPackets is set to 1 first.
     */
    private void logIn() throws Exception {
        user.redPackets = 1;
        ConfigManager.getInstance().setLoginResult(LoginResult.parse("{\"token\":\"" + user.userId + "\",\"openId\":\"o1\"}"));
        SDKManager.syncCoinsReward();
        // remove returns true only once the exact callback line is present. Taking it out keeps
        // later js assertions from seeing it.
        await(() -> js.remove("SDKMng.getSDKInstance().syncCoinsRewardCallback(\"" + user.coins + "\");"));
    }

    private void click(View view) {
        // Advancing 600 ms of simulated time before each click spaces clicks apart on the looper
        // clock. Idling afterwards runs whatever the click posted.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void close(String call) throws Exception {
        // Presses the close icon of the newest dialog and waits for the given callback line.
        click(ShadowDialog.getLatestDialog().findViewById(R.id.iv_close));
        await(() -> js.contains(call));
    }

    @Test
    public void launchInitsTheSdksAndShowsTheBannerAndTheInterstitial() throws Exception {
        // The app keys given at launch must reach the ad, analytics and sdk layers unchanged.
        assertEquals("YOUR_TOPON_APP_ID", ATSDK.appId);
        assertTrue(UMConfigure.getInitStatus());
        assertEquals("YOUR_UMENG_APP_KEY", UMConfigure.sAppkey);
        assertEquals("YOUR_TOSDK_APP_KEY", AppConfig.getAppKey());
        // The floating flag and the WeChat app id arrive later, so they are polled rather than
        // asserted at once.
        await(() -> AdConfig.isFloatingEnabled() && "wx_stub_app".equals(AppConfig.wxAppId));

        // The banner is expected as the last child of the content frame, with bottom gravity.
        FrameLayout content = activity.findViewById(android.R.id.content);
        View banner = content.getChildAt(content.getChildCount() - 1);
        assertTrue(banner instanceof ATBannerView);
        assertEquals(Gravity.BOTTOM, ((FrameLayout.LayoutParams) banner.getLayoutParams()).gravity);
        // Waiting for exactly two dots first keeps the list assertion below from racing the second
        // dot.
        await(() -> dots("892c2e6b4e22").size() == 2);
        assertEquals(Arrays.asList("9000000038", "9000000039"), dots("892c2e6b4e22"));
        // AppLog must have seen exactly an init with the jrtt app id and channel jrtt_01, then one
        // login call.
        assertEquals(Arrays.asList("init YOUR_JRTT_APP_ID jrtt_01", "login  true"), AppLog.calls);

        // With location permission granted, a simulated GPS fix at longitude 121.47 and latitude
        // 31.23 must come back from getLocation as "121.47,31.23", longitude first.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        LocationHelper.getInstance().requestLocation();
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLongitude(121.47);
        location.setLatitude(31.23);
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(location);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("121.47,31.23", AppActivity.getLocation());

        // jsonParam must be loaded before the activity goes to the background.
        await(() -> JsonParamHolder.jsonParam != null);
        controller.pause().stop();
        // The empty loop drains every intent queued so far, so the next one read after restart is
        // the one the restart caused.
        while (shadowOf(app).getNextStartedActivity() != null) {
        }
        // Coming back from stop must start the splash ad activity.
        controller.restart();
        assertEquals(InternalSplashAdActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void loginSendsTheUserAndSignInChecksInOnceADay() throws Exception {
        SDKManager.sdkLogin();
        // The login callback carries the backend user id followed by two empty strings.
        await(() -> js.contains("SDKMng.getSDKInstance().loginCallback(\"" + user.userId + "\",\"\",\"\");"));
        // The first signIn of the day shows the success toast and records one check-in day.
        SDKManager.signIn(10);
        await(() -> "签到成功!!!".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(1, user.checkInDays);

        // A second login and signIn on the same day must neither show another toast nor change
        // coins, which stay at the 10 from the first signIn.
        js.clear();
        SDKManager.sdkLogin();
        await(() -> !js.isEmpty());
        SDKManager.signIn(10);
        // There is nothing to await here, so the test sleeps and idles before checking that
        // nothing happened.
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, ShadowToast.shownToastCount());
        assertEquals(10, user.coins);

        // Clearing the cached userInfo and the user's lastCheckIn allows a new check-in. The wrong
        // signKey makes the next login fail, as the log line shows.
        ReflectionHelpers.setStaticField(SDKManager.class, "userInfo", null);
        user.lastCheckIn = null;
        String signKey = WithdrawApi.signKey;
        WithdrawApi.signKey = "wrong";
        SDKManager.sdkLogin();
        await(() -> ShadowLog.getLogsForTag("***XM*** java").stream().anyMatch(log -> log.msg.startsWith("sdkLogin Failed")));
        // With the key restored, signIn still reaches the backend after the failed login and
        // records day two.
        WithdrawApi.signKey = signKey;
        SDKManager.signIn(10);
        await(() -> user.checkInDays == 2);
    }

    @Test
    @Config(shadows = UmengEvents.class)
    public void initPreloadsTheScenesAndARewardVideoCallsBackOnClose() throws Exception {
        // Each of the four reward scenes must have sent at least one dot from the launch-time
        // preload before a video is requested.
        for (String scene : Arrays.asList("563583a0bbaa", "bc3ddd2e3379", "a21b8dcc8a86", "a062d2a68261")) {
            await(() -> !dots(scene).isEmpty());
        }
        // rewardVideoAd(0, 3) shows the video in a dialog. Four seconds of looper time let it play
        // through, and then the game gets the callback with the same 3.
        SDKManager.rewardVideoAd(0, 3);
        await(() -> ShadowDialog.getLatestDialog() != null);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        await(() -> js.contains("SDKMng.getSDKInstance().rewardVideoAdCallback(\"3\");"));

        // The shadowed analytics calls carry the label video_type_ plus the second argument, in
        // show, start, end order.
        assertEquals(Arrays.asList("video_type_3 AdShown", "video_type_3 playStart", "video_type_3 playEnd"), UmengEvents.events);
    }

    @Implements(MobclickAgent.class)
    public static class UmengEvents {
        static final List<String> events = new ArrayList<>();

        @Implementation
        protected static void onEvent(Context context, String eventId, String label) {
            events.add(eventId + " " + label);
        }
    }

    @Test
    public void theRedPacketAnswersSuccessCancelAndFailure() throws Exception {
        // Cash reaches the game in hundredths: 0.53 becomes "53" and 100 becomes "10000".
        user.cash = 0.53;
        SDKManager.getCashBalance();
        await(() -> js.contains("SDKMng.getSDKInstance().getCashBalance(\"53\");"));
        user.cash = 100;
        SDKManager.getCashBalance();
        await(() -> js.contains("SDKMng.getSDKInstance().getCashBalance(\"10000\");"));
        // With a positive balance and no login, openRedPacket(2) answers "2" without showing a
        // dialog.
        SDKManager.openRedPacket(2);
        await(() -> js.contains("SDKMng.getSDKInstance().openRedPacketCallback(\"2\");"));

        // With a zero balance, the same call shows the login dialog instead, and closing it
        // answers "3".
        user.cash = 0;
        js.clear();
        SDKManager.getCashBalance();
        await(() -> !js.isEmpty());
        SDKManager.openRedPacket(2);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(ShadowDialog.getLatestDialog() instanceof ToLoginDialog);
        close("SDKMng.getSDKInstance().openRedPacketCallback(\"3\");");

        // After logging in and waiting for that scene's config, pressing open answers "1", and
        // then the reward video callback carries the 5 passed in.
        logIn();
        js.clear();
        await(() -> AdConfigHelper.getInstance().getAdConfigList("YOUR_AD_SCENE_ID") != null);
        SDKManager.openRedPacket(5);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        click(ShadowDialog.getLatestDialog().findViewById(R.id.btn_open));
        await(() -> js.size() == 2);
        assertEquals(Arrays.asList("SDKMng.getSDKInstance().openRedPacketCallback(\"1\");",
                "SDKMng.getSDKInstance().rewardVideoAdCallback(\"5\");"), js);
    }

    @Test
    public void aLoginAfterACancelledOneOpensTheBalanceDialog() throws Exception {
        // wxAnswer puts AppConfig.wxAppId into the answer's content, so the id must be loaded
        // first.
        await(() -> "wx_stub_app".equals(AppConfig.wxAppId));
        SDKManager.getCashBalance();
        // A zero balance while logged out sends openRedPacket to the login dialog.
        await(() -> js.contains("SDKMng.getSDKInstance().getCashBalance(\"0\");"));
        SDKManager.openRedPacket(2);
        shadowOf(Looper.getMainLooper()).idle();
        click(ShadowDialog.getLatestDialog().findViewById(R.id.btn_login));
        // Delivers a cancelled WeChat answer to the entry activity. The second attempt below
        // succeeds with a code made unique by nanoTime.
        Robolectric.buildActivity(WXEntryActivity.class, TestSupport.wxAnswer(BaseResp.ErrCode.ERR_USER_CANCEL, null)).setup();
        SDKManager.showRedPacket();
        shadowOf(Looper.getMainLooper()).idle();
        click(ShadowDialog.getLatestDialog().findViewById(R.id.btn_login));
        Robolectric.buildActivity(WXEntryActivity.class, TestSupport.wxAnswer(BaseResp.ErrCode.ERR_OK, "c" + System.nanoTime())).setup();
        // After the successful login, the login dialog gives way to the balance dialog, even
        // though this attempt came from showRedPacket after a cancel.
        await(() -> ConfigManager.getInstance().isLogin() && !(ShadowDialog.getLatestDialog() instanceof ToLoginDialog));
        assertTrue(ShadowDialog.getLatestDialog() instanceof ToCashBalanceDialog);
    }

    @Test
    public void theWithdrawPageCallsBackAndCoinsAndBalanceReachTheGame() throws Exception {
        // setCoinsReward(0) followed by setCoinsReward(400) leaves the user at 400 coins.
        SDKManager.setCoinsReward(0);
        SDKManager.setCoinsReward(400);
        await(() -> user.coins == 400);
        // showRedPacket shows the login dialog before login and the balance dialog after it.
        SDKManager.showRedPacket();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(ShadowDialog.getLatestDialog() instanceof ToLoginDialog);
        logIn();
        SDKManager.showRedPacket();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(ShadowDialog.getLatestDialog() instanceof ToCashBalanceDialog);

        // withdraw only records an intent, because Robolectric does not launch activities, so the
        // page is built from that intent.
        SDKManager.withdraw();
        shadowOf(Looper.getMainLooper()).idle();
        ToWithdrawMainActivity page = Robolectric.buildActivity(ToWithdrawMainActivity.class,
                shadowOf(activity).getNextStartedActivity()).setup().get();
        RecyclerView coins = page.findViewById(R.id.rv_coins);
        // Once the three coin options have loaded, the first is picked and withdrawn. That answers
        // "300" and leaves 400 - 300 = 100 coins.
        await(() -> coins.getAdapter().getItemCount() == 3);
        shadowOf(Looper.getMainLooper()).idle();
        click(coins.findViewHolderForAdapterPosition(0).itemView);
        click(page.findViewById(R.id.btn_wd_now));
        await(() -> js.contains("SDKMng.getSDKInstance().withdrawCallback(\"300\");"));
        // The check-in button sends the game to its sign view.
        click(page.findViewById(R.id.btn_check_in));
        await(() -> js.contains("SDKMng.getSDKInstance().openSignView();"));
        assertEquals(100, user.coins);
    }

    @Test
    public void theBalanceDialogOpensTheCashPageThatWithdrawsTheCash() throws Exception {
        logIn();
        // With 0.5 in cash, option 1 is more than the balance and opens the not-enough dialog.
        // Option 0 applies 0.3 and leaves 0.5 - 0.3 = 0.2.
        user.cash = 0.5;
        SDKManager.showRedPacket();
        shadowOf(Looper.getMainLooper()).idle();
        List<String> applied = new ArrayList<>();
        // Replaces the static callback to capture each apply as "cash coins". The cash page
        // reports 0.3 with 0 coins.
        ToWithdrawManager.sWithdrawCallback = new ToWithdrawCallback() {
            public void onWithdrawApplySuccess(float cash, int coins) { applied.add(cash + " " + coins); }
            public void onWithdrawApplyFailed(String errorMsg) { }
            public void onGoCheckIn() { }
        };
        // The balance dialog's withdraw button opens the withdraw page on the cash tab.
        click(ShadowDialog.getLatestDialog().findViewById(R.id.btn_withdraw));
        ToWithdrawMainActivity page = Robolectric.buildActivity(ToWithdrawMainActivity.class,
                shadowOf(activity).getNextStartedActivity()).setup().get();
        ViewPager pager = page.findViewById(R.id.view_pager);
        assertEquals(ToWithdrawManager.INDEX_CASH, pager.getCurrentItem());
        WithdrawCashFragment cash = (WithdrawCashFragment) ((FragmentPagerAdapter) pager.getAdapter()).getItem(ToWithdrawManager.INDEX_CASH);
        // Waits until both cash options are shown and the balance has reached ConfigManager,
        // before any option is chosen.
        await(() -> cash.coinConfigs.size() == 2 && ConfigManager.getInstance().getCashBalance() == 0.5f);
        RecyclerView options = cash.getView().findViewById(R.id.rv_coins);
        click(options.findViewHolderForAdapterPosition(1).itemView);
        click(cash.getView().findViewById(R.id.btn_wd_now));
        assertNotNull(page.getSupportFragmentManager().findFragmentByTag("ToWithdrawNotEnoughDialog"));
        click(options.findViewHolderForAdapterPosition(0).itemView);
        click(cash.getView().findViewById(R.id.btn_wd_now));
        await(() -> applied.contains("0.3 0"));
        assertEquals(0.2, user.cash, 0.001);
        // A successful apply moves on to the apply-done activity.
        assertEquals(ToWithdrawApplyDoneActivity.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());

        // The tab layout's child at INDEX_COINS is the coins tab, and clicking it switches the
        // pager to that index.
        TextView coinsTab = (TextView) ((ViewGroup) page.findViewById(R.id.tab_layout)).getChildAt(ToWithdrawManager.INDEX_COINS);
        assertEquals("奖券", coinsTab.getText().toString());
        click(coinsTab);
        assertEquals(ToWithdrawManager.INDEX_COINS, pager.getCurrentItem());
    }

    @Test
    public void bannerInterstitialAndExit() throws Exception {
        // The launch banner must have reported before the test makes its own calls.
        await(() -> dots("892c2e6b4e22").contains("9000000039"));
        // bannerView(0) and the first playInterstitial must lead to a dialog and a 9000000041 dot
        // on the launch scene.
        SDKManager.bannerView(0);
        SDKManager.playInterstitial();
        await(() -> ShadowDialog.getLatestDialog() != null && dots("892c2e6b4e22").contains("9000000041"));
        SDKManager.playInterstitial();
        // The second playInterstitial is checked only by a 9000000038 dot at some index after the
        // first.
        await(() -> dots("892c2e6b4e22").lastIndexOf("9000000038") > 0);
        // bannerView(1) uses another scene, which has no dots until that call and then gets 38, 39
        // and 41.
        assertTrue(dots("62f331aa4a89").isEmpty());
        SDKManager.bannerView(1);
        await(() -> dots("62f331aa4a89").containsAll(Arrays.asList("9000000038", "9000000039", "9000000041")));
        // After bannerView(1), the last content child must hold at least one view.
        ViewGroup content = activity.findViewById(android.R.id.content);
        assertTrue(((ViewGroup) content.getChildAt(content.getChildCount() - 1)).getChildCount() > 0);
        // sdkExit ends the game through cc.game.end().
        SDKManager.sdkExit();
        await(() -> js.contains("cc.game.end();"));
    }
}
