/*
 * Adapts the bytedance openadsdk library to BaseAdHandler. Here the reward ad object exists only
 * after loading. loadAd passes a RewardAd as the load listener, onRewardVideoAdLoad stores the
 * TTRewardVideoAd and calls loaded(), and show later attaches the same RewardAd as the interaction
 * listener before playing. Because ad stays null until a load succeeds, show must not run before
 * that. The splash flow loads a TTSplashAd, reports it loaded, puts its view into the container
 * and forwards show and click.
 */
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
import com.to.adsdk.wrap.AdCallback;

public class TtAdHandler extends BaseAdHandler {

    private static final TtAdHandler INSTANCE = new TtAdHandler();

    public static TtAdHandler getInstance() {
        return INSTANCE;
    }

    public static ToAdInfo createAdInfo(String traceId, String platformAdId, String platform) {
        // Static helper that builds a ToAdInfo in a different argument order, with platform placed
        // before platformAdId. The two trailing fields are filled with empty strings.
        return new ToAdInfo(traceId, platform, platformAdId, "", "");
    }

    @Override
    protected String adSource() {
        return "15";
    }

    @Override
    public void loadAd(Activity activity, AdSlot slot, AdLoadListener listener) {
        // A new TTAdNative is made for each call. The RewardAd serves here only as the load
        // listener, and it becomes the interaction listener later in show.
        new TTAdNative(activity).loadRewardVideoAd(slot.getCurrentPlatformAdId(), new RewardAd(activity, slot, listener));
    }

    private class RewardAd extends LoadedAd implements TTAdNative.RewardVideoAdListener,
            TTRewardVideoAd.RewardAdInteractionListener {
        /**
         * Stays null until onRewardVideoAdLoad assigns it. Calling show before that would fail on
         * a null reference.
         */
        TTRewardVideoAd ad;

        RewardAd(Activity activity, AdSlot slot, AdLoadListener loadListener) {
            super(activity, slot, loadListener);
        }

        @Override
        protected void show(Activity activity) {
            // The interaction listener is attached only at show time, because the ad object comes
            // into existence only after a successful load.
            ad.setRewardAdInteractionListener(this);
            ad.showRewardVideoAd(activity);
        }

        @Override
        public void onError(int code, String message) {
            failed(String.valueOf(code), message);
        }

        @Override
        public void onRewardVideoAdLoad(TTRewardVideoAd ad) {
            // The loaded ad is kept before loaded() is signalled, so a show triggered from that
            // signal finds it already set.
            this.ad = ad;
            loaded();
        }

        @Override
        public void onAdShow() {
            showListener.onAdShow(adInfo(slot));
            showListener.onRewardedVideoAdPlayStart(adInfo(slot));
        }

        @Override
        public void onAdVideoBarClick() {
            showListener.onRewardedVideoAdPlayClicked(adInfo(slot));
        }

        @Override
        public void onVideoComplete() {
            showListener.onRewardedVideoAdPlayEnd(adInfo(slot));
        }

        @Override
        public void onRewardVerify(boolean verified) {
            // A reward is reported only when the SDK marks it verified. An unverified callback
            // produces no onReward at all.
            if (verified) {
                showListener.onReward(adInfo(slot));
            }
        }

        @Override
        public void onAdClose() {
            showListener.onRewardedVideoAdClosed(adInfo(slot));
        }
    }

    @Override
    public void showAdInView(Activity activity, final AdSlot slot, View skipTarget, final ViewGroup container,
                             final AdListener listener) {
        listener.onAdRequest(adInfo(slot));
        new TTAdNative(activity).loadSplashAd(slot.getCurrentPlatformAdId(), new TTAdNative.SplashAdListener() {
            @Override
            public void onError(int code, String message) {
                listener.onAdError(new ToAdError(String.valueOf(code), message), adInfo(slot));
            }

            @Override
            public void onSplashAdLoad(TTSplashAd ad) {
                // The load is reported before the splash view is placed, and the shown event
                // follows later from the interaction listener.
                listener.onAdLoaded(new AdCallback(slot), adInfo(slot));
                // Clears the container first so that the splash view is its only child. Without
                // this, the splash would be added beside whatever the container already held.
                container.removeAllViews();
                container.addView(ad.getSplashView());
                // Only show and click are forwarded from the splash. Other interaction events are
                // not relayed to the AdListener.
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
