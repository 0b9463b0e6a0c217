/*
 * Callback for a cash reward flow. Subclasses must implement the two results: success, with the
 * new balance and the amount added, and failure, with an error message. Cancel and every rewarded
 * video ad event, from request and load through play, click, reward and close, have empty
 * defaults. Subclasses override only the events they need.
 */
package com.to.withdraw;

import com.to.ad.ToAdError;
import com.to.ad.ToAdInfo;
import com.to.ad.rewardvideo.ToRewardVideoAd2;

public abstract class ToCashRewardCallback {
    public abstract void onCashRewardSuccess(float cashBalance, float increaseCash);

    public abstract void onCashRewardFailed(String errorMsg);

    public void onCashRewardCancel() {
    }

    public void onRewardedVideoAdRequest(ToAdInfo adInfo) {
    }

    public void onRewardedVideoAdLoaded(ToRewardVideoAd2 ad, ToAdInfo adInfo, boolean isPreload) {
    }

    public void onRewardedVideoAdFailed(ToAdError error, ToAdInfo adInfo) {
    }

    public void onRewardedVideoAdShown(ToAdInfo adInfo) {
    }

    public void onRewardedVideoAdPlayStart(ToAdInfo adInfo) {
    }

    public void onRewardedVideoAdPlayEnd(ToAdInfo adInfo) {
    }

    public void onRewardedVideoAdPlayFailed(ToAdInfo adInfo, ToAdError error) {
    }

    public void onRewardedVideoAdClosed(ToAdInfo adInfo) {
    }

    public void onRewardedVideoAdPlayClicked(ToAdInfo adInfo) {
    }

    public void onRewardedVideoAdReward(ToAdInfo adInfo) {
    }
}
