package com.to.tosdk.widget.center;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lib.tosdk.R;
import com.tmsdk.module.ad.StyleAdEntity;
import com.to.base.common.ImageLoader;
import com.to.tosdk.ToAdFlavorConfig;

public class ToCenterAdView extends LinearLayout implements View.OnClickListener {

    private final ImageView iconView;
    private final TextView titleView;
    private final TextView tipsView;
    private final TextView actionView;
    private OnAdClickListener listener;

    public ToCenterAdView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.to_view_ad_panel, this);
        iconView = findViewById(R.id.iv_icon);
        titleView = findViewById(R.id.tv_title);
        tipsView = findViewById(R.id.tv_tips);
        actionView = findViewById(R.id.tv_action);
        actionView.setOnClickListener(this);
    }

    public void setOnAdClickListener(OnAdClickListener listener) {
        this.listener = listener;
    }

    public void bindAd(StyleAdEntity ad) {
        new ImageLoader().load(iconView, ad.mIconUrl);
        titleView.setText(ad.mSubTitle);
        tipsView.setText(ad.mMainTitle);
        actionView.setText(ad.mBtnText);
    }

    public void setCoinCount(int installCoinCount, int coinCount) {
        tipsView.setText(getContext().getString(R.string.to_center_coin_tips, installCoinCount, coinCount,
                ToAdFlavorConfig.sCoinText));
    }

    public void dismiss() {
        setVisibility(GONE);
    }

    public void release() {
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
