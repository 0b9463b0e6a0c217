/*
 * Serves as the singleton entry point for ad configuration lookups and reward video loading. Id
 * lookups scan AdConfigHelper's per-scene list of NetworkAdItem. Reward video loads build an
 * AdSlot, hand it to AdShowManager.requestAd and turn its callbacks into ToRewardVideoListener
 * calls. Along the way, ToSdkDotHelper records tracking events tied to the slot's trace id. The
 * only state kept here is the registered cash preload listener; the splash listener goes straight
 * to AdShowManager.
 */
package com.to.ad;

import android.app.Activity;

import com.to.ad.rewardvideo.ToPreloadCashRewardVideoListener;
import com.to.ad.rewardvideo.ToPreloadRewardVideoListener;
import com.to.ad.rewardvideo.ToRewardVideoAd2;
import com.to.ad.rewardvideo.ToRewardVideoListener;
import com.to.ad.splash.ToSplashAdListener;
import com.to.adsdk.AdShowManager;
import com.to.adsdk.AdSlot;
import com.to.adsdk.wrap.reward.RewardVideoAdWrapper;
import com.to.adsdk.listener.AdRequestListener;
import com.to.base.common.TLog;
import com.to.base.core.AdConfigHelper;
import com.to.base.network2.NetworkAdItem;
import com.to.tosdk.ToSdkAdDot;
import com.to.tosdk.ToSdkDotHelper;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class ToAdManager {
    public static final String TAG = "ToAdManager";


    /**
     * Only stored and returned by the register/get pair below; nothing in this class invokes it.
     */
    private ToPreloadCashRewardVideoListener mToPreloadCashRewardVideoListener;

    /**
     * The holder class is loaded on the first call, so the JVM creates the instance lazily and
     * exactly once.
     */
    public static ToAdManager getInstance() {
        return InstanceHolder.INSTANCE;
    }

    private ToAdManager() {
    }

    private void adDot(
            String action, String type, AdSlot adSlot, ToAdInfo adInfo
    ) {
        // A null slot means no event is sent at all; a null adInfo still sends the event without
        // platform and source fields.
        if (adSlot != null) {
            // The agency is always "1". The trace id, unit id and scene come from the slot, so
            // every event for one request shares the slot's trace id.
            ToSdkAdDot.Builder builder = new ToSdkAdDot.Builder()
                    .adAction(action)
                    .adType(type)
                    .adAgency("1")
                    .adTraceId(adSlot.getTraceId())
                    .adSceneId(adSlot.getAdUnitId())
                    .adScene(adSlot.getAdScene());

            // 附加广告信息
            if (adInfo != null) {
                builder
                        .adPlatform(adInfo.getAdPlatform())
                        .adPlatformAdId(adInfo.getAdPlatformAdId())
                        .adSource(adInfo.getAdSource())
                        .adSourceAdId(adInfo.getAdSourceAdId());
            }
            ToSdkDotHelper.adDot(builder.build());
        }
    }

    /**
     * 根据场景 Id 获取对应平台的广告 Id
     */
    private String getPlatformAdId(String id, String platform) {
        LinkedList<NetworkAdItem> adItemList = AdConfigHelper.getInstance().getAdConfigList(id);
        if (adItemList != null) {
            for (NetworkAdItem item : adItemList) {
                // Calling equals on platform rather than on the item avoids a crash on an item
                // whose type is null; platform itself must not be null.
                if (item != null && platform.equals(item.getPlatformType())) {
                    // Returns the first matching item in list order; later items of the same
                    // platform are ignored, and null means no match or no list.
                    return item.getAdId();
                }
            }
        }

        return null;
    }

    /**
     * 获取广点通广告 Id
     *
     * @param id 场景 Id
     */
    public String getGdtAdId(String id) {
        return getPlatformAdId(id, ToAdConfigInfo.AD_PLATFORM_TYPE_GDT);
    }

    /**
     * 获取头条广告 Id
     *
     * @param id 场景 Id
     */
    public String getTtAdId(String id) {
        return getPlatformAdId(id, ToAdConfigInfo.AD_PLATFORM_TYPE_TT);
    }

    /**
     * 获取 TopOn 广告 Id
     *
     * @param id 场景 Id
     */
    public String getTopOnAdId(String id) {
        return getPlatformAdId(id, ToAdConfigInfo.AD_PLATFORM_TYPE_AT);
    }

    /**
     * 获取广告配置信息集合
     *
     * @param adSceneId 广告场景 Id
     */
    public List<ToAdConfigInfo> getToAdConfigList(String adSceneId) {
        // Never returns null: a scene with no config list yields an empty list, and null items are
        // skipped.
        List<ToAdConfigInfo> adConfigList = new ArrayList<>();
        LinkedList<NetworkAdItem> adItemList = AdConfigHelper.getInstance().getAdConfigList(adSceneId);
        if (adItemList != null) {
            for (NetworkAdItem item : adItemList) {
                if (item != null) {
                    adConfigList.add(new ToAdConfigInfo(item));
                }
            }
        }

        return adConfigList;
    }

    public void loadRewardVideoAd(final Activity activity, final ToAdParam adParam, final ToRewardVideoListener listener) {
        TLog.d("ToSdk", TAG, "loadRewardVideoAd");
        loadRewardVideoAdInternal(activity, adParam, false, listener);
    }

    public void preloadRewardVideoAd(Activity activity, final ToAdParam toAdParam, final ToPreloadRewardVideoListener listener) {
        TLog.d("ToSdk", TAG, "preloadRewardVideoAd");
        // A null param sends no request and never invokes the listener.
        if (null != toAdParam) {
            loadRewardVideoAdInternal(activity, toAdParam, true, new ToRewardVideoListener() {
                @Override
                public void onRewardedVideoAdFailed(ToAdError error, ToAdInfo info) {
                    super.onRewardedVideoAdFailed(error, info);
                    if (null != listener) {
                        listener.onRewardedVideoAdFailed(error, info);
                    }

                }

                @Override
                public void onRewardedVideoAdLoaded(ToRewardVideoAd2 ad, ToAdInfo adInfo, boolean cacheHit) {
                    super.onRewardedVideoAdLoaded(ad, adInfo, cacheHit);
                    if (null != listener) {
                        listener.onRewardedVideoAdLoaded(ad, adInfo);
                    }
                }

                @Override
                public void onRewardedVideoAdRequest(ToAdInfo adInfo) {
                    super.onRewardedVideoAdRequest(adInfo);
                    if (null != listener) {
                        listener.onRewardedVideoAdRequest(adInfo);
                    }
                }
            });
        }

    }

    private void loadRewardVideoAdInternal(final Activity activity, final ToAdParam adParam,
                                           boolean usePreload, final ToRewardVideoListener listener) {
        // A null param returns without requesting, so no callback ever reaches the listener.
        if (adParam != null) {

            // Every slot is cacheable. setPaused carries the preload flag, which is true only when
            // the call comes from preloadRewardVideoAd.
            final AdSlot adSlot = new AdSlot.Builder()
                    .setAdUnitId(adParam.getAdSceneId())
                    .setCacheable(true)
                    .setPaused(usePreload)//使用预加载
                    .setAdScene(adParam.getAdScene())
                    .build();
            adSlot.getTraceId();

            AdShowManager.getInstance().requestAd(activity, adSlot, new AdRequestListener() {
                @Override
                public void onAdRequest(ToAdInfo adInfo) {
                    // Only the TT platform gets a request event; other platforms skip the event
                    // but still reach the listener.
                    if (null != adInfo && ToAdConfigInfo.AD_PLATFORM_TYPE_TT.equals(adInfo.getAdPlatform())) {
                        //（激励视频）TT落点上报
                        adDot("9000000038", "14", adSlot, adInfo);
                    }

                    if (listener != null) {
                        listener.onRewardedVideoAdRequest(adInfo);
                    }
                }

                @Override
                public void onError(ToAdError error, ToAdInfo adInfo) {
                    TLog.d("ToSdk", TAG, "onError");
                    //激励视频-广告发起请求 - 错误上报
                    adDot("9000000040", "14", adSlot, adInfo);

                    if (listener != null) {
                        listener.onRewardedVideoAdFailed(error, adInfo);
                    }
                }

                @Override
                public void onRewardVideoAdLoad(RewardVideoAdWrapper adWrapper, ToAdInfo adInfo, boolean cacheHit) {
                    TLog.d("ToSdk", TAG, "onRewardVideoAdLoad", cacheHit);
                    // A load served from cache sends no success event, so the event counts only
                    // fresh network loads.
                    if (!cacheHit) {
                        //激励视频-广告发起请求 - 成功
                        adDot("9000000039", "14", adSlot, adInfo);
                    }


                    if (listener != null) {

                        // The wrapper is created only when a listener exists. The same listener is
                        // passed in, so later ad events reach the same callbacks.
                        ToRewardVideoAd2 ad = new ToRewardVideoAd2(adWrapper, listener);
                        listener.onRewardedVideoAdLoaded(ad, adInfo, cacheHit);

                    }
                }
            });
        }
    }

    public void registerToPreloadCashRewardVideoListener(ToPreloadCashRewardVideoListener listener) {
        // Replaces any earlier listener; passing null clears it.
        mToPreloadCashRewardVideoListener = listener;
    }

    public ToPreloadCashRewardVideoListener getToPreloadCashRewardVideoListener() {
        return mToPreloadCashRewardVideoListener;
    }

    /**
     * Passed straight to AdShowManager and not stored in this class.
     */
    public void registerToSplashAdListener(ToSplashAdListener listener) {
        AdShowManager.getInstance().setSplashListener(listener);
    }

    static final class InstanceHolder {
        static final ToAdManager INSTANCE = new ToAdManager();
    }
}
