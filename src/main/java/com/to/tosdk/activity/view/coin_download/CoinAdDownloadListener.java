/*
 * Reacts to download and install events on the new coin download screen. Each step is reported to
 * the activity's statistics and to GlobalAdReporter, and the adapter is refreshed. The events
 * chain on their own: a finished download goes straight to install, an install goes straight to
 * opening the app, and opening the app counts the ad as finished, re-sorts the list and shows the
 * finish tip.
 */
package com.to.tosdk.activity.view.coin_download;

import com.tmsdk.module.ad.StyleAdEntity;
import com.to.base.common.ToastUtils;
import com.to.tosdk.activity.ad.AdDownloadController;
import com.to.tosdk.ad.download_list_new.ToDownloadAdNew;
import com.to.tosdk.ad.global.GlobalAdReporter;

class CoinAdDownloadListener implements AdDownloadController.AdDownloadListener<StyleAdEntity> {
    final ToCoinDownloadNewActivity activity;

    CoinAdDownloadListener(ToCoinDownloadNewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDownloadStarted(long downloadId, StyleAdEntity adEntity) {
        // Item ids 9000000003 to 9000000007 mark the stages in order: download started, download
        // finished, install launched, installed, opened.
        activity.reportEvent("9000000003", adEntity);
        GlobalAdReporter.reportDownloadStart(downloadId, activity.findAdByEntity(adEntity));
        activity.adapter.notifyDataSetChanged();
    }

    @Override
    public void onDownloadProgress(long downloadId, StyleAdEntity adEntity, float progress) {
        GlobalAdReporter.reportDownloadProgress(downloadId, progress, activity.findAdByEntity(adEntity));
    }

    @Override
    public void onDownloadFinished(long downloadId, StyleAdEntity adEntity, String path) {
        activity.reportEvent("9000000004", adEntity);
        GlobalAdReporter.reportDownloadFinished(downloadId, activity.findAdByEntity(adEntity), path);
        // Calls onReadyToInstall directly, so installation is launched without waiting for a tap.
        onReadyToInstall(adEntity);
    }

    @Override
    public void onReadyToInstall(StyleAdEntity adEntity) {
        // findAdByEntity has to find a matching ad here, because the install runs through that
        // ad's own task.
        activity.findAdByEntity(adEntity).getAdTask().installApp(adEntity);
        activity.reportEvent("9000000005", adEntity);
    }

    @Override
    public void onInstalled(StyleAdEntity adEntity) {
        ToDownloadAdNew ad = activity.findAdByEntity(adEntity);
        activity.reportEvent("9000000006", adEntity);
        GlobalAdReporter.reportInstalled(ad);
        // Opens the app straight after installation, so the activation report and the finish count
        // follow without any user action.
        onOpenApp(adEntity);
    }

    @Override
    public void onOpenApp(StyleAdEntity adEntity) {
        ToDownloadAdNew ad = activity.findAdByEntity(adEntity);
        ad.getAdTask().openApp(adEntity);
        activity.reportEvent("9000000007", adEntity);
        activity.adManager.onAdActivated(ad);
        // Raised once for each onOpenApp call, before the list is re-sorted and the finish tip is
        // shown.
        activity.finishedCount++;
        activity.adapter.sortAds();
        activity.adapter.notifyDataSetChanged();
        activity.showFinishTip();
        activity.hideFingerAnimation();
    }

    @Override
    public void onDownloadCancelled(long downloadId, StyleAdEntity adEntity) {
        // A cancelled download is shown to the user and reported to GlobalAdReporter as a failure.
        ToastUtils.show("下载失败");
        GlobalAdReporter.reportDownloadFailed(downloadId, activity.findAdByEntity(adEntity));
        activity.adapter.notifyDataSetChanged();
    }
}
