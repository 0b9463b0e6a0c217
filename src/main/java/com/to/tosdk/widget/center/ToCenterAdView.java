/*
 * Reuses the ad panel layout for a center ad. It fills the panel straight from a StyleAdEntity
 * without a controller and passes action clicks to an OnAdClickListener instead of the base open
 * or install logic.
 */
package com.to.tosdk.widget.center;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.lib.tosdk.R;
import com.tmsdk.module.ad.StyleAdEntity;
import com.to.base.common.ImageLoader;
import com.to.tosdk.ToAdFlavorConfig;
import com.to.tosdk.widget.AdGuideView;

public class ToCenterAdView extends AdGuideView {

    private OnAdClickListener listener;

    public ToCenterAdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnAdClickListener(OnAdClickListener listener) {
        this.listener = listener;
    }

    public void bindAd(StyleAdEntity ad) {
        new ImageLoader().load(iconView, ad.mIconUrl);
        titleView.setText(ad.mSubTitle);
        // The main title is shown until setCoinCount replaces it with the coin tip.
        tipsView.setText(ad.mMainTitle);
        actionView.setText(ad.mBtnText);
    }

    public void setCoinCount(int installCoinCount, int coinCount) {
        tipsView.setText(getContext().getString(R.string.to_center_coin_tips, installCoinCount, coinCount,
                ToAdFlavorConfig.sCoinText));
    }

    public void release() {
        // After release, clicks are ignored because onClick checks for a listener.
        listener = null;
    }

    @Override
    public void onClick(View v) {
        if (listener != null) {
            listener.onAdClicked();
        }
    }

    public interface OnAdClickListener {
        void onAdClicked();
    }
}
