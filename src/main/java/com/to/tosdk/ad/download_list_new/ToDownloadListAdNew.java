/*
 * Contract for a list of new-style download ads, shown with one coin amount, an auto-guide flag
 * and a top-stack coin count, and its listener for shown, clicked, activated and page-exit events.
 */
package com.to.tosdk.ad.download_list_new;

import android.app.Activity;

import java.util.List;

public interface ToDownloadListAdNew {

    List<ToDownloadAdNew> getAdList();

    void showDownloadListAd(Activity activity, int coinCount, boolean autoGuide, int topStackCoinCount,
                            DownloadListNewListener listener);

    interface DownloadListNewListener {
        void onAdShown(ToDownloadAdNew ad);

        void onAdClicked(ToDownloadAdNew ad);

        void onAdActivated(ToDownloadAdNew ad);

        void onPageExit(ToDownloadAdNew ad);
    }
}
