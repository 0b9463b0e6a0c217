/*
 * Click handler for one CoinAdAdapter row, keeping the in-page position and ad from bind time. It
 * reads the adapter's listener at click time and ignores the click when none is set.
 */
package com.to.tosdk.activity.view.coin_download;

import android.view.View;

import com.to.tosdk.ad.download_list_new.ToDownloadAdNew;

class CoinAdClickListener implements View.OnClickListener {
    final CoinAdAdapter adapter;
    final int position;
    final ToDownloadAdNew ad;

    CoinAdClickListener(CoinAdAdapter adapter, int position, ToDownloadAdNew ad) {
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
