/*
 * Static fan-out of coin-reward and download lifecycle events to registered global listeners. Ad
 * classes call the report methods as events happen. Each call invokes the matching callback on
 * every listener in the list, in order of addition, on the caller's thread.
 */
package com.to.tosdk.ad.global;

import com.to.tosdk.ad.download.ToDownloadAd;
import com.to.tosdk.download.GlobalDownloadListener;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class GlobalAdReporter {

    /**
     * With copy-on-write lists, a listener can add or remove listeners, including itself, during a
     * report without breaking the loop; such changes count from the next report.
     */
    private static final List<GlobalCoinRewardListener> coinListeners = new CopyOnWriteArrayList<>();
    private static final List<GlobalDownloadListener> downloadListeners = new CopyOnWriteArrayList<>();

    public static void addCoinListener(GlobalCoinRewardListener listener) {
        // There is no duplicate check, so a listener added twice gets each event twice, and one
        // remove drops one copy.
        coinListeners.add(listener);
    }

    public static void removeCoinListener(GlobalCoinRewardListener listener) {
        coinListeners.remove(listener);
    }

    public static void addDownloadListener(GlobalDownloadListener listener) {
        downloadListeners.add(listener);
    }

    public static void removeDownloadListener(GlobalDownloadListener listener) {
        downloadListeners.remove(listener);
    }

    public static void clearListeners() {
        coinListeners.clear();
        downloadListeners.clear();
    }

    /**
     * An exception from one listener ends the loop, so later listeners miss that event.
     */
    public static void reportCoinReward(int coinCount) {
        for (GlobalCoinRewardListener listener : coinListeners) {
            listener.onCoinReward(coinCount);
        }
    }

    public static void reportDownloadStart(long downloadId, ToDownloadAd ad) {
        for (GlobalDownloadListener listener : downloadListeners) {
            listener.onDownloadStart(downloadId, ad);
        }
    }

    public static void reportDownloadProgress(long downloadId, float progress, ToDownloadAd ad) {
        for (GlobalDownloadListener listener : downloadListeners) {
            listener.onDownloadProgress(downloadId, progress, ad);
        }
    }

    public static void reportDownloadFinished(long downloadId, ToDownloadAd ad, String path) {
        for (GlobalDownloadListener listener : downloadListeners) {
            listener.onDownloadFinished(downloadId, ad, path);
        }
    }

    public static void reportDownloadFailed(long downloadId, ToDownloadAd ad) {
        for (GlobalDownloadListener listener : downloadListeners) {
            listener.onDownloadFailed(downloadId, ad);
        }
    }

    public static void reportInstalled(ToDownloadAd ad) {
        for (GlobalDownloadListener listener : downloadListeners) {
            listener.onInstalled(ad);
        }
    }
}
