/*
 * Passes each reward video preload event (request, loaded and failed) on to the cash preload
 * listener registered on ToAdManager, if there is one. The loaded event drops the ad object and
 * forwards only its ad info. The listener is fetched again on every event, so one that is set or
 * cleared after loading starts is still honored.
 */
package com.to.withdraw.support;

import com.to.ad.ToAdError;
import com.to.ad.ToAdInfo;
import com.to.ad.ToAdManager;
import com.to.ad.rewardvideo.ToPreloadRewardVideoListener;
import com.to.ad.rewardvideo.ToRewardVideoAd2;

final class RewardVideoPreloadListener implements ToPreloadRewardVideoListener {
    @Override
    public void onRewardedVideoAdLoaded(ToRewardVideoAd2 toRewardVideoAd, ToAdInfo adInfo) {
        if (ToAdManager.getInstance().getToPreloadCashRewardVideoListener() != null) {
            ToAdManager.getInstance().getToPreloadCashRewardVideoListener().onRewardedVideoAdLoaded(adInfo);
        }
    }

    @Override
    public void onRewardedVideoAdRequest(ToAdInfo adInfo) {
        if (ToAdManager.getInstance().getToPreloadCashRewardVideoListener() != null) {
            ToAdManager.getInstance().getToPreloadCashRewardVideoListener().onRewardedVideoAdRequest(adInfo);
        }
    }

    @Override
    public void onRewardedVideoAdFailed(ToAdError errorCode, ToAdInfo adInfo) {
        if (ToAdManager.getInstance().getToPreloadCashRewardVideoListener() != null) {
            ToAdManager.getInstance().getToPreloadCashRewardVideoListener()
                    .onRewardedVideoAdFailed(errorCode, adInfo);
        }
    }
}
