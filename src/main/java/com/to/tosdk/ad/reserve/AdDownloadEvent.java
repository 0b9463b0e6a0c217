/*
 * Record of a tracked ad download: entity, download ID, file path, coin amount and whether coins
 * must be committed to the server. Only adState can change, and AdEventDispatcher sets it on
 * download and install.
 */
package com.to.tosdk.ad.reserve;

import com.tmsdk.module.ad.StyleAdEntity;
import com.to.tosdk.ad.AdState;
import com.to.tosdk.ad.download.DownloadAdImpl;

public class AdDownloadEvent extends DownloadAdImpl implements ReserveAd {

    public AdState adState;
    public final int adType;
    public final String downloadPath;
    public final long downloadId;
    public final int coinCount;
    public final boolean needCommitCoin;

    public AdDownloadEvent(AdState adState) {
        // State-only event: null entity, path and code, zero ID and coins, no commit.
        this(null, adState, 0, null, 0, null, 0, false);
    }

    public AdDownloadEvent(StyleAdEntity adEntity, AdState adState, int adType, String downloadPath, long downloadId,
                           String adUniqueCode, int coinCount, boolean needCommitCoin) {
        super(adEntity);
        this.adState = adState;
        this.adType = adType;
        this.downloadPath = downloadPath;
        this.downloadId = downloadId;
        // Replaces the random code from DownloadAdImpl, so the code here can be null.
        this.adUniqueCode = adUniqueCode;
        this.coinCount = coinCount;
        this.needCommitCoin = needCommitCoin;
    }

    @Override
    public AdState getAdState() {
        return adState;
    }

    @Override
    public int getCoinCount() {
        return coinCount;
    }
}
