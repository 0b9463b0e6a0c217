/*
 * Listens to the skip button's countdown and reports its end for the slot. When the remaining
 * count reaches zero, it builds ad info from the slot's trace id, platform ad id and scene. It
 * then sends countdown-finished followed by dismissed to the delegate, which AdShowManager sets to
 * the shared DelegatingAdListener.
 */
package com.to.adsdk;

import com.to.ad.ToAdInfo;
import com.to.adsdk.listener.AdListener;
import com.to.adsdk.platform.TtAdHandler;
import com.to.base.ui.widget.CircleCountDownProgressbar;

/**
 * 倒计时结束监听
 */
class CountdownFinishListener implements CircleCountDownProgressbar.OnCountDownListener {

    final AdShowManager manager;
    final AdSlot slot;
    final AdListener delegate;

    CountdownFinishListener(AdShowManager manager, AdSlot slot, AdListener delegate) {
        this.manager = manager;
        this.slot = slot;
        this.delegate = delegate;
    }

    @Override
    public void onCountDown(int total, int remain) {
        // Earlier ticks are ignored, so only the final tick triggers the two events.
        if (remain == 0) {
            // Uses the slot's scene, not the current item's platform.
            ToAdInfo adInfo = TtAdHandler.createAdInfo(slot.getTraceId(),
                    slot.getCurrentPlatformAdId(), slot.getAdScene());
            // Countdown-finished goes first so that listeners see it before the dismiss, which the
            // delegate may drop if a skip click or the handler already dismissed.
            delegate.onAdCountdownFinished(adInfo);
            delegate.onAdDismissed(adInfo);
        }
    }
}
