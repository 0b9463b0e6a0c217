/*
 * Declares a coin-rewarded video ad, shown from an Activity with an array of coin counts and a
 * flag for committing coins. It also declares the listener that receives display, click, close,
 * video, download, install, coin and finish events, on top of the inherited download-ad accessors.
 */
package com.to.tosdk.ad.coin_video;

import android.app.Activity;

import com.to.tosdk.ad.download.ToDownloadAd;

public interface ToCoinVideoAd extends ToDownloadAd {

    void showCoinVideoAd(Activity activity, int[] coinCounts, boolean needCommitCoin, CoinVideoListener listener);

    interface CoinVideoListener {
        void onAdShown(ToCoinVideoAd ad);

        void onAdClicked(ToCoinVideoAd ad);

        void onCloseClick(ToCoinVideoAd ad);

        void onAdClosed(ToCoinVideoAd ad);

        void onVideoCompleted(ToCoinVideoAd ad);

        void onAdActivated(ToCoinVideoAd ad);

        void onAdInstalled(ToCoinVideoAd ad);

        void onDownloadStarted(ToCoinVideoAd ad, long downloadId);

        void onDownloadFinished(ToCoinVideoAd ad, String path, long downloadId);

        /**
         * coinIndex and coinCount come from the caller of this callback and are passed through
         * unchanged.
         */
        void onCoinRewarded(ToCoinVideoAd ad, int coinIndex, int coinCount);

        void onAdFinished(ToCoinVideoAd ad);
    }
}
