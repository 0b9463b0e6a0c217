/*
 * Shows an unlock-withdraw ad as a dialog backed by a new StyleAdDownloader for this ad's entity.
 * The positive button starts the download. The downloader's callbacks then run from start through
 * finish and install to opening the app, each reported to GlobalAdReporter and the caller's
 * listener. Opening releases the downloader and calls onUnlock with the amount, and the negative
 * button releases it and reports a close.
 */
package com.to.tosdk.ad.withdraw;

import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;

import com.lib.tosdk.R;
import com.tmsdk.module.ad.StyleAdEntity;
import com.to.base.common.ToastUtils;
import com.to.tosdk.ToSdkAd;
import com.to.tosdk.activity.ad.AdDownloadController;
import com.to.tosdk.activity.ad.StyleAdDownloader;
import com.to.tosdk.ad.download.DownloadAdImpl;
import com.to.tosdk.ad.global.GlobalAdReporter;

import java.io.File;

public class UnlockWithDrawAdImpl extends DownloadAdImpl implements ToUnlockWithDrawAd {

    public UnlockWithDrawAdImpl(StyleAdEntity adEntity) {
        super(adEntity);
    }

    @Override
    public void showUnlockWithdrawAd(AppCompatActivity activity, final float amount, final UnlockWithdrawListener listener) {
        // Each call creates its own downloader, released either when the app opens or by the close
        // button.
        final StyleAdDownloader downloader = new StyleAdDownloader(activity, getAdEntity(),
                ToSdkAd.TO_NATIVE_UNLOCK_WITHDRAW_AD, false);
        downloader.setListener(new AdDownloadController.AdDownloadListener<StyleAdEntity>() {
            @Override
            public void onDownloadStarted(long downloadId, StyleAdEntity adEntity) {
                GlobalAdReporter.reportDownloadStart(downloadId, UnlockWithDrawAdImpl.this);
                // The size is not known at start, so -1 is sent; the finish callback reports the
                // file's real length.
                listener.onAdDownloadStarted(UnlockWithDrawAdImpl.this, -1);
            }

            @Override
            public void onDownloadProgress(long downloadId, StyleAdEntity adEntity, float progress) {
                GlobalAdReporter.reportDownloadProgress(downloadId, progress, UnlockWithDrawAdImpl.this);
            }

            @Override
            public void onDownloadFinished(long downloadId, StyleAdEntity adEntity, String path) {
                GlobalAdReporter.reportDownloadFinished(downloadId, UnlockWithDrawAdImpl.this, path);
                listener.onDownloadFinished(UnlockWithDrawAdImpl.this, path, new File(path).length());
                // Installation starts right after both finish reports.
                downloader.installApp(adEntity);
            }

            @Override
            public void onReadyToInstall(StyleAdEntity adEntity) {
                downloader.installApp(adEntity);
            }

            @Override
            public void onInstalled(StyleAdEntity adEntity) {
                GlobalAdReporter.reportInstalled(UnlockWithDrawAdImpl.this);
                listener.onInstalled(UnlockWithDrawAdImpl.this);
                // Installing leads straight into opening the app, so the unlock fires after an
                // install as well as after a direct open.
                onOpenApp(adEntity);
            }

            @Override
            public void onOpenApp(StyleAdEntity adEntity) {
                downloader.openApp(adEntity);
                downloader.release();
                listener.onAdActivated(UnlockWithDrawAdImpl.this);
                listener.onUnlock(amount);
            }

            @Override
            public void onDownloadCancelled(long downloadId, StyleAdEntity adEntity) {
                // A cancellation shows a toast and reports the failure globally, but the caller's
                // listener hears nothing.
                ToastUtils.show("下载失败");
                GlobalAdReporter.reportDownloadFailed(downloadId, UnlockWithDrawAdImpl.this);
            }
        });
        new AlertDialog.Builder(activity)
                .setTitle(getSubTitle())
                .setMessage(activity.getString(R.string.to_unlock_withdraw_tips, amount))
                .setPositiveButton(getAdEntity().mBtnText, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The click is reported only when startDownload returns true; otherwise
                        // the dialog just closes with no callback.
                        if (downloader.startDownload(getAdEntity())) {
                            downloader.handleClick(getAdEntity());
                            listener.onAdClicked(UnlockWithDrawAdImpl.this);
                        }
                    }
                })
                .setNegativeButton(R.string.to_close, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        downloader.release();
                        listener.onAdClose(UnlockWithDrawAdImpl.this);
                    }
                })
                .show();
        // Shown is reported once the dialog is up. Closing it without a button, such as with back,
        // runs neither handler, so no close is reported.
        downloader.onAdShown(getAdEntity());
        listener.onAdShown(this);
    }
}
