/*
 * Describes one ad placement and walks a queue of network ad items configured for its unit id.
 * build() copies that queue from AdConfigHelper and takes the head as the current item.
 * tryLoadNext then moves to the next item unless the slot is paused. The current item decides the
 * platform string that AdShowManager uses to pick a handler and the platform ad id reported in
 * events.
 */
package com.to.adsdk;

import android.text.TextUtils;

import com.to.base.core.AdConfigHelper;
import com.to.base.core.AppConfig;
import com.to.base.network2.NetworkAdItem;
import com.to.tosdk.ToSdkDotHelper;

import java.util.LinkedList;

/**
 * Description: 一个广告位
 */
public class AdSlot {

    private int delay;
    private int priority;
    private boolean cacheable;
    private boolean paused;
    private String adUnitId;
    private String adScene;
    /**
     * Generated once per slot, so every item taken from the queue reports under the same trace id.
     */
    private String traceId = ToSdkDotHelper.generateAdTraceId();

    /**
     * Set by tryLoadNext when it advances, and cleared by reset.
     */
    private boolean loaded;

    /**
     * A private copy, so polling never removes entries from AdConfigHelper's list. It stays null
     * when the config list is null or empty.
     */
    private LinkedList<NetworkAdItem> pendingAds;
    private NetworkAdItem currentAd;

    private void reset() {
        loaded = false;
        pollNextAd();
    }

    /**
     * Removes the head of the queue. On an empty or null queue it returns false and leaves
     * currentAd unchanged.
     */
    private boolean pollNextAd() {
        if (pendingAds != null && !pendingAds.isEmpty()) {
            NetworkAdItem ad = pendingAds.poll();
            if (ad != null) {
                currentAd = ad;
                return true;
            }
        }
        return false;
    }

    public String getAdScene() {
        return adScene;
    }

    public String getAdUnitId() {
        return adUnitId;
    }

    public String getTraceId() {
        return traceId;
    }

    public String getCurrentAdId() {
        return currentAd == null ? "" : currentAd.getAdId();
    }

    public String getCurrentAdToken() {
        return currentAd == null ? "" : currentAd.getAdToken();
    }

    public int getDelay() {
        return delay;
    }

    public int getPriority() {
        return priority;
    }

    public boolean isCacheable() {
        return cacheable;
    }

    public boolean isPaused() {
        return paused;
    }

    /**
     * Example: for a queue [A, B], build makes A current and leaves [B]. The first call here makes
     * B current and returns true. The next call returns false and keeps B current. A paused slot
     * always returns false.
     */
    public boolean tryLoadNext() {
        boolean result = false;
        if (!isPaused()) {
            result = pollNextAd();
            if (result) {
                loaded = true;
            }
        }
        return result;
    }

    /**
     * The empty string with no current item makes resolveHandler fall through to its error branch.
     */
    public String getCurrentAdPlatform() {
        return currentAd != null ? currentAd.getPlatformType() : "";
    }

    /**
     * If one id is empty, the other is returned, and it may be empty too. If both are set, the
     * new-user id wins while AppConfig reports the first day.
     */
    public String getCurrentPlatformAdId() {
        if (currentAd != null) {
            if (TextUtils.isEmpty(currentAd.getNewUserAdsId())) {
                return currentAd.getOldUserAdsId();
            } else if (TextUtils.isEmpty(currentAd.getOldUserAdsId())) {
                return currentAd.getNewUserAdsId();
            } else {
                return AppConfig.isWithinFirstDay() ? currentAd.getNewUserAdsId() : currentAd.getOldUserAdsId();
            }
        }
        return "";
    }

    /**
     * Fields left unset build a slot with zero delay and priority, false flags and null strings.
     */
    public static class Builder {
        private int delay;
        private int priority;
        private boolean cacheable;
        private boolean paused;
        private String adScene;
        private String adUnitId;

        public Builder setDelay(int delay) {
            this.delay = delay;
            return this;
        }

        public Builder setPriority(int priority) {
            this.priority = priority;
            return this;
        }

        public Builder setCacheable(boolean cacheable) {
            this.cacheable = cacheable;
            return this;
        }

        public Builder setPaused(boolean paused) {
            this.paused = paused;
            return this;
        }

        public Builder setAdScene(String adScene) {
            this.adScene = adScene;
            return this;
        }

        public Builder setAdUnitId(String adUnitId) {
            this.adUnitId = adUnitId;
            return this;
        }

        public AdSlot build() {
            AdSlot adSlot = new AdSlot();
            adSlot.priority = priority;
            adSlot.delay = delay;
            adSlot.cacheable = cacheable;
            adSlot.paused = paused;
            adSlot.adScene = adScene;
            adSlot.adUnitId = adUnitId;

            // The unit id is passed as set, even if it is null.
            LinkedList<NetworkAdItem> ads = AdConfigHelper.getInstance()
                    .getAdConfigList(adUnitId);
            if (ads != null && !ads.isEmpty()) {
                adSlot.pendingAds = new LinkedList<>(ads);
            }
            // Selects the first configured item and leaves the rest pending.
            adSlot.reset();
            return adSlot;
        }
    }
}
