/*
 * Routes coin video events from the screens to the app's listener for each ad. One shared instance
 * keeps a concurrent map from ad to listener. register adds an entry, each event method looks the
 * entry up and forwards the event if one is found, and onAdFinished removes the entry as it
 * forwards, so later events for that ad go nowhere. Coin rewards are also passed to
 * GlobalAdReporter whether or not a listener exists.
 */
package com.to.tosdk.ad.coin_video;

import com.to.tosdk.ad.global.GlobalAdReporter;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class CoinVideoAdManager {

    private static final CoinVideoAdManager INSTANCE = new CoinVideoAdManager();
    /**
     * ConcurrentHashMap rejects null keys and values. For that reason get and onAdFinished check
     * the ad for null, and register skips a null listener.
     */
    private final Map<ToCoinVideoAd, ToCoinVideoAd.CoinVideoListener> listeners = new ConcurrentHashMap<>();

    public static CoinVideoAdManager getInstance() {
        return INSTANCE;
    }

    void register(ToCoinVideoAd ad, ToCoinVideoAd.CoinVideoListener listener) {
        // A null listener is ignored and any earlier listener for that ad stays in place. A second
        // register for the same ad replaces the first.
        if (listener != null) {
            listeners.put(ad, listener);
        }
    }

    private ToCoinVideoAd.CoinVideoListener get(ToCoinVideoAd ad) {
        return ad == null ? null : listeners.get(ad);
    }

    public void onAdShown(ToCoinVideoAd ad) {
        ToCoinVideoAd.CoinVideoListener listener = get(ad);
        if (listener != null) {
            listener.onAdShown(ad);
        }
    }

    public void onAdClicked(ToCoinVideoAd ad) {
        ToCoinVideoAd.CoinVideoListener listener = get(ad);
        if (listener != null) {
            listener.onAdClicked(ad);
        }
    }

    public void onCloseClick(ToCoinVideoAd ad) {
        ToCoinVideoAd.CoinVideoListener listener = get(ad);
        if (listener != null) {
            listener.onCloseClick(ad);
        }
    }

    public void onAdClosed(ToCoinVideoAd ad) {
        ToCoinVideoAd.CoinVideoListener listener = get(ad);
        if (listener != null) {
            listener.onAdClosed(ad);
        }
    }

    public void onVideoCompleted(ToCoinVideoAd ad) {
        ToCoinVideoAd.CoinVideoListener listener = get(ad);
        if (listener != null) {
            listener.onVideoCompleted(ad);
        }
    }

    public void onAdActivated(ToCoinVideoAd ad) {
        ToCoinVideoAd.CoinVideoListener listener = get(ad);
        if (listener != null) {
            listener.onAdActivated(ad);
        }
    }

    public void onAdInstalled(ToCoinVideoAd ad) {
        ToCoinVideoAd.CoinVideoListener listener = get(ad);
        if (listener != null) {
            listener.onAdInstalled(ad);
        }
    }

    public void onDownloadStarted(ToCoinVideoAd ad, long downloadId) {
        ToCoinVideoAd.CoinVideoListener listener = get(ad);
        if (listener != null) {
            listener.onDownloadStarted(ad, downloadId);
        }
    }

    public void onDownloadFinished(ToCoinVideoAd ad, String path, long downloadId) {
        ToCoinVideoAd.CoinVideoListener listener = get(ad);
        if (listener != null) {
            listener.onDownloadFinished(ad, path, downloadId);
        }
    }

    public void onCoinRewarded(ToCoinVideoAd ad, int coinIndex, int coinCount) {
        // Reported before the lookup, so the reward is counted even when no listener is
        // registered.
        GlobalAdReporter.reportCoinReward(coinCount);
        ToCoinVideoAd.CoinVideoListener listener = get(ad);
        if (listener != null) {
            listener.onCoinRewarded(ad, coinIndex, coinCount);
        }
    }

    public void onAdFinished(ToCoinVideoAd ad) {
        // Removes the entry while fetching it, so any later event for the same ad finds no
        // listener unless the ad is registered again.
        ToCoinVideoAd.CoinVideoListener listener = ad == null ? null : listeners.remove(ad);
        if (listener != null) {
            listener.onAdFinished(ad);
        }
    }
}
