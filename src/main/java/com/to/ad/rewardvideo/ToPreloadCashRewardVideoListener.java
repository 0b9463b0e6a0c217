/*
 * Reward-video preload callbacks: request sent, ad loaded, or failure with an error.
 */
package com.to.ad.rewardvideo;

import com.to.ad.ToAdError;
import com.to.ad.ToAdInfo;

public interface ToPreloadCashRewardVideoListener {
    void onRewardedVideoAdRequest(ToAdInfo adInfo);

    void onRewardedVideoAdLoaded(ToAdInfo adInfo);

    void onRewardedVideoAdFailed(ToAdError error, ToAdInfo adInfo);
}
