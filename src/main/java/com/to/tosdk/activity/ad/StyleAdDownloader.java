/*
 * Downloads, installs and opens the app promoted by one StyleAdEntity, and reports each step to
 * AdManager and StatsReporter. startDownload checks storage permission and the current AdState,
 * then queues a system DownloadManager request and creates a DownloadTask. It also registers a
 * completion receiver, which is given this controller. onDownloadStateChanged is the entry point
 * for state updates: it moves adState forward and notifies the listener. installApp then registers
 * a package receiver. release stops the task and unregisters the receivers, and in backup mode it
 * removes the queued download.
 */
package com.to.tosdk.activity.ad;

import android.Manifest;
import android.app.Activity;
import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.support.v4.app.ActivityCompat;
import android.util.Log;

import com.tmsdk.ManagerCreator;
import com.tmsdk.module.ad.AdManager;
import com.tmsdk.module.ad.StyleAdEntity;
import com.to.base.common.Md5Util;
import com.to.base.common.TLog;
import com.to.base.common.ToastUtils;
import com.to.base.core.ApkInstaller;
import com.to.tosdk.ad.AdState;
import com.to.tosdk.ad.global.GlobalAdManager;
import com.to.tosdk.download.DownloadTask;
import com.to.tosdk.stats.report.StatsReporter;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class StyleAdDownloader implements AdDownloadController<StyleAdEntity> {
    /**
     * In backup mode the file name gets a "backup" suffix, and release removes the download.
     */
    private boolean backupMode;
    AdDownloadController.AdDownloadListener<StyleAdEntity> listener;
    StatsReporter reporter = StatsReporter.getInstance();
    StyleAdEntity adEntity;
    /**
     * Compared by ordinal, so any state declared at or after DOWNLOADED or INSTALLED counts as
     * having reached that stage.
     */
    AdState adState = AdState.AD_STATE_NORMAL;
    int adPosition;
    private GlobalAdManager globalManager = GlobalAdManager.getInstance();
    String apkPath;
    /**
     * Id from DownloadManager.enqueue; release treats 0 as nothing queued.
     */
    long downloadId;
    AdManager adManager;
    DownloadManager downloadManager;
    private BroadcastReceiver downloadReceiver;
    private BroadcastReceiver packageReceiver;
    private Activity activity;
    /**
     * Makes display reporting happen at most once per instance.
     */
    private boolean displayReported;
    DownloadTask downloadTask;

    public StyleAdDownloader(Activity activity, StyleAdEntity adEntity, int adPosition,
                             boolean backupMode) {
        this.backupMode = backupMode;
        this.activity = activity;
        adManager = ManagerCreator.getManager(AdManager.class);
        this.adEntity = adEntity;
        this.adPosition = adPosition;
        downloadManager = (DownloadManager) activity.getSystemService(Context.DOWNLOAD_SERVICE);
        // Default path is built once from the entity given here: <external
        // storage>/Download/<pkg>_<md5 of download URL plus entity hashCode>.apk.
        apkPath = new StringBuilder(Environment.getExternalStorageDirectory().getAbsolutePath())
                .append(File.separator).append(Environment.DIRECTORY_DOWNLOADS).append(File
                        .separator)
                .append(this.adEntity.mPkgName + "_" + Md5Util.md5(this.adEntity.mDownloadUrl
                        + this.adEntity.hashCode())).append(".apk").toString();
        globalManager.addAdPosition(adPosition);
    }

    @Override
    public AdState getAdState() {
        return adState;
    }

    @Override
    public long getDownloadId() {
        return downloadId;
    }

    private synchronized void registerDownloadReceiver(StyleAdEntity adEntity) {
        // Registered at most once per instance. A failed registration is swallowed, but
        // downloadReceiver stays non-null.
        if (downloadReceiver == null) {
            IntentFilter filter = new IntentFilter(DownloadManager
                    .ACTION_DOWNLOAD_COMPLETE);
            downloadReceiver = new DownloadCompleteReceiver(this, adEntity);
            try {
                activity.registerReceiver(downloadReceiver, filter);
            } catch (Exception e) {
            }
        }
    }

    private synchronized void registerPackageReceiver(StyleAdEntity adEntity) {
        if (packageReceiver == null) {
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction(Intent.ACTION_PACKAGE_ADDED);
            intentFilter.addAction(Intent.ACTION_PACKAGE_REPLACED);
            // Package broadcasts carry package: URIs, so without this data scheme the filter would
            // match none of them.
            intentFilter.addDataScheme("package");
            packageReceiver = new PackageInstallReceiver(this, adEntity);
            try {
                activity.registerReceiver(packageReceiver, intentFilter);
            } catch (Exception e) {
            }
        }
    }

    private boolean openInstalledApp(StyleAdEntity adEntity) {
        try {
            PackageManager packageManager = activity.getPackageManager();
            // If the package has no launch intent this is null; the resulting exception is caught
            // below and the method returns false.
            Intent intent = packageManager.getLaunchIntentForPackage(adEntity.mPkgName);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            activity.startActivity(intent);
            // Activation is reported only after startActivity succeeds.
            adManager.onAdAppActive(adEntity);
            reporter.reportAppActive(adPosition);
            TLog.d("ToSdkAd", "应用广告打开成功上报");
            return true;
        } catch (Throwable e) {
            TLog.e("ToSdkAd", "应用广告打开失败", e);
            return false;
        }
    }

    @Override
    public synchronized void onDownloadStateChanged(long downloadId, AdState state) {
        // DOWNLOADED is accepted only if the file exists at getApkPath; other states, or a missing
        // file, leave adState unchanged.
        if (state == AdState.AD_STATE_DOWNLOADED && new File(getApkPath()).exists()) {
            adState = AdState.AD_STATE_DOWNLOADED;
            if (listener != null) {
                listener.onDownloadFinished(downloadId, adEntity, getApkPath());
            }
        } else if (state == AdState.AD_STATE_INSTALLED) {
            adState = AdState.AD_STATE_INSTALLED;
            if (listener != null) {
                listener.onInstalled(adEntity);
            }
        }
    }

    @Override
    public void installApp(StyleAdEntity adEntity) {
        // The installer is launched while the state is before INSTALLED, and the package receiver
        // watches for the install. Otherwise the listener is told to open the app.
        if (adState.ordinal() < AdState.AD_STATE_INSTALLED.ordinal()) {
            ApkInstaller.installApk(activity, getApkPath());
            registerPackageReceiver(adEntity);
        } else if (listener != null) {
            listener.onOpenApp(adEntity);
        }
    }

    @Override
    public void handleClick(StyleAdEntity adEntity) {
        adManager.onAdClick(adEntity);
        reporter.reportClick(adPosition);
    }

    @Override
    public void onAdShown(StyleAdEntity adEntity) {
        if (!displayReported) {
            adManager.onAdDisplay(adEntity);
            reporter.reportDisplay(adPosition);
            displayReported = true;
        }
    }

    @Override
    public void logAdEvent(StyleAdEntity adEntity) {
        globalManager.recordAd(adEntity, adPosition);
    }

    @Override
    public void setListener(AdDownloadController.AdDownloadListener listener) {
        this.listener = listener;
    }

    final String getApkPath() {
        // Recomputed from the current adEntity on each call and differs only by "backup" before
        // ".apk", e.g. pkg_<md5>backup.apk.
        if (backupMode) {
            StringBuilder builder = new StringBuilder(Environment.getExternalStorageDirectory().getAbsolutePath())
                    .append(File.separator).append(Environment.DIRECTORY_DOWNLOADS).append(File.separator)
                    .append(adEntity.mPkgName + "_" + Md5Util.md5(adEntity.mDownloadUrl
                            + adEntity.hashCode())).append("backup").append(".apk");
            return builder.toString();
        } else {
            return apkPath;
        }
    }

    @Override
    public void setDownloadState(long id, AdState state) {
        // Overwrites state and id directly, with no listener callback.
        this.adState = state;
        this.downloadId = id;
    }

    private boolean checkStoragePermission() {
        // Storage permission is checked at runtime only from Android 6 (M) on; below that the
        // method returns true.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            List<String> permissionMissingList = new ArrayList<>();
            if (ActivityCompat.checkSelfPermission(activity, Manifest.permission
                    .WRITE_EXTERNAL_STORAGE)
                    != PackageManager.PERMISSION_GRANTED) {
                permissionMissingList.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
            }
            if (permissionMissingList.size() != 0) {
                String[] array = new String[permissionMissingList.size()];
                permissionMissingList.toArray(array);
                // The request is asynchronous and its result goes to the activity with code 7527.
                // This call still returns false, so the current download attempt ends.
                activity.requestPermissions(array, 7527);
                return false;
            }
        }

        return true;
    }

    @Override
    public void release() {
        if (downloadTask != null) {
            downloadTask.stop();
        }
        try {
            if (downloadReceiver != null) {
                activity.unregisterReceiver(downloadReceiver);
                downloadReceiver = null;
            }
            if (packageReceiver != null) {
                activity.unregisterReceiver(packageReceiver);
                packageReceiver = null;
            }
        } catch (Exception ignore) {
        }
        // Backup mode only: removes the download entry and resets an in-progress state to NORMAL
        // so a later startDownload can queue again.
        if (downloadId != 0 && backupMode) {
            downloadManager.remove(downloadId);
            if (adState == AdState.AD_STATE_DOWNLOADING) {
                adState = AdState.AD_STATE_NORMAL;
            }
        }
        // Cleared last so no further callbacks reach the UI.
        listener = null;
    }

    @Override
    public boolean startDownload(StyleAdEntity adEntity) {
        // Checks run in order: permission, already downloading, installed, downloaded. Each of
        // these returns false, the later two after telling the listener. State DOWNLOADED with the
        // file deleted falls through to a fresh download.
        if (!checkStoragePermission()) {
            ToastUtils.show("缺少权限");
            return false;
        } else if (adState == AdState.AD_STATE_DOWNLOADING) {
            ToastUtils.show("已在下载队列中");
            return false;
        } else if (adState.ordinal() >= AdState.AD_STATE_INSTALLED.ordinal()
                && ApkInstaller.isPackageInstalled(activity, adEntity.mPkgName)) {
            if (listener != null) {
                listener.onOpenApp(adEntity);
            }
            return false;
        } else if (adState.ordinal() >= AdState.AD_STATE_DOWNLOADED.ordinal() && ((new File
                (getApkPath())).exists())) {
            if (listener != null) {
                listener.onReadyToInstall(adEntity);
            }
            return false;
        }
        DownloadManager.Request request;
        try {
            // A malformed URL or a non-HTTP(S) scheme makes the Request constructor throw, which
            // ends the attempt with false.
            request = new DownloadManager.Request(Uri.parse(adEntity.mDownloadUrl));
        } catch (Throwable e) {
            Log.e("ToSdkAd", "DownloadManager.Request (Throwable)", e);
            return false;
        }
        request.setTitle(adEntity.mSubTitle);
        request.setDescription("应用下载");
        request.allowScanningByMediaScanner();
        request.setNotificationVisibility(DownloadManager.Request
                .VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
        // The file name here must match getApkPath so existence checks find the file; it is built
        // from this.adEntity, not the parameter.
        request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS,
                this.adEntity.mPkgName + "_" + Md5Util.md5(this.adEntity.mDownloadUrl
                        + this.adEntity.hashCode()) + (backupMode ? "backup" : "") + ".apk");
        downloadId = downloadManager.enqueue(request);
        downloadTask = new DownloadTask(this, adEntity, downloadId, getApkPath(), listener);
        registerDownloadReceiver(adEntity);
        // Set right after enqueueing so a repeat call hits the "already in queue" branch.
        adState = AdState.AD_STATE_DOWNLOADING;
        if (listener != null) {
            listener.onDownloadStarted(downloadId, adEntity);
            ToastUtils.show("开始下载...");
        }
        adManager.onAdAppDownloadStart(adEntity);
        reporter.reportDownloadStart(adPosition);
        TLog.d("ToSdkAd", "应用广告开始下载上报");
        return true;
    }

    @Override
    public void openApp(StyleAdEntity adEntity) {
        if (openInstalledApp(adEntity)) {
            // The state becomes ACTIVATED only when the launch succeeded.
            adState = AdState.AD_STATE_ACTIVATED;
        }
    }

    public void setAdEntity(StyleAdEntity adEntity) {
        this.adEntity = adEntity;
    }

    @Override
    public String getDownloadPath() {
        return getApkPath();
    }
}
