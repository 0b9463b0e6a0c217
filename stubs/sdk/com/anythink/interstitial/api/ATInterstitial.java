/* Stand-in for TopOn's interstitial ad (see ATSDK): shown through standin.AdScreen. */
package com.anythink.interstitial.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.AdError;

import standin.AdScreen;

public class ATInterstitial {

    private final String placementId;
    private ATInterstitialListener listener;
    private boolean ready;

    public ATInterstitial(Context context, String placementId) {
        this.placementId = placementId;
    }

    public void setAdListener(ATInterstitialListener listener) {
        this.listener = listener;
    }

    /**
     * Unlike TopOn, nothing is fetched: the posted task marks the ad ready unless the placement id
     * is null or empty.
     */
    public void load() {
        new Handler(Looper.getMainLooper()).post(() -> {
            AdError error = AdError.forPlacement(placementId);
            ready = error == null;
            if (ready) {
                listener.onInterstitialAdLoaded();
            } else {
                listener.onInterstitialAdLoadFail(error);
            }
        });
    }

    public boolean isAdReady() {
        return ready;
    }

    public void show(Activity activity) {
        ready = false;
        final ATAdInfo info = new ATAdInfo(placementId);
        AdScreen.play(activity, placementId, new AdScreen.Events() {
            public void onShow() {
                listener.onInterstitialAdShow(info);
                listener.onInterstitialAdVideoStart(info);
            }

            public void onClick() {
                listener.onInterstitialAdClicked(info);
            }

            public void onEnd() {
                listener.onInterstitialAdVideoEnd(info);
            }

            public void onClose() {
                listener.onInterstitialAdClose(info);
            }
        });
    }
}
