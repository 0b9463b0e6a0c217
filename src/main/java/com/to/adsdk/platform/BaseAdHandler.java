package com.to.adsdk.platform;

import android.app.Activity;

import com.to.ad.ToAdError;
import com.to.ad.ToAdInfo;
import com.to.adsdk.AdManager2;
import com.to.adsdk.AdSlot;
import com.to.adsdk.listener.AdErrorListener;
import com.to.adsdk.listener.AdLoadListener;
import com.to.adsdk.listener.AdShowListener;
import com.to.adsdk.wrap.reward.RewardVideoAdWrapper;

import java.util.HashMap;
import java.util.Map;

public abstract class BaseAdHandler implements AdHandler {

    private static final Map<AdSlot, Object> loadedAds = new HashMap<>();
    private static final Map<String, AdSlot> cachedSlots = new HashMap<>();

    protected abstract String adSource();

    protected abstract void show(Activity activity, AdSlot slot, Object ad, AdShowListener listener);

    protected ToAdInfo adInfo(AdSlot slot, String networkSource, String networkAdId) {
        if (adSource() == null) {
            return new ToAdInfo(slot.getTraceId(), "2", slot.getCurrentAdUrl(), networkSource, networkAdId);
        }
        return new ToAdInfo(slot.getTraceId(), "", "", adSource(), slot.getCurrentAdUrl());
    }

    protected ToAdInfo adInfo(AdSlot slot) {
        return adInfo(slot, "", "");
    }

    protected void loaded(AdSlot slot, Object ad, AdLoadListener listener) {
        loadedAds.put(slot, ad);
        if (listener != null) {
            listener.onAdLoaded(adInfo(slot));
        }
    }

    protected void failed(Activity activity, AdSlot slot, String code, String msg, AdLoadListener listener) {
        if (slot.tryLoadNext()) {
            AdManager2.getInstance().loadAd(activity, slot, listener);
        } else if (listener != null) {
            listener.onLoadFailed(new ToAdError(code, msg));
        }
    }

    @Override
    public void requestAd(Activity activity, final AdSlot slot, final AdErrorListener listener) {
        AdSlot cached = slot.isCacheable() ? cachedSlots.remove(slot.getAdUnitId()) : null;
        if (cached != null) {
            listener.onRewardVideoAdLoad(new RewardVideoAdWrapper(cached), adInfo(cached), true);
            return;
        }
        listener.onAdRequest(adInfo(slot));
        loadAd(activity, slot, new AdLoadListener() {
            @Override
            public void onAdLoaded(ToAdInfo adInfo) {
                if (slot.isCacheable() && slot.isPaused()) {
                    cachedSlots.put(slot.getAdUnitId(), slot);
                }
                listener.onRewardVideoAdLoad(new RewardVideoAdWrapper(slot), adInfo, false);
            }

            @Override
            public void onLoadFailed(ToAdError error) {
                listener.onError(error, adInfo(slot));
            }
        });
    }

    @Override
    public void showAd(Activity activity, AdSlot slot, AdShowListener listener) {
        Object ad = loadedAds.remove(slot);
        if (ad == null) {
            listener.onRewardedVideoAdPlayFailed(adInfo(slot), new ToAdError("-9997", "ad not loaded"));
        } else {
            show(activity, slot, ad, listener);
        }
    }
}
