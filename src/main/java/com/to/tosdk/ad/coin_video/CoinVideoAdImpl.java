/*
 * A download ad that can also be shown as a coin video. Showing it registers the listener with the
 * shared CoinVideoAdManager, then launches ToCoinVideoAdActivity with this ad, the coin amounts
 * and the commit flag.
 */
package com.to.tosdk.ad.coin_video;

import android.app.Activity;

import com.tmsdk.module.ad.StyleAdEntity;
import com.to.tosdk.ToSdkAd;
import com.to.tosdk.activity.view.ToCoinVideoAdActivity;
import com.to.tosdk.ad.download.DownloadAdImpl;

public class CoinVideoAdImpl extends DownloadAdImpl implements ToCoinVideoAd {

    public CoinVideoAdImpl(StyleAdEntity adEntity) {
        super(adEntity);
    }

    @Override
    public void showCoinVideoAd(Activity activity, int[] coinCounts, boolean needCommitCoin, CoinVideoListener listener) {
        // Registration comes before the activity starts, so the events it sends can find the
        // listener.
        CoinVideoAdManager.getInstance().register(this, listener);
        ToCoinVideoAdActivity.start(activity, ToSdkAd.TO_COIN_VIDEO_AD, this, coinCounts, needCommitCoin);
    }
}
