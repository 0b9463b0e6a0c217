/*
 * Shared request, show and load-result flow for platform ad handlers. LoadedAd.loaded stores an ad
 * in a static map keyed by slot and showAd removes it, so each load can be shown once. When a load
 * fails and slot.tryLoadNext returns true, the load restarts through AdShowManager, which resolves
 * a handler again. requestAd layers a per-ad-unit slot cache over loadAd.
 */
package com.to.adsdk.platform;

import android.app.Activity;

import com.to.ad.ToAdError;
import com.to.ad.ToAdInfo;
import com.to.adsdk.AdShowManager;
import com.to.adsdk.AdSlot;
import com.to.adsdk.listener.AdLoadListener;
import com.to.adsdk.listener.AdRequestListener;
import com.to.adsdk.listener.AdShowListener;
import com.to.adsdk.wrap.reward.RewardVideoAdWrapper;

import java.util.HashMap;
import java.util.Map;

public abstract class BaseAdHandler implements AdHandler {

    /**
     * Static, so every handler subclass shares both maps.
     */
    private static final Map<AdSlot, LoadedAd> loadedAds = new HashMap<>();
    private static final Map<String, AdSlot> cachedSlots = new HashMap<>();

    protected abstract String adSource();

    /**
     * A null adSource fills the platform side plus the given network source and id; otherwise only
     * the source side is set.
     */
    protected ToAdInfo adInfo(AdSlot slot, String networkSource, String networkAdId) {
        if (adSource() == null) {
            return new ToAdInfo(slot.getTraceId(), "2", slot.getCurrentPlatformAdId(), networkSource, networkAdId);
        }
        return new ToAdInfo(slot.getTraceId(), "", "", adSource(), slot.getCurrentPlatformAdId());
    }

    protected ToAdInfo adInfo(AdSlot slot) {
        return adInfo(slot, "", "");
    }

    protected abstract class LoadedAd {
        protected final Activity activity;
        protected final AdSlot slot;
        private final AdLoadListener loadListener;
        protected AdShowListener showListener;

        protected LoadedAd(Activity activity, AdSlot slot, AdLoadListener loadListener) {
            this.activity = activity;
            this.slot = slot;
            this.loadListener = loadListener;
        }

        protected abstract void show(Activity activity);

        /**
         * Stores the ad before notifying, so a listener that calls showAd from onAdLoaded finds
         * it.
         */
        protected void loaded() {
            loadedAds.put(slot, this);
            if (loadListener != null) {
                loadListener.onAdLoaded(adInfo(slot));
            }
        }

        protected void failed(String code, String msg) {
            // The retry reuses the caller's listener, so only the last attempt's result reaches
            // it.
            if (slot.tryLoadNext()) {
                AdShowManager.getInstance().loadAd(activity, slot, loadListener);
            } else if (loadListener != null) {
                loadListener.onLoadFailed(new ToAdError(code, msg));
            }
        }
    }

    @Override
    public void requestAd(Activity activity, final AdSlot slot, final AdRequestListener listener) {
        // For a paused cacheable slot the cached entry is read and kept; otherwise it is removed
        // and returned once.
        AdSlot cached = !slot.isCacheable() ? null
                : slot.isPaused() ? cachedSlots.get(slot.getAdUnitId()) : cachedSlots.remove(slot.getAdUnitId());
        if (cached != null) {
            listener.onRewardVideoAdLoad(new RewardVideoAdWrapper(cached), adInfo(cached), true);
            return;
        }
        listener.onAdRequest(adInfo(slot));
        loadAd(activity, slot, new AdLoadListener() {
            @Override
            public void onAdLoaded(ToAdInfo adInfo) {
                // Caches only cacheable, paused slots, one per ad unit id; a later put replaces
                // the earlier one.
                if (slot.isCacheable() && slot.isPaused()) {
                    cachedSlots.put(slot.getAdUnitId(), slot);
                }
                listener.onRewardVideoAdLoad(new RewardVideoAdWrapper(slot), adInfo, false);
            }

            @Override
            public void onLoadFailed(ToAdError error) {
                // onLoadFailed carries no ad info, so it is rebuilt from the slot.
                listener.onError(error, adInfo(slot));
            }
        });
    }

    @Override
    public void showAd(Activity activity, AdSlot slot, AdShowListener listener) {
        // Removing the ad means a second showAd on the same slot reports -9997.
        LoadedAd ad = loadedAds.remove(slot);
        if (ad == null) {
            listener.onRewardedVideoAdPlayFailed(adInfo(slot), new ToAdError("-9997", "ad not loaded"));
        } else {
            // Set before show so callbacks raised during show reach it.
            ad.showListener = listener;
            ad.show(activity);
        }
    }
}
