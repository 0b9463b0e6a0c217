/*
 * Handles a click on the reward activity's center ad. It only opens the ad link; unlike the coin
 * video handler, it neither dismisses the view nor reports an event.
 */
package com.to.tosdk.activity.view;

import com.to.tosdk.widget.center.ToCenterAdView;

class RewardAdClickListener implements ToCenterAdView.OnAdClickListener {
    final ToRewardAdActivity activity;

    RewardAdClickListener(ToRewardAdActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAdClicked() {
        this.activity.openAdLink();
    }
}
