/*
 * Click handler for one ReserveAdAdapter row that keeps the in-page position and ad from bind
 * time. It reads the adapter's listener at click time and drops the click when none is set.
 */
package com.to.tosdk.activity.view.reserve;

import android.view.View;

import com.to.tosdk.ad.reserve.ReserveAd;

class ReserveAdClickListener implements View.OnClickListener {
    final ReserveAdAdapter adapter;
    final int position;
    final ReserveAd ad;

    ReserveAdClickListener(ReserveAdAdapter adapter, int position, ReserveAd ad) {
        this.adapter = adapter;
        this.position = position;
        this.ad = ad;
    }

    @Override
    public void onClick(View v) {
        if (adapter.clickListener != null) {
            adapter.clickListener.onItemClick(position, ad);
        }
    }
}
