/*
 * Forwards each ad event first to the caller's listener, if there is one, and then to the splash
 * listener that AdShowManager holds at that moment. Dismiss is the only event filtered: the first
 * call passes and any later one is dropped. This matters because the handler, the countdown
 * listener and the skip click listener can each report a dismiss for the same ad.
 */
package com.to.adsdk;

import com.to.ad.ToAdError;
import com.to.ad.ToAdInfo;
import com.to.adsdk.listener.AdListener;
import com.to.adsdk.wrap.AdCallback;

/**
 * AdListener 透传
 */
class DelegatingAdListener implements AdListener {

    final AdShowManager manager;
    final AdListener delegate;
    /**
     * Per-wrapper guard. It is never reset, so a wrapper dismisses at most once for the ad it was
     * created for.
     */
    private boolean dismissed;

    DelegatingAdListener(AdShowManager manager, AdListener delegate) {
        this.manager = manager;
        this.delegate = delegate;
    }

    @Override
    public void onAdLoaded(AdCallback callback, ToAdInfo adNetworkInfo) {
        if (delegate != null) {
            delegate.onAdLoaded(callback, adNetworkInfo);
        }

        // The field is read when each event fires, not copied at construction, so a splash
        // listener set after showing still receives events.
        if (manager.splashListener != null) {
            manager.splashListener.onAdLoaded(adNetworkInfo);
        }
    }

    @Override
    public void onAdClicked(ToAdInfo adNetworkInfo) {
        if (delegate != null) {
            delegate.onAdClicked(adNetworkInfo);
        }

        if (manager.splashListener != null) {
            manager.splashListener.onAdClicked(adNetworkInfo);
        }
    }

    @Override
    public void onAdCountdownFinished(ToAdInfo adNetworkInfo) {
        if (delegate != null) {
            delegate.onAdCountdownFinished(adNetworkInfo);
        }

        if (manager.splashListener != null) {
            manager.splashListener.onAdCountdownFinished(adNetworkInfo);
        }
    }

    @Override
    public void onAdDismissed(ToAdInfo adNetworkInfo) {
        // For example, if the countdown reaches zero and the user then taps skip, only the
        // countdown's dismiss reaches the listeners.
        if (dismissed) {
            return;
        }
        dismissed = true;

        if (delegate != null) {
            delegate.onAdDismissed(adNetworkInfo);
        }

        if (manager.splashListener != null) {
            manager.splashListener.onAdDismissed(adNetworkInfo);
        }
    }

    @Override
    public void onAdError(ToAdError error, ToAdInfo adNetworkInfo) {
        if (delegate != null) {
            delegate.onAdError(error, adNetworkInfo);
        }

        if (manager.splashListener != null) {
            manager.splashListener.onAdError(error, adNetworkInfo);
        }
    }

    @Override
    public void onAdRequest(ToAdInfo adNetworkInfo) {
        if (delegate != null) {
            delegate.onAdRequest(adNetworkInfo);
        }

        if (manager.splashListener != null) {
            manager.splashListener.onAdRequest(adNetworkInfo);
        }
    }

    @Override
    public void onAdShown(ToAdInfo adNetworkInfo) {
        if (delegate != null) {
            delegate.onAdShown(adNetworkInfo);
        }

        if (manager.splashListener != null) {
            manager.splashListener.onAdShown(adNetworkInfo);
        }
    }
}
