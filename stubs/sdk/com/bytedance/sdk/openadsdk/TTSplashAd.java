/* Stand-in for TT's splash ad (see TTAdNative): its view is a placeholder from standin.AdScreen. */
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import standin.AdScreen;

public class TTSplashAd {

    /**
     * Pangle's version passes the view and ad type to these callbacks and also has skip and
     * time-over ones.
     */
    public interface AdInteractionListener {
        void onAdShow();

        void onAdClicked();
    }

    private final FrameLayout view;
    private final String codeId;

    TTSplashAd(Context context, String codeId) {
        this.view = new FrameLayout(context);
        this.codeId = codeId;
    }

    public View getSplashView() {
        return view;
    }

    public void setSplashInteractionListener(final AdInteractionListener listener) {
        view.post(() -> AdScreen.inView(view, codeId, new AdScreen.Events() {
            public void onShow() {
                listener.onAdShow();
            }

            public void onClick() {
                listener.onAdClicked();
            }
        }));
    }
}
