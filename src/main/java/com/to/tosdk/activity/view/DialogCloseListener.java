/*
 * Dialog button handler that finishes the coin video activity, whichever button was pressed.
 */
package com.to.tosdk.activity.view;

import android.content.DialogInterface;

class DialogCloseListener implements DialogInterface.OnClickListener {
    final ToCoinVideoAdActivity activity;

    DialogCloseListener(ToCoinVideoAdActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.finish();
    }
}
