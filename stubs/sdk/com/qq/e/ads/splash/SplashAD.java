/* Stand-in for GDT's splash ad (see com.qq.e.ads.rewardvideo.RewardVideoAD): it fetches and shows a
 * placeholder in the container through standin.AdScreen. */
package com.qq.e.ads.splash;

import android.app.Activity;
import android.view.ViewGroup;

import com.qq.e.comm.util.AdError;

import standin.AdScreen;

public class SplashAD {

    private final String posId;
    private final SplashADListener listener;

    public SplashAD(Activity activity, String posId, SplashADListener listener) {
        this.posId = posId;
        this.listener = listener;
    }

    public void fetchAndShowIn(final ViewGroup container) {
        container.post(() -> {
            if (posId == null || posId.isEmpty()) {
                listener.onNoAD(new AdError(4001, "position id is empty"));
                return;
            }
            // There is no countdown or dismiss here, whereas GDT's splash closes itself after a
            // few seconds.
            AdScreen.inView(container, posId, new AdScreen.Events() {
                public void onShow() {
                    listener.onADPresent();
                }

                public void onClick() {
                    listener.onADClicked();
                }
            });
        });
    }
}
