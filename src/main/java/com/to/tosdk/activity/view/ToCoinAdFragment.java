/*
 * Shows one download-for-coins ad page inside ToCoinDownloadAdActivity's pager and steps it
 * through a staged flow: download, install, open the app, then try it, with the later stages
 * paying coins. It takes the ad, the presenter, the coin amounts and the commit flag from the host
 * activity. It drives its own StyleAdDownloader, whose CoinAdStateListener calls back into the
 * static helpers here. Progress through the stages is kept in playState. Coins are either
 * committed to the withdraw server or granted locally and reported to the presenter.
 */
package com.to.tosdk.activity.view;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lib.tosdk.R;
import com.tmsdk.module.ad.StyleAdEntity;
import com.to.base.common.ImageLoader;
import com.to.base.common.ToastUtils;
import com.to.base.network.CoinBusinessType;
import com.to.base.network2.ResultCallback;
import com.to.base.network2.WithdrawApi;
import com.to.tosdk.StatHelper;
import com.to.tosdk.ToAdFlavorConfig;
import com.to.tosdk.ToSdkAd;
import com.to.tosdk.activity.ad.AdDownloadController;
import com.to.tosdk.activity.ad.StyleAdDownloader;
import com.to.tosdk.ad.download.ToDownloadAd;
import com.to.tosdk.ad.download_list.ToDownListAd;

import java.util.List;
import java.util.UUID;

public class ToCoinAdFragment extends Fragment implements View.OnClickListener {

    ToDownloadAd ad;
    ToDownListAd.DownListAdListener coinAdPresenter;
    AdDownloadController<StyleAdEntity> downloader;
    List<Integer> coinCounts;
    boolean needCommitCoin;
    /**
     * Stage of the flow. Stage 3 makes the claim button install the app, 4 unlocks open-app and 5
     * unlocks try-play. setPlayState also relabels a button for stages 2 to 6.
     */
    int playState;
    String downloadPath;
    TextView overlayView;
    View loadingView;
    TextView claimTitleView;
    TextView claimButton;
    boolean coinClaimed;
    int retryCount = 2;
    TextView openAppStatusView;
    TextView openAppView;
    /**
     * While true, taps on openAppView are ignored; tryPlayCoinsExhausted below does the same for
     * tryPlayView.
     */
    boolean openAppCoinsExhausted;
    int openAppRetryCount = 2;
    TextView tryPlayStatusView;
    TextView tryPlayView;
    boolean tryPlayCoinsExhausted;
    int tryPlayRetryCount = 2;

    /**
     * Only the page position is stored. The ad is looked up from the activity's static adList when
     * the view is created, so the fragment can be rebuilt from its arguments.
     */
    static ToCoinAdFragment newInstance(int position) {
        ToCoinAdFragment fragment = new ToCoinAdFragment();
        Bundle arguments = new Bundle();
        arguments.putInt("position", position);
        fragment.setArguments(arguments);
        return fragment;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Requires the host to be ToCoinDownloadAdActivity, with its static adList and
        // coinAdPresenter already set by start; with any other host the cast fails.
        ToCoinDownloadAdActivity activity = (ToCoinDownloadAdActivity) getActivity();
        ad = ToCoinDownloadAdActivity.adList.get(getArguments().getInt("position"));
        coinAdPresenter = ToCoinDownloadAdActivity.coinAdPresenter;
        coinCounts = activity.coinCounts;
        needCommitCoin = activity.needCommitCoin;
        // Each page owns its own downloader, and onDestroy releases it.
        downloader = new StyleAdDownloader(activity, ad.getAdEntity(), ToSdkAd.TO_COIN_DOWNLOAD_AD, false);
        downloader.setListener(new CoinAdStateListener(this));

        View view = inflater.inflate(R.layout.to_fragment_coin_ad, container, false);
        new ImageLoader().load(view.findViewById(R.id.iv_icon), ad.getIconUrl());
        ((TextView) view.findViewById(R.id.tv_title)).setText(ad.getSubTitle());
        overlayView = view.findViewById(R.id.tv_progress);
        loadingView = view.findViewById(R.id.tv_guide);
        claimTitleView = view.findViewById(R.id.tv_claim_title);
        claimButton = view.findViewById(R.id.tv_claim);
        openAppStatusView = view.findViewById(R.id.tv_open_app_status);
        openAppView = view.findViewById(R.id.tv_open_app);
        tryPlayStatusView = view.findViewById(R.id.tv_try_play_status);
        tryPlayView = view.findViewById(R.id.tv_try_play);
        // coinCounts needs at least three entries. Index 0 fills the install tip, 1 the open-app
        // reward and 2 the try-play reward; fewer entries throw IndexOutOfBoundsException here.
        claimTitleView.setText(getString(R.string.to_coin_install_tips, coinCounts.get(0), ToAdFlavorConfig.sCoinText));
        openAppStatusView.setText(getString(R.string.to_coin_open_tips, coinCounts.get(1), ToAdFlavorConfig.sCoinText));
        tryPlayStatusView.setText(getString(R.string.to_coin_try_play_tips, coinCounts.get(2), ToAdFlavorConfig.sCoinText));
        claimButton.setText(ad.getAdEntity().mBtnText);
        claimButton.setOnClickListener(this);
        openAppView.setOnClickListener(this);
        tryPlayView.setOnClickListener(this);

        // Marks the ad shown and reports 9000000001 each time the view is created. This can happen
        // more than once when the pager rebuilds the page's view.
        downloader.onAdShown(ad.getAdEntity());
        reportEvent(this, "9000000001");
        return view;
    }

