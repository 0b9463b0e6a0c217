/*
 * Gives callers a handle for a reward video slot. show hands that slot and the caller's listener
 * to the shared AdShowManager.
 */
package com.to.adsdk.wrap.reward;

import android.app.Activity;

import com.to.ad.rewardvideo.ToShowRewardVideoListener;
import com.to.adsdk.AdShowManager;
import com.to.adsdk.AdSlot;
import com.to.adsdk.wrap.AdCallback;

public class RewardVideoAdWrapper extends AdCallback {

    public RewardVideoAdWrapper(AdSlot slot) {
        super(slot);
    }

    public void show(Activity activity, ToShowRewardVideoListener listener) {
        // Showing is delegated with this wrapper's slot, so the same slot that was loaded is the
        // one shown.
        AdShowManager.getInstance().showAd(activity, slot, listener);
    }
}
