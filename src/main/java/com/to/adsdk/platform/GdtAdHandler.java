/*
 * Adapts the com.qq.e ad library to the BaseAdHandler contract. For reward videos, loadAd builds a
 * RewardAd, which wraps a RewardVideoAD and is also its listener, and then starts loading. The
 * SDK's callbacks drive LoadedAd's loaded and failed hooks, and later the showListener's playback
 * events. For splash ads, showAdInView fetches the ad straight into the given container and
 * reports request, load, show, click and error to the AdListener. Callers reach the shared
 * instance through getInstance.
 */
package com.to.adsdk.platform;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.qq.e.ads.rewardvideo.RewardVideoAD;
import com.qq.e.ads.rewardvideo.RewardVideoADListener;
import com.qq.e.ads.splash.SplashAD;
import com.qq.e.ads.splash.SplashADListener;
import com.qq.e.comm.util.AdError;
import com.to.ad.ToAdError;
import com.to.adsdk.AdSlot;
import com.to.adsdk.listener.AdListener;
import com.to.adsdk.listener.AdLoadListener;
import com.to.adsdk.wrap.AdCallback;

public class GdtAdHandler extends BaseAdHandler {

    private static final GdtAdHandler INSTANCE = new GdtAdHandler();

    public static GdtAdHandler getInstance() {
        return INSTANCE;
    }

    @Override
    protected String adSource() {
        // Fixed source identifier that this handler returns to BaseAdHandler.
        return "8";
    }

    @Override
    public void loadAd(Activity activity, AdSlot slot, AdLoadListener listener) {
        // The RewardAd hooks itself up as the SDK listener in its constructor, so loadAD runs only
        // after every callback is wired. This method keeps no reference of its own to the object.
        new RewardAd(activity, slot, listener).ad.loadAD();
    }

    private class RewardAd extends LoadedAd implements RewardVideoADListener {
        final RewardVideoAD ad;

        RewardAd(Activity activity, AdSlot slot, AdLoadListener loadListener) {
            super(activity, slot, loadListener);
            // Passing this as the listener sends every SDK event for this ad back into this
            // object, which relays it to LoadedAd or the showListener.
            ad = new RewardVideoAD(activity, slot.getCurrentPlatformAdId(), this);
        }

        @Override
        protected void show(Activity activity) {
            ad.showAD(activity);
        }

        @Override
        public void onADLoad() {
            loaded();
        }

        @Override
        public void onError(AdError error) {
            // The SDK gives an int error code, and String.valueOf turns it into the text form that
            // failed expects, so 5004 becomes "5004".
            failed(String.valueOf(error.getErrorCode()), error.getErrorMsg());
        }

        @Override
        public void onADShow() {
            // This network's single show callback is reported twice, once as a generic ad show and
            // once as a reward video play start. Each report gets its own adInfo object.
            showListener.onAdShow(adInfo(slot));
            showListener.onRewardedVideoAdPlayStart(adInfo(slot));
        }

        @Override
        public void onADClick() {
            showListener.onRewardedVideoAdPlayClicked(adInfo(slot));
        }

        @Override
        public void onVideoComplete() {
            showListener.onRewardedVideoAdPlayEnd(adInfo(slot));
        }

        @Override
        public void onReward() {
            showListener.onReward(adInfo(slot));
        }

        @Override
        public void onADClose() {
            showListener.onRewardedVideoAdClosed(adInfo(slot));
        }
    }

    @Override
    public void showAdInView(Activity activity, final AdSlot slot, View skipTarget, ViewGroup container,
                             final AdListener listener) {
        listener.onAdRequest(adInfo(slot));
        // The splash ad is fetched and shown into the container in one call. Load and show are
        // reported together when the ad is presented, so onAdLoaded is never sent here without
        // onAdShown following it.
        new SplashAD(activity, slot.getCurrentPlatformAdId(), new SplashADListener() {
            @Override
            public void onADPresent() {
                listener.onAdLoaded(new AdCallback(slot), adInfo(slot));
                listener.onAdShown(adInfo(slot));
            }

            @Override
            public void onADClicked() {
                listener.onAdClicked(adInfo(slot));
            }

            @Override
            public void onNoAD(AdError error) {
                // A missing ad is turned into a ToAdError with the int code converted to text, in
                // the same way as in the reward flow.
                listener.onAdError(new ToAdError(String.valueOf(error.getErrorCode()), error.getErrorMsg()), adInfo(slot));
            }
        }).fetchAndShowIn(container);
    }
}