    @Override
    public void onClick(View v) {
        StyleAdEntity entity = ad.getAdEntity();
        if (v == claimButton) {
            // In stage 3 the claim button installs the downloaded package. Otherwise it tries to
            // start a download and, only if startDownload returns true, handles the click and
            // reports 9000000002.
            if (playState == 3) {
                downloader.installApp(entity);
            } else if (downloader.startDownload(entity)) {
                downloader.handleClick(entity);
                reportEvent(this, "9000000002");
            }
        } else if (v == openAppView && playState == 4 && !openAppCoinsExhausted) {
            downloader.openApp(entity);
            // The stage is advanced before the coins are granted, so a second tap fails the stage
            // check and pays nothing.
            setPlayState(this, 5);
            grantCoins(1, CoinBusinessType.APP_OPEN, new ActivateCoinCallback(this));
        } else if (v == tryPlayView && playState == 5 && !tryPlayCoinsExhausted) {
            downloader.openApp(entity);
            setPlayState(this, 6);
            grantCoins(2, CoinBusinessType.APP_TRY_PLAY, new TryPlayCoinCallback(this));
        }
    }

    /**
     * With needCommitCoin, the amount at coinIndex is sent to the server and the callback decides
     * what follows. Otherwise a toast is shown and the presenter is told at once. Example:
     * coinIndex 2 with coinCounts [100, 50, 30] grants 30.
     */
    private void grantCoins(int coinIndex, CoinBusinessType businessType, ResultCallback<String> callback) {
        if (needCommitCoin) {
            commitCoin(this, coinCounts.get(coinIndex), businessType, callback);
        } else {
            // The coin amount goes into the %d placeholder and the configured coin text follows
            // it.
            ToastUtils.show(String.format("成功领取%d" + ToAdFlavorConfig.sCoinText, coinCounts.get(coinIndex)));
            coinAdPresenter.onCoinRewarded(ad, coinIndex, coinCounts.get(coinIndex));
        }
    }

    @Override
    public void onDestroy() {
        // Releases the downloader created in onCreateView.
        downloader.release();
        super.onDestroy();
    }

    /**
     * Static so that callbacks outside this class can drive the stage. Stage 2 to 4 relabel
     * claimButton, 5 relabels openAppView and 6 relabels tryPlayView; other values only store the
     * state. The views are assigned in onCreateView, so calling this before then reaches null
     * fields.
     */
    static void setPlayState(ToCoinAdFragment fragment, int playState) {
        fragment.playState = playState;
        if (playState == 2) {
            fragment.claimButton.setText(R.string.to_downloading);
        } else if (playState == 3) {
            fragment.claimButton.setText(R.string.to_install);
        } else if (playState == 4) {
            fragment.claimButton.setText(R.string.to_coin_claimed);
        } else if (playState == 5) {
            fragment.openAppView.setText(R.string.to_coin_claimed);
        } else if (playState == 6) {
            fragment.tryPlayView.setText(R.string.to_coin_claimed);
        }
    }

    static void reportEvent(ToCoinAdFragment fragment, String itemId) {
        StatHelper.dotAdEvent(itemId, String.valueOf(ToSdkAd.TO_COIN_DOWNLOAD_AD), fragment.ad.getAdEntity());
    }

    static void updateProgress(ToCoinAdFragment fragment, float progress) {
        // Progress is cut to an int for the label, so 99.9 shows as 99.
        fragment.overlayView.setText(fragment.getString(R.string.to_download_progress, (int) progress));
    }

    static void commitCoin(ToCoinAdFragment fragment, int coinCount, CoinBusinessType businessType,
                           ResultCallback<String> callback) {
        // Every call makes a new random UUID, so two commits for the same reward carry different
        // ids. The ad type is always the coin-download type and the device id is
        // ToSdkAd.sDeviceId.
        WithdrawApi.commitCoin(ToSdkAd.TO_COIN_DOWNLOAD_AD, businessType, coinCount, ToSdkAd.sDeviceId,
                UUID.randomUUID().toString(), "", callback);
    }
}
