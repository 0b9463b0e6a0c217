/*
 * Turns a tap on the skip view into a dismiss for the slot's ad, built from the slot's trace id,
 * platform ad id and scene. Each click sends it, and the shared DelegatingAdListener passes only
 * the first dismiss on.
 */
package com.to.adsdk;

import android.view.View;

import com.to.adsdk.listener.AdListener;
import com.to.adsdk.platform.TtAdHandler;

/**
 * 跳过点击监听
 */
class SkipClickListener implements View.OnClickListener {

    final AdShowManager manager;
    final AdListener delegate;
    final AdSlot slot;

    SkipClickListener(AdShowManager manager, AdListener delegate, AdSlot slot) {
        this.manager = manager;
        this.delegate = delegate;
        this.slot = slot;
    }

    @Override
    public void onClick(View v) {
        // Ad info is built fresh on each click, so it reflects the slot's current item at the time
        // of the tap.
        delegate.onAdDismissed(TtAdHandler.createAdInfo(slot.getTraceId(),
                slot.getCurrentPlatformAdId(), slot.getAdScene()));
    }
}
