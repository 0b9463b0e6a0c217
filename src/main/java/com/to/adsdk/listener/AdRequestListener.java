/*
 * requestAd callbacks; a cache hit goes straight to onRewardVideoAdLoad with cacheHit true and
 * skips onAdRequest.
 */
package com.to.adsdk.listener;

import com.to.ad.ToAdError;
import com.to.ad.ToAdInfo;
import com.to.adsdk.wrap.reward.RewardVideoAdWrapper;

public interface AdRequestListener {
    void onAdRequest(ToAdInfo adInfo);

    void onRewardVideoAdLoad(RewardVideoAdWrapper adWrapper, ToAdInfo adInfo, boolean cacheHit);

    void onError(ToAdError error, ToAdInfo adInfo);
}
