/*
 * Callbacks for ad downloads, each keyed by a download id: start, progress, finish with a path,
 * and failure, plus an install event that carries only the ad.
 */
package com.to.tosdk.download;

import com.to.tosdk.ad.download.ToDownloadAd;

public interface GlobalDownloadListener {
    void onDownloadStart(long downloadId, ToDownloadAd ad);

    void onDownloadProgress(long downloadId, float progress, ToDownloadAd ad);

    void onDownloadFinished(long downloadId, ToDownloadAd ad, String path);

    void onDownloadFailed(long downloadId, ToDownloadAd ad);

    void onInstalled(ToDownloadAd ad);
}
