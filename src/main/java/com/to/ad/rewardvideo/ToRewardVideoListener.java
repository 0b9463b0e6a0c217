/*
 * Reward-video lifecycle callbacks from request and load through showing, playback, click and
 * reward to close. Every method has an empty body, so a subclass overrides only the events it
 * needs.
 */
package com.to.ad.rewardvideo;

import com.to.ad.ToAdError;
import com.to.ad.ToAdInfo;

public class ToRewardVideoListener {
    public void onRewardedVideoAdRequest(ToAdInfo adInfo) {
    }

    public void onRewardedVideoAdLoaded(ToRewardVideoAd2 ad, ToAdInfo adInfo, boolean cacheHit) {
    }

    public void onRewardedVideoAdFailed(ToAdError error, ToAdInfo adInfo) {
    }

    public void onAdShown(ToAdInfo adInfo) {
    }

    public void onRewardedVideoAdPlayStart(ToAdInfo adInfo) {
    }

    public void onRewardedVideoAdPlayEnd(ToAdInfo adInfo) {
    }

    public void onRewardedVideoAdPlayFailed(ToAdInfo adInfo, ToAdError error) {
    }

    public void onRewardedVideoAdPlayClicked(ToAdInfo adInfo) {
    }

    public void onReward(ToAdInfo adInfo) {
    }

    public void onRewardedVideoAdClosed(ToAdInfo adInfo) {
    }
}
