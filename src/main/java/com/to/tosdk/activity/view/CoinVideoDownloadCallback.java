/*
 * Passes each download and install stage of the coin video's ad on to CoinVideoAdManager,
 * GlobalAdReporter, the activity's event reports, and the bottom and guide views when they exist.
 * Manager and global reports always use the static ToCoinVideoAdActivity.currentAd, while the
 * views and activity events get the entity passed in. After a download finishes, it asks
 * adController to install the app. onReadyToInstall and onOpenApp do nothing.
 */
package com.to.tosdk.activity.view;

import com.tmsdk.module.ad.StyleAdEntity;
import com.to.base.common.ToastUtils;
import com.to.base.config.AdConfig;
import com.to.tosdk.activity.ad.AdDownloadController.AdDownloadListener;
import com.to.tosdk.ad.coin_video.CoinVideoAdManager;
import com.to.tosdk.ad.global.GlobalAdReporter;

class CoinVideoDownloadCallback implements AdDownloadListener<StyleAdEntity> {
    final ToCoinVideoAdActivity activity;
    /**
     * Fetched once in the constructor, so every callback uses the singleton instance returned at
     * construction time.
     */
    private CoinVideoAdManager coinVideoManager;

    CoinVideoDownloadCallback(ToCoinVideoAdActivity activity) {
        this.activity = activity;
        this.coinVideoManager = CoinVideoAdManager.getInstance();
    }

    @Override
    public void onInstalled(StyleAdEntity entity) {
        this.activity.reportAdEvent(entity, "9000000006", this.activity.getAdType());
        this.coinVideoManager.onAdInstalled(ToCoinVideoAdActivity.currentAd);
        GlobalAdReporter.reportInstalled(ToCoinVideoAdActivity.currentAd);
        if (this.activity.coinBottomAdView != null) {
            this.activity.coinBottomAdView.onInstalled(entity);
        }

        if (this.activity.adGuideView != null) {
            this.activity.adGuideView.onInstalled(entity);
        }
    }

    @Override
    public void onDownloadStarted(long id, StyleAdEntity entity) {
        // Clearing canPlay keeps CoinVideoPlayerListener.onReward from showing the center ad once
        // a download has begun.
        this.activity.canPlay = false;
        this.activity.centerAdView.dismiss();
        this.coinVideoManager.onDownloadStarted(ToCoinVideoAdActivity.currentAd, id);
        GlobalAdReporter.reportDownloadStart(id, ToCoinVideoAdActivity.currentAd);
        this.activity.reportAdEvent(entity, "9000000003", this.activity.getAdType());
        // The guide view is updated and shown only when AdConfig.isShowGuide() allows it, while
        // the bottom view always receives the start.
        if (this.activity.adGuideView != null && AdConfig.isShowGuide()) {
            this.activity.adGuideView.onDownloadStarted(id, entity);
            this.activity.showAdGuide();
        }

        if (this.activity.coinBottomAdView != null) {
            this.activity.coinBottomAdView.onDownloadStarted(id, entity);
        }

    }

    @Override
    public void onDownloadProgress(long id, StyleAdEntity entity, float progress) {
        // Progress ticks go only to the global reporter and the views; no activity event or
        // manager call is made for each tick.
        GlobalAdReporter.reportDownloadProgress(id, progress, ToCoinVideoAdActivity.currentAd);
        if (this.activity.coinBottomAdView != null) {
            this.activity.coinBottomAdView.onDownloadProgress(id, entity, progress);
        }

        if (this.activity.adGuideView != null) {
            this.activity.adGuideView.onDownloadProgress(id, entity, progress);
        }

    }

    @Override
    public void onReadyToInstall(StyleAdEntity entity) {
    }

    @Override
    public void onDownloadCancelled(long id, StyleAdEntity entity) {
        // A cancelled download is shown to the user as a failure and reported to GlobalAdReporter
        // as failed; the manager is not told.
        ToastUtils.show("下载失败");
        GlobalAdReporter.reportDownloadFailed(id, ToCoinVideoAdActivity.currentAd);
        if (this.activity.coinBottomAdView != null) {
            this.activity.coinBottomAdView.onDownloadCancelled(id, entity);
        }

        if (this.activity.adGuideView != null) {
            this.activity.adGuideView.onDownloadCancelled(id, entity);
        }

    }

    @Override
    public void onDownloadFinished(long id, StyleAdEntity entity, String path) {
        // The finished event, the manager and global reports and the view updates all come before
        // installApp, and a second event is reported after the install request.
        this.activity.reportAdEvent(entity, "9000000004", this.activity.getAdType());
        this.coinVideoManager.onDownloadFinished(ToCoinVideoAdActivity.currentAd, path, id);
        GlobalAdReporter.reportDownloadFinished(id, ToCoinVideoAdActivity.currentAd, path);
        if (this.activity.coinBottomAdView != null) {
            this.activity.coinBottomAdView.onDownloadFinished(id, entity, path);
        }

        if (this.activity.adGuideView != null) {
            this.activity.adGuideView.onDownloadFinished(id, entity, path);
        }

        // Installation is requested here, because onReadyToInstall is empty.
        this.activity.adController.installApp(entity);
        this.activity.reportAdEvent(entity, "9000000005", this.activity.getAdType());
    }

    @Override
    public void onOpenApp(StyleAdEntity entity) {
    }
}
