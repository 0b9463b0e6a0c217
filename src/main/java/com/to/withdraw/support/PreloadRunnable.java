/*
 * Posted with a delay by RewardVideoPreloader. It preloads a reward video on the activity
 * currently tracked and skips when there is none.
 */
package com.to.withdraw.support;

import android.app.Activity;

import com.to.base.AppContext;

final class PreloadRunnable implements Runnable {
    @Override
    public void run() {
        Activity activity = AppContext.getTracker().getCurrentActivity();
        if (activity != null) {
            RewardVideoPreloader.preloadRewardVideo(activity);
        }
    }
}
