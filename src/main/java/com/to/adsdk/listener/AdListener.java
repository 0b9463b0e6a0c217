/*
 * Internal splash lifecycle callbacks. Unlike ToSplashAdListener, onAdLoaded also passes an
 * AdCallback, and AdShowManager reports config errors here with null ad info.
 */
package com.to.adsdk.listener;

import com.to.ad.ToAdError;
import com.to.ad.ToAdInfo;
import com.to.adsdk.wrap.AdCallback;

public interface AdListener {
    void onAdRequest(ToAdInfo adInfo);

    void onAdLoaded(AdCallback callback, ToAdInfo adInfo);

    void onAdShown(ToAdInfo adInfo);

    void onAdClicked(ToAdInfo adInfo);

    void onAdCountdownFinished(ToAdInfo adInfo);

    void onAdDismissed(ToAdInfo adInfo);

    void onAdError(ToAdError error, ToAdInfo adInfo);
}
