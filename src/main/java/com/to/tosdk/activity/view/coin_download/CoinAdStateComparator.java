/*
 * Orders download ads for CoinAdAdapter.sortAds: ads in any other state come first, then activated
 * ads, then placeholders.
 */
package com.to.tosdk.activity.view.coin_download;

import com.to.tosdk.ad.download_list_new.ToDownloadAdNew;

import java.util.Comparator;

class CoinAdStateComparator implements Comparator<ToDownloadAdNew> {
    final CoinAdAdapter adapter;

    CoinAdStateComparator(CoinAdAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public int compare(ToDownloadAdNew o1, ToDownloadAdNew o2) {
        int a = 2;
        switch (o1.getAdState()) {
            case AD_STATE_EMPTY://保持占位view的位置
                a = 0;
                break;
            case AD_STATE_ACTIVATED:
                a = 1;
                break;
            default:
                break;
        }

        int b = 2;
        switch (o2.getAdState()) {
            case AD_STATE_EMPTY:
                b = 0;
                break;
            case AD_STATE_ACTIVATED:
                b = 1;
                break;
            default:
                break;
        }
        // Ranks are empty 0, activated 1 and others 2, and b - a puts higher ranks first. For
        // example, a downloading ad (2) against an activated one (1) gives -1.
        return b - a;
    }


}
