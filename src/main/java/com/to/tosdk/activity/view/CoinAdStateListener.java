/*
 * Connects a coin ad's download lifecycle to the owning fragment. At each stage it does three
 * things: it updates the fragment's play state and event reports, it forwards the stage to the
 * fragment's presenter and to GlobalAdReporter, and it swaps the overlay and loading views.
 * Reporting uses fragment.ad, while the install request uses the callback's own ad argument. Once
 * the app is installed, the listener opens it. It then either commits the coin reward to the
 * server through CoinCommitCallback or rewards locally, depending on fragment.needCommitCoin.
 */
package com.to.tosdk.activity.view;

import android.view.View;

import com.tmsdk.module.ad.StyleAdEntity;
import com.to.base.common.ToastUtils;
import com.to.base.network.CoinBusinessType;
import com.to.tosdk.ToAdFlavorConfig;
import com.to.tosdk.activity.ad.AdDownloadController;
import com.to.tosdk.ad.global.GlobalAdReporter;

class CoinAdStateListener implements AdDownloadController.AdDownloadListener<StyleAdEntity> {

    /**
     * Package-visible so that CoinCommitCallback can reach the fragment's views, presenter, coin
     * counts and retry counter through this listener.
     */
    final ToCoinAdFragment fragment;

    CoinAdStateListener(ToCoinAdFragment parent) {
        this.fragment = parent;
    }

    @Override
    public void onDownloadStarted(long downloadId, StyleAdEntity ad) {
        ToCoinAdFragment.setPlayState(fragment, 2);
        ToCoinAdFragment.reportEvent(fragment, "9000000003");
        fragment.coinAdPresenter.onDownloadStarted(fragment.ad, downloadId);
        GlobalAdReporter.reportDownloadStart(downloadId, fragment.ad);

        // Shows the overlay and hides the loading view, then resets progress to 0 so that a
        // restarted download begins from an empty bar.
        fragment.overlayView.setVisibility(View.VISIBLE);
        fragment.loadingView.setVisibility(View.INVISIBLE);
        ToCoinAdFragment.updateProgress(fragment, 0f);
    }

    @Override
    public void onDownloadProgress(long downloadId, StyleAdEntity ad, float progress) {
        GlobalAdReporter.reportDownloadProgress(downloadId, progress, fragment.ad);
        // The progress value reaches the reporter and the fragment unchanged; this method does no
        // scaling or clamping.
        ToCoinAdFragment.updateProgress(fragment, progress);
    }

    @Override
    public void onDownloadFinished(long downloadId, StyleAdEntity ad, String downloadPath) {
        ToCoinAdFragment.setPlayState(fragment, 3);
        // The path is stored before the presenter and reporter are notified, so the fragment
        // already holds it when they run.
        fragment.downloadPath = downloadPath;
        ToastUtils.show(fragment.ad.getSubTitle() + " 已经下载完成");
        ToCoinAdFragment.reportEvent(fragment, "9000000004");
        fragment.coinAdPresenter.onDownloadFinished(fragment.ad, downloadPath, downloadId);
        GlobalAdReporter.reportDownloadFinished(downloadId, fragment.ad, downloadPath);

        // Installation is requested right after the finish events are reported. The view swap
        // below reverses the one made in onDownloadStarted.
        fragment.downloader.installApp(ad);
        ToCoinAdFragment.reportEvent(fragment, "9000000005");

        fragment.overlayView.setVisibility(View.INVISIBLE);
        fragment.loadingView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onDownloadCancelled(long downloadId, StyleAdEntity ad) {
        // A cancel is reported as a failed download only; play state, views and presenter are left
        // unchanged.
        GlobalAdReporter.reportDownloadFailed(downloadId, fragment.ad);
    }

    @Override
    public void onOpenApp(StyleAdEntity ad) { //不需要这个动作

    }

    @Override
    public void onReadyToInstall(StyleAdEntity ad) { //不需要这个动作

    }

    @Override
    public void onInstalled(StyleAdEntity ad) {
        ToCoinAdFragment.setPlayState(fragment, 4);
        fragment.coinAdPresenter.onAppInstalled(fragment.ad);
        ToCoinAdFragment.reportEvent(fragment, "9000000006");
        GlobalAdReporter.reportInstalled(fragment.ad);
        // The installed app is opened immediately, and its open is logged before any coin is
        // granted.
        fragment.downloader.openApp(fragment.ad.getAdEntity());
        ToCoinAdFragment.reportEvent(fragment, "9000000007");
        fragment.downloader.logAdEvent(fragment.ad.getAdEntity());

        // When needCommitCoin is true, the reward goes through a server commit whose result is
        // handled by CoinCommitCallback. Otherwise the toast and onCoinRewarded run at once with
        // the same amount, coinCounts.get(0), and 0 as the second argument.
        if (fragment.needCommitCoin) {
            ToCoinAdFragment.commitCoin(fragment, fragment.coinCounts.get(0), CoinBusinessType.APP_DOWNLOAD, new CoinCommitCallback(this));
        } else {
            ToastUtils.show(String.format("成功领取%d" + ToAdFlavorConfig.sCoinText, fragment.coinCounts.get(0)));
            fragment.coinAdPresenter.onCoinRewarded(fragment.ad, 0, fragment.coinCounts.get(0));
        }
    }
}
