/*
 * Passes each download and install stage of the reward video's ad on to adController, the
 * activity's event reports, videoAdManager and GlobalAdReporter. Activity events always use
 * ToRewardAdActivity.currentAd's entity, not the entity passed in, while adController gets the
 * passed entity. Both onReadyToInstall and onDownloadFinished call installApp.
 */
package com.to.tosdk.activity.view;

import com.tmsdk.module.ad.StyleAdEntity;
import com.to.base.common.ToastUtils;
import com.to.tosdk.activity.ad.AdDownloadController.AdDownloadListener;
import com.to.tosdk.ad.global.GlobalAdReporter;

class RewardAdDownloadCallback implements AdDownloadListener<StyleAdEntity> {
    final ToRewardAdActivity activity;

    RewardAdDownloadCallback(ToRewardAdActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReadyToInstall(StyleAdEntity entity) {
        this.activity.adController.installApp(entity);
        this.activity.reportAdEvent(ToRewardAdActivity.currentAd.getAdEntity(), "9000000005", this.activity.getAdType());
    }

    @Override
    public void onInstalled(StyleAdEntity entity) {
        // An installed app is opened right away, so two event codes are reported one after the
        // other here.
        this.activity.adController.openApp(entity);
        this.activity.reportAdEvent(ToRewardAdActivity.currentAd.getAdEntity(), "9000000006", this.activity.getAdType());
        this.activity.reportAdEvent(ToRewardAdActivity.currentAd.getAdEntity(), "9000000007", this.activity.getAdType());
        this.activity.videoAdManager.onAdInstalled(ToRewardAdActivity.currentAd);
        GlobalAdReporter.reportInstalled(ToRewardAdActivity.currentAd);
    }

    @Override
    public void onDownloadStarted(long id, StyleAdEntity entity) {
        this.activity.reportAdEvent(ToRewardAdActivity.currentAd.getAdEntity(), "9000000003", this.activity.getAdType());
        this.activity.videoAdManager.onDownloadStarted(ToRewardAdActivity.currentAd, id);
        GlobalAdReporter.reportDownloadStart(id, ToRewardAdActivity.currentAd);
    }

    @Override
    public void onDownloadProgress(long id, StyleAdEntity entity, float progress) {
        GlobalAdReporter.reportDownloadProgress(id, progress, ToRewardAdActivity.currentAd);
    }

    @Override
    public void onOpenApp(StyleAdEntity entity) {
        // Opening the app also counts as activation for videoAdManager; onInstalled does not call
        // onAdActivated.
        this.activity.adController.openApp(entity);
        this.activity.reportAdEvent(ToRewardAdActivity.currentAd.getAdEntity(), "9000000007", this.activity.getAdType());
        this.activity.videoAdManager.onAdActivated(ToRewardAdActivity.currentAd);
    }

    @Override
    public void onDownloadCancelled(long id, StyleAdEntity entity) {
        // A cancellation reaches only the toast and the global reporter.
        ToastUtils.show("下载失败");
        GlobalAdReporter.reportDownloadFailed(id, ToRewardAdActivity.currentAd);
    }

    @Override
    public void onDownloadFinished(long id, StyleAdEntity entity, String path) {
        // Installation is requested before the two events and before the manager and global
        // reports.
        this.activity.adController.installApp(entity);
        this.activity.reportAdEvent(ToRewardAdActivity.currentAd.getAdEntity(), "9000000004", this.activity.getAdType());
        this.activity.reportAdEvent(ToRewardAdActivity.currentAd.getAdEntity(), "9000000005", this.activity.getAdType());
        this.activity.videoAdManager.onDownloadFinished(ToRewardAdActivity.currentAd, path, id);
        GlobalAdReporter.reportDownloadFinished(id, ToRewardAdActivity.currentAd, path);
    }
}
