/*
 * Panel that shows one StyleAdEntity: its icon, title, a coin tip and an action button. The button
 * text changes as a download moves through start, progress, finish, cancel and install. Binding
 * stores the controller and entity that the click handler uses later, so show() must run before
 * the button can be clicked. Subclasses reuse the protected views and fields and override the
 * click or install handling.
 */
package com.to.tosdk.widget;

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
import com.to.tosdk.activity.ad.AdDownloadController;
import com.to.tosdk.activity.view.ToCoinVideoAdActivity;
import com.to.tosdk.ad.AdState;

public class AdGuideView extends LinearLayout implements View.OnClickListener {

    protected final TextView titleView;
    protected final TextView tipsView;
    protected final TextView actionView;
    protected final ImageView iconView;
    protected AdDownloadController<StyleAdEntity> adController;
    protected StyleAdEntity adEntity;
    protected ToCoinVideoAdActivity.AdActivatedListener activatedListener;

    public AdGuideView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.to_view_ad_panel, this);
        iconView = findViewById(R.id.iv_icon);
        titleView = findViewById(R.id.tv_title);
        tipsView = findViewById(R.id.tv_tips);
        actionView = findViewById(R.id.tv_action);
        actionView.setOnClickListener(this);
    }

    public void setAdActivatedListener(ToCoinVideoAdActivity.AdActivatedListener listener) {
        this.activatedListener = listener;
    }

    protected void bindEntity(AdDownloadController<StyleAdEntity> controller, StyleAdEntity entity, int coinCount) {
        adController = controller;
        adEntity = entity;
        new ImageLoader().load(iconView, entity.mIconUrl);
        titleView.setText(entity.mSubTitle);
        tipsView.setText(getContext().getString(R.string.to_ad_coin_tips, coinCount, ToAdFlavorConfig.sCoinText));
        actionView.setText(entity.mBtnText);
    }

    public void show(AdDownloadController<StyleAdEntity> controller, StyleAdEntity entity, int coinCount,
                     boolean needCommitCoin) {
        bindEntity(controller, entity, coinCount);
        setVisibility(VISIBLE);
    }

    public void dismiss() {
        setVisibility(GONE);
    }

    public void onDownloadStarted(long downloadId, StyleAdEntity entity) {
        actionView.setText(R.string.to_downloading);
    }

    public void onDownloadProgress(long downloadId, StyleAdEntity entity, float progress) {
        // Progress arrives as a float percentage and is truncated for display, so 42.9 shows as
        // 42.
        actionView.setText(getContext().getString(R.string.to_download_progress, (int) progress));
    }

    public void onDownloadFinished(long downloadId, StyleAdEntity entity, String path) {
        actionView.setText(R.string.to_install);
    }

    public void onDownloadCancelled(long downloadId, StyleAdEntity entity) {
        // A cancel restores the entity's own button text, which returns the panel to how it looked
        // before the download.
        actionView.setText(entity.mBtnText);
    }

    public void onInstalled(StyleAdEntity entity) {
        actionView.setText(R.string.to_open);
    }

    /**
     * This replaces the coin tip; only a later bind writes the tip again.
     */
    public void onCoinLimitReached() {
        tipsView.setText(R.string.to_coin_limit);
    }

    @Override
    public void onClick(View v) {
        // This depends on AdState declaration order: every state declared at or after installed
        // opens the app, so the enum must keep that order. In any earlier state other than
        // downloaded, a click does nothing. The activated listener must be set before an installed
        // ad is clicked.
        if (adController.getAdState().ordinal() >= AdState.AD_STATE_INSTALLED.ordinal()) {
            adController.openApp(adEntity);
            activatedListener.onAdActivated();
        } else if (adController.getAdState() == AdState.AD_STATE_DOWNLOADED) {
            adController.installApp(adEntity);
        }
    }
}
