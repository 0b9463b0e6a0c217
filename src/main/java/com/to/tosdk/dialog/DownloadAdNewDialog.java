/*
 * Shows a one-button dialog for a new-style download ad, with its subtitle and coin amount, and
 * passes the button click to the caller's listener.
 */
package com.to.tosdk.dialog;

import android.app.Activity;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;

import com.lib.tosdk.R;
import com.to.tosdk.ToAdFlavorConfig;
import com.to.tosdk.ad.AdState;
import com.to.tosdk.ad.download_list_new.ToDownloadAdNew;

public class DownloadAdNewDialog {

    public static void show(Activity activity, final ToDownloadAdNew ad, final DownloadDialogListener listener) {
        // The ad must have an entity, since the subtitle and, outside the downloading state, the
        // button text both read it.
        new AlertDialog.Builder(activity)
                .setTitle(ad.getSubTitle())
                .setMessage(activity.getString(R.string.to_ad_coin_tips, ad.getCoinCount(), ToAdFlavorConfig.sCoinText))
                .setPositiveButton(ad.getAdState() == AdState.AD_STATE_DOWNLOADING ? activity.getString(R.string.to_downloading)
                        : ad.getAdEntity().mBtnText, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Runs on every click, including while downloading, so the listener must
                        // be non-null.
                        listener.onActionClick(ad);
                    }
                })
                .show();
    }

    public interface DownloadDialogListener {
        void onActionClick(ToDownloadAdNew ad);
    }
}
