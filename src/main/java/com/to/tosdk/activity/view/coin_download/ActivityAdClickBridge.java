/*
 * Routes row clicks from CoinAdAdapter to the owning ToCoinDownloadNewActivity, passing the
 * in-page position and the ad unchanged to its handleAdClick.
 */
package com.to.tosdk.activity.view.coin_download;

import com.to.tosdk.ad.download_list_new.ToDownloadAdNew;

class ActivityAdClickBridge implements CoinAdAdapter.OnCoinAdClickListener {
    final ToCoinDownloadNewActivity activity;

    ActivityAdClickBridge(ToCoinDownloadNewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(int position, ToDownloadAdNew ad) {
        activity.handleAdClick(position, ad);
    }
}
