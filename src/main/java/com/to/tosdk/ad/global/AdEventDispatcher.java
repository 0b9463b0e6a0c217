/*
 * Application-wide broadcast receiver that tracks pending ad downloads. Events added through
 * dispatch are matched to download-complete broadcasts by download ID; a match is marked
 * downloaded, reported and sent to the installer. Package-added broadcasts are matched by package
 * name; a match is marked installed, removed and has its coins granted, either locally or after a
 * server commit. init must run first, because it supplies the context used for installs.
 */
package com.to.tosdk.ad.global;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.to.base.common.ToastUtils;
import com.to.base.core.ApkInstaller;
import com.to.base.network.CoinBusinessType;
import com.to.base.network2.ResultCallback;
import com.to.base.network2.WithdrawApi;
import com.to.tosdk.ToSdkAd;
import com.to.tosdk.ad.AdState;
import com.to.tosdk.ad.reserve.AdDownloadEvent;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;

public class AdEventDispatcher extends BroadcastReceiver {

    private static final AdEventDispatcher INSTANCE = new AdEventDispatcher();
    /**
     * A copy-on-write list lets onReceive remove an event while it loops over a snapshot, without
     * a ConcurrentModificationException.
     */
    private final List<AdDownloadEvent> events = new CopyOnWriteArrayList<>();
    private Context context;
    private AdDownloadEvent floatingAd;

    public static AdEventDispatcher getInstance() {
        return INSTANCE;
    }

    public void init(Context appContext) {
        // Calling init again with the same application context returns early; a different context
        // registers this receiver again.
        if (appContext.getApplicationContext() == context) {
            return;
        }
        context = appContext.getApplicationContext();
        context.registerReceiver(this, new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
        IntentFilter packageFilter = new IntentFilter(Intent.ACTION_PACKAGE_ADDED);
        // Package broadcasts carry a package: URI, so without this scheme the filter matches
        // nothing.
        packageFilter.addDataScheme("package");
        context.registerReceiver(this, packageFilter);
    }

    public void dispatch(AdDownloadEvent event) {
        events.add(event);
    }

    public void addFloatingAd(AdDownloadEvent event) {
        floatingAd = event;
        dispatch(event);
    }

    public AdDownloadEvent getFloatingAd() {
        return floatingAd;
    }

    public void handleClick(AdDownloadEvent event) {
        if (event.adState == AdState.AD_STATE_DOWNLOADED) {
            ApkInstaller.installApk(context, event.downloadPath);
        } else if (event.adState == AdState.AD_STATE_DOWNLOADING) {
            ToastUtils.show("已在下载队列中");
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        boolean downloaded = DownloadManager.ACTION_DOWNLOAD_COMPLETE.equals(intent.getAction());
        for (AdDownloadEvent event : events) {
            if (downloaded) {
                // A match needs both the broadcast's ID (-1 if the extra is missing) and an
                // existing file. Matched events stay in the list until their package is installed.
                if (event.downloadId == intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1)
                        && new File(event.downloadPath).exists()) {
                    event.adState = AdState.AD_STATE_DOWNLOADED;
                    GlobalAdReporter.reportDownloadFinished(event.downloadId, event, event.downloadPath);
                    ApkInstaller.installApk(context, event.downloadPath);
                }
            } else if (intent.getData() != null
                    && event.getAdEntity().mPkgName.equals(intent.getData().getSchemeSpecificPart())) {
                // Reached for package-added broadcasts whose name equals the entity's mPkgName.
                // The event leaves the list before coins are granted, so later broadcasts for that
                // package no longer find it.
                event.adState = AdState.AD_STATE_INSTALLED;
                events.remove(event);
                GlobalAdReporter.reportInstalled(event);
                grantCoins(event);
            }
        }
    }

    private void grantCoins(final AdDownloadEvent event) {
        // Zero or negative coins grant nothing; uncommitted coins are reported locally at once.
        if (event.coinCount <= 0) {
            return;
        }
        if (!event.needCommitCoin) {
            GlobalAdReporter.reportCoinReward(event.coinCount);
            return;
        }
        // Coins are reported only if the server call succeeds and its JSON code is not -1. A
        // failure shows a toast, and unparsable JSON is only logged.
        WithdrawApi.commitCoin(event.adType, CoinBusinessType.VIDEO_INSTALL, event.coinCount, ToSdkAd.sDeviceId,
                UUID.randomUUID().toString(), "", new ResultCallback<String>() {
                    @Override
                    public void onSuccess(int code, String result) {
                        try {
                            if (new JSONObject(result).optInt("code") != -1) {
                                GlobalAdReporter.reportCoinReward(event.coinCount);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(int code, String msg) {
                        ToastUtils.show("领取失败，请检查网络");
                    }
                });
    }
}
