/*
 * Robolectric tests for the cash red-packet and cash-balance dialogs shown by ToWithdrawManager,
 * covering logged-in, logged-out and unavailable cases. Each test gets a fresh backend user, and
 * ConfigManager is reset to logged out with zero cash because the manager and config objects are
 * singletons shared across tests. Logging in means storing a login result whose token is the
 * backend user id and then waiting for a user-info fetch. Dialog buttons are pressed through a
 * helper that idles the main looper and returns whatever dialog is then on top, so a test can
 * follow one dialog replacing another.
 */
package com.to.withdraw;

import static com.to.TestSupport.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;
import android.widget.TextView;

import com.to.TestSupport;
import com.to.ad.ToAdError;
import com.to.ad.ToAdInfo;
import com.to.ad.ToAdManager;
import com.to.ad.rewardvideo.ToPreloadCashRewardVideoListener;
import com.to.ad.rewardvideo.ToRewardVideoAd2;
import com.to.base.config.ConfigManager;
import com.to.base.core.AdConfigHelper;
import com.to.base.core.AppConfig;
import com.to.base.network2.LoginResult;
import com.to.base.network2.UserRedPacketInfo;
import com.to.tosdk.ToSdkConfig;
import com.to.withdraw.activity.ToWithdrawLoginActivity;
import com.to.withdraw.activity.main.ToWithdrawMainActivity;
import com.to.withdraw.dialog.ToCashBalanceDialog;
import com.to.withdraw.dialog.ToCashRewardDialog;
import com.to.withdraw.dialog.ToLoginDialog;
import com.to.withdraw.support.WithdrawPolicy;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import backend.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class CashRewardTest {

    /**
     * A singleton, so any state it keeps outlives each test; setUp resets the login and red-packet
     * state it reads.
     */
    private final ToWithdrawManager manager = ToWithdrawManager.getInstance();
    private final List<String> events = new ArrayList<>();
    private BackendServer.User user;
    private Activity host;

    /**
     * Writes every callback as a string, including its arguments, into events so whole flows can
     * be compared in order.
     */
    private final ToCashRewardCallback callback = new ToCashRewardCallback() {
        public void onCashRewardSuccess(float cash, float increase) { events.add("success " + cash + " " + increase); }
        public void onCashRewardFailed(String errorMsg) { events.add("failed " + errorMsg); }
        public void onCashRewardCancel() { events.add("cancel"); }
        public void onRewardedVideoAdLoaded(ToRewardVideoAd2 ad, ToAdInfo adInfo, boolean isPreload) { events.add("loaded " + isPreload); }
        public void onRewardedVideoAdShown(ToAdInfo adInfo) { events.add("shown"); }
        public void onRewardedVideoAdPlayStart(ToAdInfo adInfo) { events.add("start"); }
        public void onRewardedVideoAdPlayEnd(ToAdInfo adInfo) { events.add("end"); }
        public void onRewardedVideoAdReward(ToAdInfo adInfo) { events.add("reward"); }
        public void onRewardedVideoAdClosed(ToAdInfo adInfo) { events.add("closed"); }
    };

    @Before
    public void setUp() throws Exception {
        // A nanoTime suffix gives each run its own backend user, so coins, cash and cooldowns
        // never carry over.
        String device = "device-cash-" + System.nanoTime();
        user = TestSupport.backend(device).user(device);
        // Clears the stored login by reflection so every test starts logged out.
        ReflectionHelpers.setField(ConfigManager.getInstance(), "loginResult", null);
        ConfigManager.getInstance().setUserRedPacketInfo(UserRedPacketInfo.parse("{\"cash\":0}"));
        manager.init("test_app", "金豆", -1);
        host = Robolectric.setupActivity(Activity.class);
    }

    private void logIn() throws Exception {
        // The token is the backend user id, which is how the backend finds this user.
        ConfigManager.getInstance().setLoginResult(LoginResult.parse("{\"token\":\"" + user.userId + "\",\"openId\":\"o1\"}"));
        manager.getToUserInfo(new ToUserInfoCallback() {
            public void onGetUserInfoSuccess(ToUserInfo info) { events.add("user"); }
            public void onGetUserInfoFailed(String errorMsg) { }
        });
        // List.remove returns true only once the marker is there, so this both waits for the fetch
        // and strips the marker from events.
        await(() -> events.remove("user"));
    }

    /**
     * Clicks a view in the top dialog, runs pending main-thread work, then returns the top dialog,
     * which may be a new one the click opened.
     */
    private Dialog click(int id) {
        ShadowDialog.getLatestDialog().findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void aLoggedInUserWatchesTheVideoForCash() throws Exception {
        // Ad config and withdraw policy must both be loaded before the reward video can preload,
        // hence the wait that follows.
        AppConfig.init(new ToSdkConfig());
        AdConfigHelper.getInstance().refresh();
        user.redPackets = 1;
        logIn();
        await(() -> AdConfigHelper.getInstance().getAdConfigList("YOUR_AD_SCENE_ID") != null && WithdrawPolicy.withdrawConfig != null);
        ToAdManager.getInstance().registerToPreloadCashRewardVideoListener(new ToPreloadCashRewardVideoListener() {
            public void onRewardedVideoAdRequest(ToAdInfo adInfo) { }
            public void onRewardedVideoAdLoaded(ToAdInfo adInfo) { events.add("preloaded"); }
            public void onRewardedVideoAdFailed(ToAdError error, ToAdInfo adInfo) { }
        });

        manager.showCashReward(host, callback);
        assertTrue(ShadowDialog.getLatestDialog() instanceof ToCashRewardDialog);
        await(() -> events.contains("preloaded"));
        click(R.id.btn_open);
        await(() -> events.contains("start"));
        // Advancing the main looper four seconds lets the video play to its end, after which the
        // reward and close callbacks follow.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        await(() -> events.size() == 8);
        assertEquals(Arrays.asList("preloaded", "loaded true", "shown", "start", "end", "reward"), events.subList(0, 6));
        // Closed and success arrive in either order after the first six events; with cash starting
        // at 0 the reward reports 0.1 as both new cash and increase.
        assertTrue(events.contains("closed") && events.contains("success 0.1 0.1"));

        events.clear();
        manager.showCashReward(host, callback);
        // A second open right after a reward is refused with the 60-second toast, and closing the
        // dialog gives only cancel.
        click(R.id.btn_open);
        assertEquals("请60秒后再来", ShadowToast.getTextOfLatestToast());
        click(R.id.iv_close);
        assertEquals(Arrays.asList("cancel"), events);

        ConfigManager.getInstance().setUserRedPacketInfo(UserRedPacketInfo.parse("{\"cash\":95}"));
        manager.showCashReward(host, callback);
        // With cash at 95 the reward is refused outright, without a dialog; events was not
        // cleared, so the earlier cancel is still first.
        assertEquals(Arrays.asList("cancel", "failed cash reward is not available"), events);
    }

    @Test
    public void aNewUserLogsInBeforeTheRedPacket() throws Exception {
        manager.showCashReward(host, callback);
        // Closing the red-packet dialog while logged out brings up the login dialog and reports
        // cancel.
        assertTrue(click(R.id.iv_close) instanceof ToLoginDialog);
        assertEquals(Arrays.asList("cancel"), events);

        manager.showCashReward(host, callback);
        click(R.id.btn_login);
        Intent login = shadowOf(host).getNextStartedActivity();
        assertEquals(ToWithdrawLoginActivity.class.getName(), login.getComponent().getClassName());
        // The login activity starts the auth request and finishes at once.
        assertTrue(Robolectric.buildActivity(ToWithdrawLoginActivity.class, login).setup().get().isFinishing());
        Intent auth = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("com.tencent.mm", auth.getComponent().getPackageName());
        assertEquals("snsapi_userinfo", auth.getStringExtra("_wxapi_sendauth_req_scope"));
        logIn();
        // After the login result is stored, this broadcast makes the flow reopen the red-packet
        // dialog once the looper idles.
        LocalBroadcastManager.getInstance(host).sendBroadcast(new Intent("action_wx_login"));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(ShadowDialog.getLatestDialog() instanceof ToCashRewardDialog);
    }

    @Test
    public void theCashBalanceNeedsALogin() throws Exception {
        // Cash is set on the backend, so the dialog can only show it after a fetch made while
        // logged in.
        user.cash = 1.5;
        manager.showCashBalance(host, null);
        click(R.id.btn_login);
        logIn();
        LocalBroadcastManager.getInstance(host).sendBroadcast(new Intent("action_wx_login"));
        shadowOf(Looper.getMainLooper()).idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof ToCashBalanceDialog);
        // The balance loads asynchronously, so the label is polled until it reads "1.5元".
        await(() -> "1.5元".equals(((TextView) dialog.findViewById(R.id.tv_balance)).getText().toString()));
        click(R.id.btn_withdraw);
        Intent intent = shadowOf(host).getNextStartedActivity();
        assertEquals(ToWithdrawMainActivity.class.getName(), intent.getComponent().getClassName());
    }
}
