/*
 * Robolectric tests of core background jobs, each run against its own local BackendServer: the
 * foreground heartbeat, first-day detection, the apk install intent, location lookup and the
 * startup checking report. Results that come back asynchronously, such as backend dot events or
 * log lines, are polled with await. Everything else is asserted right after the call.
 */
package com.to.base.core;

import static com.to.TestSupport.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.location.Location;
import android.location.LocationManager;

import backend.BackendServer;

import com.to.TestSupport;
import com.to.base.common.SpManager;
import com.to.tosdk.ToSdkConfig;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class CoreJobsTest {

    private BackendServer backend;
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        // Each test gets a fresh backend, named by a device id.
        backend = TestSupport.backend("device-core");
    }

    @Test
    public void heartBeatIsSentOnlyInTheForeground() throws Exception {
        ActivityController<Activity> controller = Robolectric.buildActivity(Activity.class).setup();
        // With an activity resumed, the heartbeat must put its event id into the backend's dots.
        HeartBeatScheduler.getInstance().startHeartBeat(1);
        await(() -> backend.dotEvents().contains("1000000037"));
        // After the only activity is paused and stopped, the test waits 1200 ms so a beat already
        // in flight can land. It then clears the dots and requires that no heartbeat appears in
        // the next 2500 ms.
        controller.pause().stop();
        Thread.sleep(1200);
        backend.dots.clear();
        Thread.sleep(2500);
        assertFalse(backend.dotEvents().contains("1000000037"));
    }

    @Test
    public void firstDayFollowsTheStoredFirstInitTime() {
        // On the first init, with no stored first-init time, the app counts as within its first
        // day.
        AppConfig.init(new ToSdkConfig());
        assertTrue(AppConfig.isWithinFirstDay());
        // The stored first-init time is set 25 hours back (25 * 3600 * 1000 = 90,000,000 ms). Init
        // runs again, and the app is no longer within its first day.
        SpManager.getInstance("sp_name_sdk").put("sp_key_first_init_time", System.currentTimeMillis() - 25 * 3600 * 1000L);
        AppConfig.init(new ToSdkConfig());
        assertFalse(AppConfig.isWithinFirstDay());
    }

    @Test
    public void apkInstallGoesThroughTheFileProvider() throws Exception {
        File apk = new File(app.getFilesDir(), "game.apk");
        // The apk file has to exist before installApk is called.
        assertTrue(apk.createNewFile());
        assertTrue(ApkInstaller.installApk(app, apk.getAbsolutePath()));
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        // The view intent's data uri carries the file provider authority rather than a plain file
        // path.
        assertEquals("com.toponegames.bullfight.fileprovider", intent.getData().getAuthority());

        assertFalse(ApkInstaller.isPackageInstalled(app, "com.example.game"));
        PackageInfo info = new PackageInfo();
        info.packageName = "com.example.game";
        // Registering the package with the shadow package manager is enough for isPackageInstalled
        // to report it.
        shadowOf(app.getPackageManager()).installPackage(info);
        assertTrue(ApkInstaller.isPackageInstalled(app, "com.example.game"));
    }

    @Test
    public void locationComesFromTheLocationManager() {
        // Permissions, an enabled network provider and a last known location are set up first.
        // requestLocation then exposes those coordinates straight away, as the asserts right after
        // it show.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        LocationManager manager = app.getSystemService(LocationManager.class);
        shadowOf(manager).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
        Location location = new Location(LocationManager.NETWORK_PROVIDER);
        location.setLatitude(22.5);
        location.setLongitude(114.1);
        shadowOf(manager).setLastKnownLocation(LocationManager.NETWORK_PROVIDER, location);
        LocationHelper.getInstance().requestLocation();
        assertEquals(22.5, LocationHelper.getInstance().getLatitude(), 0.001);
        assertEquals(114.1, LocationHelper.getInstance().getLongitude(), 0.001);
    }

    @Test
    public void checkersReportTheirLinesWhenLoggingIsOn() throws Exception {
        // Registering callbacks leads to a report logged under the ToSdkChecking tag, which is
        // awaited. Its first entry must name the withdraw section, the wx app id the backend
        // serves and the JsonParam line. JsonParamHolder must also end up with a rules url built
        // from the backend's url.
        CallbackRegistrar.registerCallbacks();
        await(() -> !ShadowLog.getLogsForTag("ToSdkChecking").isEmpty());
        String report = ShadowLog.getLogsForTag("ToSdkChecking").get(0).msg;
        assertTrue(report.contains("【WITHDRAW】"));
        assertTrue(report.contains("wxAppId：wx_stub_app"));
        assertTrue(report.contains("JsonParam："));
        assertEquals(backend.url() + "/rules", JsonParamHolder.jsonParam.getWithdrawRulesUrl());
    }
}
