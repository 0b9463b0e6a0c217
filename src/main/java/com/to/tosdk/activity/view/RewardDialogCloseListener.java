/*
 * Dialog button handler that finishes the reward ad activity, whichever button was pressed.
 */
package com.to.tosdk.activity.view;

import android.content.DialogInterface;

class RewardDialogCloseListener implements DialogInterface.OnClickListener {
    final ToRewardAdActivity activity;

    RewardDialogCloseListener(ToRewardAdActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.finish();
    }
}
