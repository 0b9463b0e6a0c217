/* Stand-in for TopOn's banner view (see ATSDK): a loaded banner is a placeholder text; tapping it is a
 * click, its close button closes it. */
package com.anythink.banner.api;

import android.content.Context;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.AdError;

import standin.AdScreen;

public class ATBannerView extends FrameLayout {

    private String unitId;
    private ATBannerListener listener;

    public ATBannerView(Context context) {
        super(context);
    }

    public void setUnitId(String unitId) {
        this.unitId = unitId;
    }

    public void setBannerAdListener(ATBannerListener listener) {
        this.listener = listener;
    }

    /**
     * Unlike TopOn's banner, nothing is fetched: the posted task fails only on a null or empty
     * unit id, and otherwise shows a placeholder.
     */
    public void loadAd() {
        post(() -> {
            AdError error = AdError.forPlacement(unitId);
            if (error != null) {
                listener.onBannerFailed(error);
                return;
            }
            removeAllViews();
            final ATAdInfo info = new ATAdInfo(unitId);
            listener.onBannerLoaded();
            AdScreen.inView(this, unitId, new AdScreen.Events() {
                public void onShow() {
                    listener.onBannerShow(info);
                }

                public void onClick() {
                    listener.onBannerClicked(info);
                }
            });
            TextView close = new TextView(getContext());
            close.setText("×");
            close.setOnClickListener(v -> listener.onBannerClose(info));
            addView(close, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.END));
        });
    }
}
