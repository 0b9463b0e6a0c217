/*
 * Download ad that also exposes its state, its coin amount and its downloader task, with hooks to
 * listen to the task, release it and mark the ad displayed, returning whether that took effect.
 */
package com.to.tosdk.ad.download_list_new;

import com.tmsdk.module.ad.StyleAdEntity;
import com.to.tosdk.activity.ad.AdDownloadController;
import com.to.tosdk.activity.ad.StyleAdDownloader;
import com.to.tosdk.ad.AdState;
import com.to.tosdk.ad.download.ToDownloadAd;

public interface ToDownloadAdNew extends ToDownloadAd {
    AdState getAdState();

    int getCoinCount();

    StyleAdDownloader getAdTask();

    void releaseAdTask();

    void registerAdListener(AdDownloadController.AdDownloadListener<StyleAdEntity> listener);

    boolean displayAd(StyleAdEntity adEntity);
}
