/*
 * Process-wide registry from each reward video ad to its listener. RewardVideoAdHolder registers
 * the pair when it shows an ad. Each event method looks up the ad and forwards the event, ignoring
 * null or unregistered ads, and onAdFinished removes the pair as it delivers its event.
 */
package com.to.tosdk.ad.video;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class VideoAdManager {

    private static final VideoAdManager INSTANCE = new VideoAdManager();
    /**
     * Keys use the ads' own equals; the DownloadAdImpl subclasses shown do not override it, so
     * lookups match the same instance.
     */
    private final Map<ToRewardVideoAd, ToRewardVideoAd.RewardVideoListener> listeners = new ConcurrentHashMap<>();

    public static VideoAdManager getInstance() {
        return INSTANCE;
    }

    void register(ToRewardVideoAd ad, ToRewardVideoAd.RewardVideoListener listener) {
        if (listener != null) {
            listeners.put(ad, listener);
        }
    }

    private ToRewardVideoAd.RewardVideoListener get(ToRewardVideoAd ad) {
        // ConcurrentHashMap.get throws on a null key, so a null ad yields no listener.
        return ad == null ? null : listeners.get(ad);
    }

    public void onAdShown(ToRewardVideoAd ad) {
        ToRewardVideoAd.RewardVideoListener listener = get(ad);
        if (listener != null) {
            listener.onAdShown(ad);
        }
    }

    public void onAdClicked(ToRewardVideoAd ad) {
        ToRewardVideoAd.RewardVideoListener listener = get(ad);
        if (listener != null) {
            listener.onAdClicked(ad);
        }
    }

    public void onCloseClick(ToRewardVideoAd ad) {
        ToRewardVideoAd.RewardVideoListener listener = get(ad);
        if (listener != null) {
            listener.onCloseClick(ad);
        }
    }

    public void onVideoCompleted(ToRewardVideoAd ad) {
        ToRewardVideoAd.RewardVideoListener listener = get(ad);
        if (listener != null) {
            listener.onVideoCompleted(ad);
        }
    }

    public void onAdActivated(ToRewardVideoAd ad) {
        ToRewardVideoAd.RewardVideoListener listener = get(ad);
        if (listener != null) {
            listener.onAdActivated(ad);
        }
    }

    public void onAdInstalled(ToRewardVideoAd ad) {
        ToRewardVideoAd.RewardVideoListener listener = get(ad);
        if (listener != null) {
            listener.onAdInstalled(ad);
        }
    }

    public void onDownloadStarted(ToRewardVideoAd ad, long downloadId) {
        ToRewardVideoAd.RewardVideoListener listener = get(ad);
        if (listener != null) {
            listener.onDownloadStarted(ad, downloadId);
        }
    }

    public void onDownloadFinished(ToRewardVideoAd ad, String path, long downloadId) {
        ToRewardVideoAd.RewardVideoListener listener = get(ad);
        if (listener != null) {
            listener.onDownloadFinished(ad, path, downloadId);
        }
    }

    public void onAdFinished(ToRewardVideoAd ad) {
        // The listener is removed as it is fetched, so a second onAdFinished or any later event
        // for this ad does nothing until the ad is registered again.
        ToRewardVideoAd.RewardVideoListener listener = ad == null ? null : listeners.remove(ad);
        if (listener != null) {
            listener.onAdFinished(ad);
        }
    }
}
