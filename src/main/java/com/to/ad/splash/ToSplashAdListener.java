/*
 * Splash ad callbacks from request and load through showing, click, countdown end and dismissal,
 * with onAdError for failures.
 */
package com.to.ad.splash;

import com.to.ad.ToAdError;
import com.to.ad.ToAdInfo;

public interface ToSplashAdListener {
    void onAdRequest(ToAdInfo adInfo);

    void onAdLoaded(ToAdInfo adInfo);

    void onAdShown(ToAdInfo adInfo);

    void onAdClicked(ToAdInfo adInfo);

    void onAdCountdownFinished(ToAdInfo adInfo);

    void onAdDismissed(ToAdInfo adInfo);

    void onAdError(ToAdError error, ToAdInfo adInfo);
}
