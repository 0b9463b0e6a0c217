/*
 * Polls the system DownloadManager once a second on the main thread for one download id and passes
 * progress to a listener. Polling starts as soon as the task is constructed. Each run re-posts
 * itself until the download succeeds or fails, and stop() removes any pending run. On failure, the
 * partial APK file is deleted and the controller's state for the id is reset to normal before the
 * listener is told of the cancel.
 */
package com.to.tosdk.download;

import android.app.DownloadManager;
import android.content.Context;
import android.database.Cursor;
import android.os.Handler;
import android.os.Looper;

import com.tmsdk.TMSDKContext;
import com.tmsdk.module.ad.StyleAdEntity;
import com.to.tosdk.activity.ad.AdDownloadController;
import com.to.tosdk.ad.AdState;

import java.io.File;

public class DownloadTask implements Runnable {

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final AdDownloadController<StyleAdEntity> controller;
    private final StyleAdEntity adEntity;
    private final long downloadId;
    private final String apkPath;
    private final AdDownloadController.AdDownloadListener<StyleAdEntity> listener;

    public DownloadTask(AdDownloadController<StyleAdEntity> controller, StyleAdEntity adEntity, long downloadId,
                        String apkPath, AdDownloadController.AdDownloadListener<StyleAdEntity> listener) {
        this.controller = controller;
        this.adEntity = adEntity;
        this.downloadId = downloadId;
        this.apkPath = apkPath;
        this.listener = listener;
        // Scheduling from the constructor means creating the task is enough to begin polling. The
        // first query happens one second later.
        handler.postDelayed(this, 1000);
    }

    @Override
    public void run() {
        DownloadManager manager = (DownloadManager) TMSDKContext.getApplicationContext()
                .getSystemService(Context.DOWNLOAD_SERVICE);
        // Failed is the default, so a null cursor or an empty result for the id is handled the
        // same way as a failed download.
        int status = DownloadManager.STATUS_FAILED;
        long done = 0;
        long total = 0;
        Cursor cursor = manager.query(new DownloadManager.Query().setFilterById(downloadId));
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                status = cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_STATUS));
                done = cursor.getLong(cursor.getColumnIndex(DownloadManager.COLUMN_BYTES_DOWNLOADED_SO_FAR));
                total = cursor.getLong(cursor.getColumnIndex(DownloadManager.COLUMN_TOTAL_SIZE_BYTES));
            }
            cursor.close();
        }
        if (status == DownloadManager.STATUS_FAILED) {
            new File(apkPath).delete();
            controller.setDownloadState(downloadId, AdState.AD_STATE_NORMAL);
            if (listener != null) {
                listener.onDownloadCancelled(downloadId, adEntity);
            }
            return;
        }
        // Progress is a percentage: 512 of 2048 bytes gives 512 * 100f / 2048 = 25.0. It is
        // skipped while the total is not positive, which also keeps the division from using zero.
        if (total > 0 && listener != null) {
            listener.onDownloadProgress(downloadId, adEntity, done * 100f / total);
        }
        // Only success stops polling without a callback; every other non-failed status re-posts
        // the run. This task sends no callback of its own when the download succeeds.
        if (status != DownloadManager.STATUS_SUCCESSFUL) {
            handler.postDelayed(this, 1000);
        }
    }

    public void stop() {
        handler.removeCallbacks(this);
    }
}
