/*
 * Reward-video display callbacks; BaseAdHandler.showAd reports a slot with no loaded ad through
 * onRewardedVideoAdPlayFailed with code -9997.
 */
package com.to.adsdk.listener;

import com.to.ad.ToAdError;
import com.to.ad.ToAdInfo;

public interface AdShowListener {
    void onAdShow(ToAdInfo adInfo);

    void onRewardedVideoAdPlayStart(ToAdInfo adInfo);

    void onRewardedVideoAdPlayEnd(ToAdInfo adInfo);

    void onRewardedVideoAdPlayFailed(ToAdInfo adInfo, ToAdError error);

    void onRewardedVideoAdPlayClicked(ToAdInfo adInfo);

    void onReward(ToAdInfo adInfo);

    void onRewardedVideoAdClosed(ToAdInfo adInfo);
}
