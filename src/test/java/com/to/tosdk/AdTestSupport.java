/*
 * Shared setup and driving helpers for the ad tests. initAds clears SDK state left by earlier
 * tests and initialises the SDK for one device id and ad config fragment, so tests call it first.
 * recorder builds listener proxies that log method names in call order. idle and click advance the
 * main looper. The download and install helpers fake the end of a DownloadManager download and the
 * arrival of a new package through the matching system broadcasts.
 */
package com.to.tosdk;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.DownloadManager;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.content.FileProvider;
import android.view.View;

import com.to.base.common.ClickUtils;
import com.to.base.config.ConfigManager;
import com.to.base.core.ApkInstaller;
import com.to.base.network2.RemoteConfig;
import com.to.tosdk.ad.ToAdListener;
import com.to.tosdk.ad.global.AdEventDispatcher;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.lang.reflect.Proxy;
import java.time.Duration;
import java.util.List;
import java.util.Map;

public class AdTestSupport {

    /**
     * Keeps the last loaded ad or error message so a test can see which callback came. Both stay
     * null if neither was called.
     */
    public static class Result<T> implements ToAdListener<T> {
        public T ad;
        public String error;

        @Override
        public void onAdLoaded(T ad) {
            this.ad = ad;
        }

        @Override
        public void onError(String errorMsg) {
            error = errorMsg;
        }
    }

    public static void initAds(String deviceId, String adConfig) {
        // The last click time goes far into the past, so a test's first click is not dropped by
        // the fast-click guard.
        ReflectionHelpers.setStaticField(ClickUtils.class, "lastClickTime", -100_000L);
        // The fragment is wrapped into an adConfig object: "" gives an empty object, and
        // "\"centerCoin\":1" gives one with a single key.
        ConfigManager.getInstance().update(RemoteConfig.parse("{\"adConfig\":{" + adConfig + "}}"));
        ToSdkAd.getInstance().init(RuntimeEnvironment.getApplication(), new ToSdkConfig.Builder().deviceId(deviceId).build());
        // The provider suffix is set again, and the static FileProvider path cache and the
        // dispatcher's events and floating ad are cleared. This keeps values from an earlier test
        // out of the next one.
        ApkInstaller.setFileProviderSuffix(".fileprovider");
        ReflectionHelpers.<Map<?, ?>>getStaticField(FileProvider.class, "sCache").clear();
        ReflectionHelpers.<List<?>>getField(AdEventDispatcher.getInstance(), "events").clear();
        ReflectionHelpers.setField(AdEventDispatcher.getInstance(), "floatingAd", null);
    }

    @SuppressWarnings("unchecked")
    public static <T> T recorder(Class<T> type, final List<String> events) {
        return (T) Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type},
                (proxy, method, args) -> {
                    if (method.getName().equals("equals")) {
                        return proxy == args[0];
                    } else if (method.getName().equals("hashCode")) {
                        return System.identityHashCode(proxy);
                    }
                    events.add(method.getName());
                    return null;
                });
    }

    public static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    public static void click(View view) {
        // Idling 600 ms first moves the click outside the fast-click window. Idling 10 ms
        // afterwards runs the work the click posted.
        idle(600);
        view.performClick();
        idle(10);
    }

    public static ShadowDownloadManager downloads() {
        Application app = RuntimeEnvironment.getApplication();
        return shadowOf((DownloadManager) app.getSystemService(Application.DOWNLOAD_SERVICE));
    }

    public static long completeLastDownload() throws Exception {
        return endLastDownload(DownloadManager.STATUS_SUCCESSFUL);
    }

    public static long endLastDownload(int status) throws Exception {
        ShadowDownloadManager downloads = downloads();
        // Request ids are taken to count up from 0, so the newest request is count - 1; with one
        // request, id 0.
        long id = downloads.getRequestCount() - 1;
        DownloadManager.Request request = downloads.getRequest(id);
        if (status == DownloadManager.STATUS_SUCCESSFUL) {
            // On success an empty file with the request's destination name is created under the
            // external Downloads directory, so later code finds a file there.
            File apk = new File(Environment.getExternalStorageDirectory(),
                    Environment.DIRECTORY_DOWNLOADS + "/" + shadowOf(request).getDestination().getLastPathSegment());
            apk.getParentFile().mkdirs();
            apk.createNewFile();
        }
        // The status is set before the broadcast, so whatever handles the completion reads the
        // final status.
        shadowOf(request).setStatus(status);
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE)
                .putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, id));
        idle(10);
        return id;
    }

    public static void installApp(String packageName) {
        Application app = RuntimeEnvironment.getApplication();
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        shadowOf(app.getPackageManager()).installPackage(info);
        // A launcher activity named package + ".Main" with a MAIN/LAUNCHER filter makes the
        // package launchable, so code that opens the installed app gets an intent to start.
        ComponentName launcher = new ComponentName(packageName, packageName + ".Main");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(launcher);
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        try {
            shadowOf(app.getPackageManager()).addIntentFilterForActivity(launcher, filter);
        } catch (Exception e) {
            // The checked exception from adding the filter is rethrown unchecked, so callers need
            // no throws clause.
            throw new IllegalStateException(e);
        }
        // The package-added broadcast carries a package: uri naming the new app.
        app.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:" + packageName)));
        idle(10);
    }
}
