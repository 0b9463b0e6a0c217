/*
 * Reacts when the coin video's ad reports activation, and only while
 * ToCoinVideoAdActivity.currentAd is set. It closes the center and guide views and marks the
 * bottom view's reward as claimed. Then it either commits coins through
 * ToCoinVideoAdActivity.commitCoin with a CoinVideoInstallRetryCallback, or shows a toast and
 * tells CoinVideoAdManager directly, using an amount chosen by
 * ToAdFlavorConfig.sCoinVideoStrategy. For APP ads it also reports an event and notifies the
 * activity's coinVideoManager.
 */
package com.to.tosdk.activity.view;

import com.tmsdk.module.ad.StyleAdEntity;
import com.to.base.network.CoinBusinessType;
import com.to.tosdk.ToAdFlavorConfig;
import com.to.tosdk.ad.coin_video.CoinVideoAdManager;

class CoinVideoActivatedListener implements ToCoinVideoAdActivity.AdActivatedListener {
    /**
     * Set by the first accepted call and never cleared here, so one listener grants coins at most
     * once; later calls do nothing.
     */
    private boolean handled;
    final ToCoinVideoAdActivity activity;

    CoinVideoActivatedListener(ToCoinVideoAdActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAdActivated() {
        if (ToCoinVideoAdActivity.currentAd != null && !this.handled) {
            this.handled = true;
            if (this.activity.centerAdView != null) {
                this.activity.centerAdView.dismiss();
                // Clearing canPlay stops CoinVideoPlayerListener.onReward from opening the center
                // ad again.
                this.activity.canPlay = false;
            }

            if (this.activity.adGuideView != null) {
                this.activity.adGuideView.dismiss();
            }

            if (this.activity.coinBottomAdView != null) {
                this.activity.coinBottomAdView.onRewardClaimed();
            }

            if (this.activity.needCommitCoin) {
                // The commit sends coinCounts slot 0, and the retry callback reads the same slot
                // on success and on every resend.
                ToCoinVideoAdActivity.commitCoin(this.activity, this.activity.coinCounts.get(0), CoinBusinessType.VIDEO_INSTALL, new CoinVideoInstallRetryCallback(this));
            } else {
                int coinCount;
                // Strategy 1 pays slot 0 for APP ads and slot 1 for other ads. Strategy 2 always
                // pays slot 0. Any other value pays 0; for example, strategy 3 shows a toast for 0
                // coins.
                if (ToAdFlavorConfig.sCoinVideoStrategy == 1) {
                    if (ToCoinVideoAdActivity.currentAd.getAdEntity().mAdType == StyleAdEntity.AD_TYPE.APP) {
                        coinCount = this.activity.coinCounts.get(0);
                    } else {
                        coinCount = this.activity.coinCounts.get(1);
                    }
                } else if (ToAdFlavorConfig.sCoinVideoStrategy == 2) {
                    coinCount = this.activity.coinCounts.get(0);
                } else {
                    coinCount = 0;
                }

                this.activity.showCoinToast(coinCount);
                CoinVideoAdManager.getInstance().onCoinRewarded(ToCoinVideoAdActivity.currentAd, 0, coinCount);
            }

            // currentAd is a static field, so it is checked again before use. Only APP ads report
            // the event and notify coinVideoManager.
            if (ToCoinVideoAdActivity.currentAd != null && ToCoinVideoAdActivity.currentAd.getAdEntity().mAdType == StyleAdEntity.AD_TYPE.APP) {
                this.activity.reportAdEvent(ToCoinVideoAdActivity.currentAd.getAdEntity(), "9000000007", this.activity.getAdType());
                this.activity.coinVideoManager.onAdActivated(ToCoinVideoAdActivity.currentAd);
            }

        }
    }
}
