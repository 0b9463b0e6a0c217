/*
 * Bridges the com.anythink mediation library to BaseAdHandler. loadAd creates a RewardAd, which
 * owns an ATRewardVideoAd, registers itself as its listener and starts the load. Load results go
 * to LoadedAd's loaded and failed hooks, and playback events go to the showListener. Events that
 * carry an ATAdInfo build their ad info from the network firm id and placement id of the network
 * that served the ad. showAdInView builds a splash ad bound to the container and forwards its
 * events to the AdListener.
 */
package com.to.adsdk.platform;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.AdError;
import com.anythink.rewardvideo.api.ATRewardVideoAd;
import com.anythink.rewardvideo.api.ATRewardVideoListener;
import com.anythink.splashad.api.ATSplashAd;
import com.anythink.splashad.api.ATSplashAdListener;
import com.to.ad.ToAdError;
import com.to.ad.ToAdInfo;
import com.to.adsdk.AdSlot;
import com.to.adsdk.listener.AdListener;
import com.to.adsdk.listener.AdLoadListener;
import com.to.adsdk.wrap.AdCallback;

public class TopOnAdHandler extends BaseAdHandler {

    private static final TopOnAdHandler INSTANCE = new TopOnAdHandler();

    public static TopOnAdHandler getInstance() {
        return INSTANCE;
    }

    @Override
    protected String adSource() {
        // Returns null instead of a fixed code. Events that carry an ATAdInfo supply the source
        // per ad through adInfo(slot, info).
        return null;
    }

    /**
     * Turns the SDK's numeric network firm id into text, for example 28 becomes "28". It passes
     * that id and the network placement id to the three-argument adInfo.
     */
    private ToAdInfo adInfo(AdSlot slot, ATAdInfo info) {
        return adInfo(slot, String.valueOf(info.getNetworkFirmId()), info.getNetworkPlacementId());
    }

    @Override
    public void loadAd(Activity activity, AdSlot slot, AdLoadListener listener) {
        // The constructor has already attached the listener, so the load outcome reaches loaded()
        // or failed().
        new RewardAd(activity, slot, listener).ad.load();
    }

    private class RewardAd extends LoadedAd implements ATRewardVideoListener {
        final ATRewardVideoAd ad;

        RewardAd(Activity activity, AdSlot slot, AdLoadListener loadListener) {
            super(activity, slot, loadListener);
            ad = new ATRewardVideoAd(activity, slot.getCurrentPlatformAdId());
            // The listener is set before loadAd calls load, because callbacks raised by the load
            // need a receiver.
            ad.setAdListener(this);
        }

        @Override
        protected void show(Activity activity) {
            ad.show(activity);
        }

        @Override
        public void onRewardedVideoAdLoaded() {
            loaded();
        }

        @Override
        public void onRewardedVideoAdFailed(AdError adError) {
            // The code and the description are passed through as they are, with no String.valueOf
            // conversion as other handlers use.
            failed(adError.getCode(), adError.getDesc());
        }

        @Override
        public void onRewardedVideoAdPlayStart(ATAdInfo info) {
            // One play-start callback is reported both as a generic ad show and as a reward video
            // play start. Each report is built from the info of the network that served the ad.
            showListener.onAdShow(adInfo(slot, info));
            showListener.onRewardedVideoAdPlayStart(adInfo(slot, info));
        }

        @Override
        public void onRewardedVideoAdPlayEnd(ATAdInfo info) {
            showListener.onRewardedVideoAdPlayEnd(adInfo(slot, info));
        }

        @Override
        public void onRewardedVideoAdPlayClicked(ATAdInfo info) {
            showListener.onRewardedVideoAdPlayClicked(adInfo(slot, info));
        }

        @Override
        public void onReward(ATAdInfo info) {
            showListener.onReward(adInfo(slot, info));
        }

        @Override
        public void onRewardedVideoAdClosed(ATAdInfo info) {
            showListener.onRewardedVideoAdClosed(adInfo(slot, info));
        }
    }

    @Override
    public void showAdInView(Activity activity, final AdSlot slot, View skipTarget, ViewGroup container,
                             final AdListener listener) {
        listener.onAdRequest(adInfo(slot));
        // The splash ad is constructed with the container, and no separate fetch or show call
        // follows it. Load, error, show and click all arrive through this listener.
        new ATSplashAd(activity, container, slot.getCurrentPlatformAdId(), new ATSplashAdListener() {
            @Override
            public void onAdLoaded() {
                // This callback gets no ATAdInfo, so the loaded event carries slot-only info. The
                // later show and click events carry network details.
                listener.onAdLoaded(new AdCallback(slot), adInfo(slot));
            }

            @Override
            public void onNoAdError(AdError adError) {
                listener.onAdError(new ToAdError(adError.getCode(), adError.getDesc()), adInfo(slot));
            }

            @Override
            public void onAdShow(ATAdInfo info) {
                listener.onAdShown(adInfo(slot, info));
            }

            @Override
            public void onAdClick(ATAdInfo info) {
                listener.onAdClicked(adInfo(slot, info));
            }
        });
    }
}
