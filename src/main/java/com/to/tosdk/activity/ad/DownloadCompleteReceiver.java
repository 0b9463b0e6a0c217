/*
 * Listens for download-complete broadcasts. When the finished download is the controller's own, it
 * logs the ad's package and moves the controller to the downloaded state.
 */
package com.to.tosdk.activity.ad;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.tmsdk.module.ad.StyleAdEntity;
import com.to.base.common.TLog;
import com.to.tosdk.ad.AdState;

class DownloadCompleteReceiver extends BroadcastReceiver {

    private final AdDownloadController<StyleAdEntity> controller;
    private final StyleAdEntity adEntity;

    DownloadCompleteReceiver(AdDownloadController<StyleAdEntity> controller, StyleAdEntity adEntity) {
        this.controller = controller;
        this.adEntity = adEntity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // A broadcast without the id extra yields -1. Any id that differs from the controller's
        // current download id is ignored.
        long downloadId = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1);
        if (downloadId == controller.getDownloadId()) {
            TLog.d("ToSdkAd", "应用广告下载完成", adEntity.mPkgName);
            controller.onDownloadStateChanged(downloadId, AdState.AD_STATE_DOWNLOADED);
        }
    }
}
