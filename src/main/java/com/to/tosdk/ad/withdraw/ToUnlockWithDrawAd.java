/*
 * Contract for an ad that unlocks a withdrawal of a given amount. Its listener receives display,
 * click, download start and finish, install, activation, unlock and close events.
 */
package com.to.tosdk.ad.withdraw;

import android.support.v7.app.AppCompatActivity;

import com.to.tosdk.ad.download.ToDownloadAd;

public interface ToUnlockWithDrawAd extends ToDownloadAd {

    void showUnlockWithdrawAd(AppCompatActivity activity, float amount, UnlockWithdrawListener listener);

    interface UnlockWithdrawListener {
        void onAdShown(ToUnlockWithDrawAd toAd);

        void onAdClicked(ToUnlockWithDrawAd toAd);

        /**
         * The shown implementation passes -1 as fileSize here.
         */
        void onAdDownloadStarted(ToUnlockWithDrawAd toAd, long fileSize);

        void onDownloadFinished(ToUnlockWithDrawAd toAd, String filePath, long fileSize);

        void onInstalled(ToUnlockWithDrawAd toAd);

        void onAdActivated(ToUnlockWithDrawAd toAd);

        void onUnlock(float coins);

        void onAdClose(ToUnlockWithDrawAd toAd);
    }
}
