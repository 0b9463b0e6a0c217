/*
 * Preload callbacks like the cash variant, except that onRewardedVideoAdLoaded also hands over the
 * loaded ToRewardVideoAd2.
 */
package com.to.ad.rewardvideo;

import com.to.ad.ToAdError;
import com.to.ad.ToAdInfo;

public interface ToPreloadRewardVideoListener {
    void onRewardedVideoAdRequest(ToAdInfo adInfo);

    void onRewardedVideoAdLoaded(ToRewardVideoAd2 ad, ToAdInfo adInfo);

    void onRewardedVideoAdFailed(ToAdError error, ToAdInfo adInfo);
}
