/*
 * Robolectric tests of the withdraw network layer against the local backend. They cover request
 * signing, success delivered on the main thread, a sign error reported by the server, retrying a
 * port with nothing listening, and storage of ad scenes and remote settings. All requests share
 * one callback that fills answer, and each test awaits slot 0 before asserting.
 */
package com.to.base.network2;

import static com.to.TestSupport.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.os.Looper;
import android.os.SystemClock;

import com.to.TestSupport;
import com.to.base.common.Md5Util;
import com.to.base.config.AdConfig;
import com.to.base.core.AdConfigHelper;
import com.to.base.core.AppConfig;
import com.to.base.core.CallbackRegistrar;
import com.to.base.core.PolicyHolder;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.net.ServerSocket;
import java.util.HashMap;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class WithdrawApiTest {

    /**
     * Slot 0 is the code and slot 1 the result or message. Slot 2 records whether onSuccess ran on
     * the main looper; onFailure leaves it untouched.
     */
    private final Object[] answer = new Object[3];

    private final ResultCallback<String> callback = new ResultCallback<String>() {
        @Override
        public void onSuccess(int code, String result) {
            answer[0] = code;
            answer[1] = result;
            answer[2] = Looper.myLooper() == Looper.getMainLooper();
        }

        @Override
        public void onFailure(int code, String msg) {
            answer[0] = code;
            answer[1] = msg;
        }
    };

    @Before
    public void setUp() throws Exception {
        TestSupport.backend("device-api");
    }

    @Test
    public void signedCallsAnswerOnTheMainThreadAndFailuresCarryTheMessage() throws Exception {
        Map<String, Object> params = new HashMap<>();
        params.put("url", "a=b");
        params.put("empty", null);
        // sign skips the null-valued entry, appends secretKey=k and upper-cases the MD5. With only
        // url=a=b left, the signed text is "url=a=b&secretKey=k".
        assertEquals(Md5Util.md5("url=a=b&secretKey=k").toUpperCase(), SignUtil.sign(params, "k"));

        WithdrawApi.getServerTime(callback);
        await(() -> answer[0] != null);
        assertEquals(200, answer[0]);
        assertTrue(((String) answer[1]).contains("serverTime"));
        assertEquals(true, answer[2]);

        // Slot 0 is reset so that await waits for the second reply rather than seeing the first.
        answer[0] = null;
        // With a wrong key the backend answers 401, and onFailure receives its message "sign
        // error".
        WithdrawApi.signKey = "wrong";
        WithdrawApi.getServerTime(callback);
        await(() -> answer[0] != null);
        assertEquals(401, answer[0]);
        assertEquals("sign error", answer[1]);
    }

    @Test
    public void anUnreachableServerIsRetriedThenFails() throws Exception {
        int port;
        // Binding port 0 and closing the socket at once yields a free port with nothing listening,
        // so every connection attempt is refused.
        try (ServerSocket socket = new ServerSocket(0)) {
            port = socket.getLocalPort();
        }
        // The client is pointed at that port through a system property.
        System.setProperty("tosdk.server.url", "http://127.0.0.1:" + port);
        long start = SystemClock.uptimeMillis();
        WithdrawApi.getServerTime(callback);
        await(() -> answer[0] != null);
        assertEquals(-1, answer[0]);
        // The failure code is -1, and it arrives only after retries spanning at least 45 s of
        // uptime.
        assertTrue(SystemClock.uptimeMillis() - start >= 45_000);
    }

    @Test
    public void scenesAndRemoteConfigsAreStored() throws Exception {
        // An unknown scene returns null both before and after the refresh. The known ids return
        // the lists the backend serves.
        assertNull(AdConfigHelper.getInstance().getAdConfigList("unknown_scene"));
        AdConfigHelper.getInstance().refresh();
        await(() -> AdConfigHelper.getInstance().getAdConfigList("bc3ddd2e3379") != null);
        NetworkAdItem item = AdConfigHelper.getInstance().getAdConfigList("bc3ddd2e3379").getFirst();
        assertEquals("102", item.getConfigId());
        assertEquals("2", item.getPlatformType());
        assertEquals(2, AdConfigHelper.getInstance().getAdConfigList("a062d2a68261").size());
        assertNull(AdConfigHelper.getInstance().getAdConfigList("unknown_scene"));

        CallbackRegistrar.registerCallbacks();
        // All three values are filled asynchronously after registerCallbacks, so the test waits
        // for all of them together.
        await(() -> AdConfig.isFloatingEnabled() && AppConfig.wxAppKey != null && PolicyHolder.using != null);
        assertEquals("wx_stub_app", AppConfig.wxAppId);
        assertEquals("领%d金币", AdConfig.getCoinActionFormat());
        assertTrue(PolicyHolder.using.matchesJsonParam("rewardVideo"));
        assertNotNull(PolicyHolder.using.getDocuments());
    }
}
