/* Stand-in for TopOn's splash ad (see ATSDK): it loads on creation and shows a placeholder in the
 * container through standin.AdScreen. */
package com.anythink.splashad.api;

import android.app.Activity;
import android.view.ViewGroup;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.AdError;

import standin.AdScreen;

public class ATSplashAd {

    public ATSplashAd(Activity activity, final ViewGroup container, final String placementId,
            final ATSplashAdListener listener) {
        // Unlike TopOn, nothing is fetched and the splash is never dismissed; only an empty id
        // fails.
        container.post(() -> {
            AdError error = AdError.forPlacement(placementId);
            if (error != null) {
                listener.onNoAdError(error);
                return;
            }
            final ATAdInfo info = new ATAdInfo(placementId);
            listener.onAdLoaded();
            AdScreen.inView(container, placementId, new AdScreen.Events() {
                public void onShow() {
                    listener.onAdShow(info);
                }

                public void onClick() {
                    listener.onAdClick(info);
                }
            });
        });
    }
}
