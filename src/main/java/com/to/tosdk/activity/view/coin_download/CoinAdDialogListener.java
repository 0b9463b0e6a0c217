/*
 * Handles the action button of the new download-ad dialog. It asks the ad's own task to start the
 * download and, only if that start succeeds, lets the task handle the click.
 */
package com.to.tosdk.activity.view.coin_download;

import com.to.tosdk.ad.download_list_new.ToDownloadAdNew;
import com.to.tosdk.dialog.DownloadAdNewDialog;

class CoinAdDialogListener implements DownloadAdNewDialog.DownloadDialogListener {
    final ToCoinDownloadNewActivity activity;

    CoinAdDialogListener(ToCoinDownloadNewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onActionClick(ToDownloadAdNew ad) {
        if (ad.getAdTask().startDownload(ad.getAdEntity())) {
            ad.getAdTask().handleClick(ad.getAdEntity());
        }
    }
}
