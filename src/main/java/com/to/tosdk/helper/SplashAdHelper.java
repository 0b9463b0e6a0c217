/*
 * Shows an in-app splash ad when the app returns to the foreground. The single listener that
 * init() registers marks the app as in background when an activity stops while the tracker reports
 * no foreground. On the next activity start, it launches the splash activity if the settings
 * enable it and enough time has passed since lastSplashShownTime.
 */
package com.to.tosdk.helper;

import android.app.Activity;

import com.to.base.AppContext;
import com.to.base.core.JsonParamHolder;
import com.to.base.network2.WithdrawSettings;
import com.to.tosdk.activity.InternalSplashAdActivity;

public class SplashAdHelper implements AppContext.ActivityLifecycleListener {

    public static long lastSplashShownTime;
    private boolean inBackground;

    public static void init() {
        AppContext.getTracker().addListener(new SplashAdHelper());
    }

    @Override
    public void onActivityStarted(Activity activity) {
        WithdrawSettings settings = JsonParamHolder.jsonParam;
        // The splash activity itself is excluded so that starting it does not trigger another one.
        // The interval is in seconds, so 30 becomes 30000 ms.
        if (inBackground && !(activity instanceof InternalSplashAdActivity) && settings != null
                && settings.isInternalSplashAdEnabled()
                && System.currentTimeMillis() - lastSplashShownTime > settings.getInternalSplashAdInterval() * 1000L) {
            InternalSplashAdActivity.start(activity);
        }
        // The flag is cleared on every start, so only the first activity after a return from
        // background can trigger the ad.
        inBackground = false;
    }

    @Override
    public void onActivityStopped(Activity activity) {
        inBackground = !AppContext.getTracker().isForeground();
    }
}
