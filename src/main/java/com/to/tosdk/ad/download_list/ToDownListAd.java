/*
 * Contract for a batch of download ads shown together with a coin-count array, plus the listener
 * that receives download, install, coin-reward and coin-limit events for each ad.
 */
package com.to.tosdk.ad.download_list;

import android.app.Activity;

import com.to.tosdk.ad.download.ToDownloadAd;

import java.util.List;

public interface ToDownListAd {

    List<ToDownloadAd> getAdList();

    void showDownloadListAd(Activity activity, int[] coinCounts, boolean needCommitCoin, DownListAdListener listener);

    interface DownListAdListener {
        void onDownloadStarted(ToDownloadAd ad, long downloadId);

        void onDownloadFinished(ToDownloadAd ad, String path, long downloadId);

        void onAppInstalled(ToDownloadAd ad);

        void onCoinRewarded(ToDownloadAd ad, int coinIndex, int coinCount);

        void onCoinLimitReached(ToDownloadAd ad);
    }
}
