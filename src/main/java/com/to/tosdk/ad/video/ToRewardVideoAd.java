/*
 * Contract for a rewarded video ad shown from an Activity. Its listener receives display, click,
 * close, video-completion, download, install, activation and finish events, and VideoAdManager
 * drops the listener once onAdFinished is delivered.
 */
package com.to.tosdk.ad.video;

import android.app.Activity;

import com.to.tosdk.ad.download.ToDownloadAd;

public interface ToRewardVideoAd extends ToDownloadAd {

    void showRewardVideoAd(Activity activity, RewardVideoListener listener);

    interface RewardVideoListener {
        void onAdShown(ToRewardVideoAd ad);

        void onAdClicked(ToRewardVideoAd ad);

        void onCloseClick(ToRewardVideoAd ad);

        void onVideoCompleted(ToRewardVideoAd ad);

        void onAdActivated(ToRewardVideoAd ad);

        void onAdInstalled(ToRewardVideoAd ad);

        void onDownloadStarted(ToRewardVideoAd ad, long downloadId);

        void onDownloadFinished(ToRewardVideoAd ad, String path, long downloadId);

        void onAdFinished(ToRewardVideoAd ad);
    }
}
