/*
 * Process-wide registry that maps each new-style download ad to the listener its list was shown
 * with. DownloadListAdNewImpl registers entries when it shows a list, and each event method looks
 * up the ad and forwards the event, skipping ads with no entry. onAdReleased drops the mapping.
 */
package com.to.tosdk.ad.download_list_new;

import com.to.tosdk.ad.global.GlobalAdReporter;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class DownloadAdManager {

    private static final DownloadAdManager INSTANCE = new DownloadAdManager();
    private final Map<ToDownloadAdNew, ToDownloadListAdNew.DownloadListNewListener> listeners = new ConcurrentHashMap<>();

    public static DownloadAdManager getInstance() {
        return INSTANCE;
    }

    void register(ToDownloadAdNew ad, ToDownloadListAdNew.DownloadListNewListener listener) {
        // A null listener is ignored, since ConcurrentHashMap rejects null values; registering the
        // same ad again replaces its listener.
        if (listener != null) {
            listeners.put(ad, listener);
        }
    }

    public void onAdDisplayed(ToDownloadAdNew ad) {
        ToDownloadListAdNew.DownloadListNewListener listener = listeners.get(ad);
        if (listener != null) {
            listener.onAdShown(ad);
        }
    }

    public void onAdClicked(ToDownloadAdNew ad) {
        ToDownloadListAdNew.DownloadListNewListener listener = listeners.get(ad);
        if (listener != null) {
            listener.onAdClicked(ad);
        }
    }

    public void onAdActivated(ToDownloadAdNew ad) {
        // The coin report happens before the lookup, so it is sent even for ads with no registered
        // listener.
        GlobalAdReporter.reportCoinReward(ad.getCoinCount());
        ToDownloadListAdNew.DownloadListNewListener listener = listeners.get(ad);
        if (listener != null) {
            listener.onAdActivated(ad);
        }
    }

    public void onPageExit(ToDownloadAdNew ad) {
        ToDownloadListAdNew.DownloadListNewListener listener = listeners.get(ad);
        if (listener != null) {
            listener.onPageExit(ad);
        }
    }

    public void onAdReleased(ToDownloadAdNew ad) {
        listeners.remove(ad);
    }
}
