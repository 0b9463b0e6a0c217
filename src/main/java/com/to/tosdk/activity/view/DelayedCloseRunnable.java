/*
 * Shows the reward activity's top close button once this delayed task runs, but only if the
 * countdown has not started by then.
 */
package com.to.tosdk.activity.view;

import android.view.View;

class DelayedCloseRunnable implements Runnable {
    final ToRewardAdActivity activity;

    DelayedCloseRunnable(ToRewardAdActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (!activity.countdownStarted) {
            activity.topCloseView.setVisibility(View.VISIBLE);
        }
    }
}
