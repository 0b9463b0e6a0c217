/*
 * Shared helpers for the Robolectric tests: one BackendServer started on first use with two
 * registered apps, setup that points the SDK at it, a builder for WeChat login answer intents, and
 * a polling await that also runs the main looper.
 */
package com.to;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.provider.Settings;

import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.to.base.AppContext;
import com.to.base.common.TLog;
import com.to.base.core.AppConfig;
import com.to.base.network2.WithdrawApi;

import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import backend.BackendServer;

public class TestSupport {

    /**
     * Registered for test_app, and copied into WithdrawApi by backend().
     */
    public static final String SIGN_KEY = "test_sign_key";
    /**
     * Registered with itself as its sign key.
     */
    public static final String APP_KEY = "YOUR_TOSDK_APP_KEY";
    private static BackendServer backend;
    private static String url;

    /**
     * The server is created once per class loader. The three URL properties are set on every call,
     * so they are back in place even if a test changed them.
     */
    public static BackendServer startBackend() throws Exception {
        if (backend == null) {
            backend = new BackendServer();
            backend.app("test_app", SIGN_KEY);
            backend.app(APP_KEY, APP_KEY);
            url = backend.start();
        }
        System.setProperty("tosdk.server.url", url);
        System.setProperty("tosdk.wx.host", url);
        System.setProperty("tosdk.ad.server", url);
        return backend;
    }

    /**
     * Prepares a direct SDK test: turns logging on, starts the backend, points WithdrawApi at
     * test_app with its sign key, initialises AppContext and sets ANDROID_ID to deviceId.
     */
    public static BackendServer backend(String deviceId) throws Exception {
        TLog.setShowLog(true);
        startBackend();
        WithdrawApi.appId = "test_app";
        WithdrawApi.signKey = SIGN_KEY;
        AppContext.init(RuntimeEnvironment.getApplication());
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, deviceId);
        return backend;
    }

    /**
     * Builds the answer intent for a SendAuth request: toBundle puts errCode and code (null for a
     * cancel) into extras, and the content names AppConfig.wxAppId. The checksum extra is computed
     * from the same content, version and package values as the other extras, so they must change
     * together.
     */
    public static Intent wxAnswer(int errCode, String code) {
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.errCode = errCode;
        resp.code = code;
        Bundle bundle = new Bundle();
        resp.toBundle(bundle);
        String content = "weixin://sendresp?appid=" + AppConfig.wxAppId;
        return new Intent().putExtras(bundle)
                .putExtra("wx_token_key", "com.tencent.mm.openapi.token")
                .putExtra("_mmessage_content", content)
                .putExtra("_mmessage_sdkVersion", 638058496)
                .putExtra("_mmessage_appPackage", "com.tencent.mm")
                .putExtra("_mmessage_checksum", com.tencent.mm.opensdk.channel.a.b.a(content, 638058496, "com.tencent.mm"));
    }

    /**
     * Polls for up to 10 s of wall time. Each round sleeps 5 ms and advances the main looper 100
     * ms, so background threads and looper-posted work both progress. fail throws, which ends the
     * test.
     */
    public static void await(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 10_000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                fail("timed out");
            }
            Thread.sleep(5);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
    }
}
