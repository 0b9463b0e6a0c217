package com.to.adsdk.platform;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.bytedance.sdk.openadsdk.TTSplashAd;
import com.to.ad.ToAdError;
import com.to.ad.ToAdInfo;
import com.to.adsdk.AdSlot;
import com.to.adsdk.listener.AdListener;
import com.to.adsdk.listener.AdLoadListener;
import com.to.adsdk.listener.AdShowListener;
import com.to.adsdk.wrap.AdCallback;

public class NetworkAdFactory extends BaseAdHandler {

    private static final NetworkAdFactory INSTANCE = new NetworkAdFactory();

    public static NetworkAdFactory getInstance() {
        return INSTANCE;
    }

    public static ToAdInfo createAdInfo(String traceId, String adUrl, String platform) {
        return new ToAdInfo(traceId, platform, adUrl, "", "");
    }

    @Override
    protected String adSource() {
        return "15";
    }

    @Override
    public void loadAd(final Activity activity, final AdSlot slot, final AdLoadListener listener) {
        new TTAdNative(activity).loadRewardVideoAd(slot.getCurrentAdUrl(), new TTAdNative.RewardVideoAdListener() {
            @Override
            public void onError(int code, String message) {
                failed(activity, slot, String.valueOf(code), message, listener);
            }

            @Override
            public void onRewardVideoAdLoad(TTRewardVideoAd ad) {
                loaded(slot, ad, listener);
            }
        });
    }

    @Override
    protected void show(Activity activity, final AdSlot slot, Object ad, final AdShowListener listener) {
        TTRewardVideoAd rewardVideoAd = (TTRewardVideoAd) ad;
        rewardVideoAd.setRewardAdInteractionListener(new TTRewardVideoAd.RewardAdInteractionListener() {
            @Override
            public void onAdShow() {
                listener.onAdShow(adInfo(slot));
                listener.onRewardedVideoAdPlayStart(adInfo(slot));
            }

            @Override
            public void onAdVideoBarClick() {
                listener.onRewardedVideoAdPlayClicked(adInfo(slot));
            }

            @Override
            public void onVideoComplete() {
                listener.onRewardedVideoAdPlayEnd(adInfo(slot));
            }

            @Override
            public void onRewardVerify(boolean verified) {
                if (verified) {
                    listener.onReward(adInfo(slot));
                }
            }

            @Override
            public void onAdClose() {
                listener.onRewardedVideoAdClosed(adInfo(slot));
            }
        });
        rewardVideoAd.showRewardVideoAd(activity);
    }

    @Override
    public void showAdInView(Activity activity, final AdSlot slot, View skipTarget, final ViewGroup container,
                             final AdListener listener) {
        listener.onAdRequest(adInfo(slot));
        new TTAdNative(activity).loadSplashAd(slot.getCurrentAdUrl(), new TTAdNative.SplashAdListener() {
            @Override
            public void onError(int code, String message) {
                listener.onAdError(new ToAdError(String.valueOf(code), message), adInfo(slot));
            }

            @Override
            public void onSplashAdLoad(TTSplashAd ad) {
                listener.onAdLoaded(new AdCallback(slot), adInfo(slot));
                container.removeAllViews();
                container.addView(ad.getSplashView());
                ad.setSplashInteractionListener(new TTSplashAd.AdInteractionListener() {
                    @Override
                    public void onAdShow() {
                        listener.onAdShown(adInfo(slot));
                    }

                    @Override
                    public void onAdClicked() {
                        listener.onAdClicked(adInfo(slot));
                    }
                });
            }
        });
    }
}
