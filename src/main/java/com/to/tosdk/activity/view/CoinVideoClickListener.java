/*
 * Handles a click on the coin video's center ad: it sets retainShown on the activity, opens the ad
 * link, closes the center view and reports an event for currentAd with the activity's ad type.
 */
package com.to.tosdk.activity.view;

import com.to.tosdk.widget.center.ToCenterAdView;

class CoinVideoClickListener implements ToCenterAdView.OnAdClickListener {
    final ToCoinVideoAdActivity activity;

    CoinVideoClickListener(ToCoinVideoAdActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAdClicked() {
        this.activity.retainShown = true;
        this.activity.openAdLink();
        this.activity.centerAdView.dismiss();
        this.activity.reportAdEvent(ToCoinVideoAdActivity.currentAd.getAdEntity(), "9000000019", this.activity.getAdType());
    }
}
