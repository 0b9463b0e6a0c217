/*
 * Checks how ToWXEntryActivity handles WeChat login answers against a local backend. setUp points
 * the app's WeChat id and key at the backend's and sets the pdd_01 channel with its credentials.
 * It also clears the static PAPAction call log, and respond() builds the entry activity from a
 * faked WeChat answer. The tests cover a successful bind, a second bind of the same code from
 * another device, requests sent to a closed port, and a cancelled authorization.
 */
package com.to.withdraw.activity;

import static com.to.TestSupport.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.to.TestSupport;
import com.to.action.ToActionConfig;
import com.to.action.ToActionManager;
import com.to.base.config.ConfigManager;
import com.to.base.core.AppConfig;
import com.to.base.core.ChannelChecker;
import com.to.withdraw.ToCashRewardCallback;
import com.to.withdraw.ToUserInfo;
import com.to.withdraw.ToWithdrawManager;
import com.to.withdraw.ToWxLoginSuccessCallback;
import com.to.withdraw.activity.login.ToWXEntryActivity;
import com.xunmeng.pap.action.PAPAction;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import backend.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class ToWXEntryActivityTest {

    private final List<String> events = new ArrayList<>();
    private BackendServer backend;

    @Before
    public void setUp() throws Exception {
        backend = TestSupport.backend("device-wx-" + System.nanoTime());
        AppConfig.wxAppId = BackendServer.WX_APP_ID;
        AppConfig.wxAppKey = BackendServer.WX_APP_KEY;
        ChannelChecker.setChannel("pdd_01");
        ToActionManager.getInstance().initWithConfig(ToActionConfig.Builder.create().setChannel("pdd_01")
                .setPddCredentials("pdd1", "secret").build());
        // PAPAction.calls is static; clearing it lets each test assert the exact calls it caused.
        PAPAction.calls.clear();
    }

    private ToWXEntryActivity respond(int errCode, String code) {
        return Robolectric.buildActivity(ToWXEntryActivity.class, TestSupport.wxAnswer(errCode, code)).setup().get();
    }

    @Test
    public void anAuthorizedUserIsBoundAndRegistered() throws Exception {
        ToWithdrawManager.getInstance().registerWxLoginCallback(new ToWxLoginSuccessCallback() {
            public void onWxLogin(ToUserInfo toUserInfo) { events.add("login"); }
        });
        // A new code per run; the expected openid is openid_ followed by the code.
        String code = "c" + System.nanoTime();
        ToWXEntryActivity activity = respond(BaseResp.ErrCode.ERR_OK, code);
        await(() -> events.contains("login"));
        assertTrue(activity.isFinishing());
        assertEquals("openid_" + code, ConfigManager.getInstance().getWxUser().getOpenId());
        // Exactly one register call with these arguments is recorded for the first bind.
        assertEquals(Arrays.asList("register 0 true"), PAPAction.calls);

        // Answers the same code again after switching to a new device. The expected result is the
        // failure message in the callback and a toast, plus the dot event the wait below checks
        // for.
        TestSupport.backend("device-wx-other-" + System.nanoTime());
        // sCashRewardCallback is static, so failures of this login arrive here and are logged as
        // events.
        ToWithdrawManager.sCashRewardCallback = new ToCashRewardCallback() {
            public void onCashRewardSuccess(float cash, float increase) { }
            public void onCashRewardFailed(String errorMsg) { events.add("failed " + errorMsg); }
        };
        respond(BaseResp.ErrCode.ERR_OK, code);
        await(() -> events.size() == 2 && backend.dotEvents().contains("1000000032"));
        assertEquals("failed 该微信已绑定其他账号", events.get(1));
        assertEquals("该微信已绑定其他账号", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aFailedTokenOrUserInfoRequestEndsTheLogin() throws Exception {
        ToWithdrawManager.sCashRewardCallback = new ToCashRewardCallback() {
            public void onCashRewardSuccess(float cash, float increase) { }
            public void onCashRewardFailed(String errorMsg) { events.add("failed " + errorMsg); }
        };
        String closed;
        // Binds a free port and closes it again, so the URL names a port that nothing is listening
        // on and requests to it fail.
        try (ServerSocket socket = new ServerSocket(0)) {
            closed = "http://127.0.0.1:" + socket.getLocalPort();
        }
        System.setProperty("tosdk.wx.host", closed);
        ToWXEntryActivity activity = respond(BaseResp.ErrCode.ERR_OK, "c" + System.nanoTime());
        await(activity::isFinishing);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        // The loading dialog is closed and the failure message is the only event.
        assertEquals(Arrays.asList("failed 微信授权失败！"), events);

        System.setProperty("tosdk.wx.host", backend.url());
        // Built with create() only. The loop waits until work is posted to the main looper, that
        // is until the first request has answered. Only then does the host switch to the closed
        // port, so a request made after that point fails.
        ToWXEntryActivity second = Robolectric.buildActivity(ToWXEntryActivity.class,
                TestSupport.wxAnswer(BaseResp.ErrCode.ERR_OK, "c" + System.nanoTime())).create().get();
        while (shadowOf(Looper.getMainLooper()).isIdle()) {
            Thread.sleep(5);
        }
        System.setProperty("tosdk.wx.host", closed);
        await(second::isFinishing);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        // System properties are process-wide, so the host is pointed back at the backend for later
        // tests.
        System.setProperty("tosdk.wx.host", backend.url());
    }

    @Test
    public void aCancelledAuthOnlyCloses() {
        // A cancelled answer finishes the activity at once and records no PAPAction call.
        assertTrue(respond(BaseResp.ErrCode.ERR_USER_CANCEL, null).isFinishing());
        assertTrue(PAPAction.calls.isEmpty());
    }
}
