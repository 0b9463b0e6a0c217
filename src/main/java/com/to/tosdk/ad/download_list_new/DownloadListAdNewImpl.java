/*
 * Shows a list of new-style download ads. Each ad is bound to the activity and coin amount and
 * registered with DownloadAdManager, and then ToCoinDownloadNewActivity is launched with this
 * list.
 */
package com.to.tosdk.ad.download_list_new;

import android.app.Activity;

import com.to.tosdk.activity.view.coin_download.ToCoinDownloadNewActivity;

import java.util.List;

public class DownloadListAdNewImpl implements ToDownloadListAdNew {

    private final List<ToDownloadAdNew> adList;

    public DownloadListAdNewImpl(List<ToDownloadAdNew> adList) {
        this.adList = adList;
    }

    @Override
    public List<ToDownloadAdNew> getAdList() {
        return adList;
    }

    @Override
    public void showDownloadListAd(Activity activity, int coinCount, boolean autoGuide, int topStackCoinCount,
                                   DownloadListNewListener listener) {
        // Binding and registration finish before the launch, and the cast throws
        // ClassCastException if any ad is not an EmptyDownloadAd.
        for (ToDownloadAdNew ad : adList) {
            ((EmptyDownloadAd) ad).bind(activity, coinCount);
            DownloadAdManager.getInstance().register(ad, listener);
        }
        ToCoinDownloadNewActivity.start(activity, this, autoGuide, topStackCoinCount);
    }
}
