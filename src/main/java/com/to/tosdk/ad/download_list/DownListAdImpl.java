/*
 * Holds a list of download ads and shows them by launching ToCoinDownloadAdActivity with itself as
 * the argument. It also implements DownListAdListener, so each callback made on it is forwarded to
 * the listener saved by showDownloadListAd, and a null saved listener is skipped. Coin rewards are
 * first broadcast through GlobalAdReporter.
 */
package com.to.tosdk.ad.download_list;

import android.app.Activity;

import com.to.tosdk.activity.view.ToCoinDownloadAdActivity;
import com.to.tosdk.ad.download.ToDownloadAd;
import com.to.tosdk.ad.global.GlobalAdReporter;

import java.util.List;

public class DownListAdImpl implements ToDownListAd, ToDownListAd.DownListAdListener {

    private final List<ToDownloadAd> adList;
    private DownListAdListener listener;

    public DownListAdImpl(List<ToDownloadAd> adList) {
        this.adList = adList;
    }

    @Override
    public List<ToDownloadAd> getAdList() {
        return adList;
    }

    @Override
    public void showDownloadListAd(Activity activity, int[] coinCounts, boolean needCommitCoin, DownListAdListener listener) {
        // Saved before the activity starts; a later show call replaces it, so only the newest
        // listener receives forwarded events.
        this.listener = listener;
        ToCoinDownloadAdActivity.start(activity, this, coinCounts, needCommitCoin);
    }

    @Override
    public void onDownloadStarted(ToDownloadAd ad, long downloadId) {
        if (listener != null) {
            listener.onDownloadStarted(ad, downloadId);
        }
    }

    @Override
    public void onDownloadFinished(ToDownloadAd ad, String path, long downloadId) {
        if (listener != null) {
            listener.onDownloadFinished(ad, path, downloadId);
        }
    }

    @Override
    public void onAppInstalled(ToDownloadAd ad) {
        if (listener != null) {
            listener.onAppInstalled(ad);
        }
    }

    @Override
    public void onCoinRewarded(ToDownloadAd ad, int coinIndex, int coinCount) {
        // The global report runs even when no listener is set, so global coin listeners see every
        // reward passed in here.
        GlobalAdReporter.reportCoinReward(coinCount);
        if (listener != null) {
            listener.onCoinRewarded(ad, coinIndex, coinCount);
        }
    }

    @Override
    public void onCoinLimitReached(ToDownloadAd ad) {
        if (listener != null) {
            listener.onCoinLimitReached(ad);
        }
    }
}
