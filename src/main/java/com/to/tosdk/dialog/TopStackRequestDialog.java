/*
 * Shows a one-button alert that states a coin count next to the configured coin label. It keeps no
 * state between calls.
 */
package com.to.tosdk.dialog;

import android.app.Activity;
import android.support.v7.app.AlertDialog;

import com.lib.tosdk.R;
import com.to.tosdk.ToAdFlavorConfig;

public class TopStackRequestDialog {

    public static void show(Activity activity, int topStackCoinCount) {
        new AlertDialog.Builder(activity)
                .setMessage(activity.getString(R.string.to_top_stack_tips, topStackCoinCount, ToAdFlavorConfig.sCoinText))
                .setPositiveButton(R.string.to_close, null)
                .show();
    }
}
