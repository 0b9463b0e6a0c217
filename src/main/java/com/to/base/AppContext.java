/*
 * Holds the application Context and a single ActivityTracker that receives activity lifecycle
 * callbacks. init must run before getContext returns non-null, and so before any helper that
 * relies on it. The tracker counts started activities to answer isForeground, weakly remembers the
 * activity most recently created or resumed, and passes start and stop events on to registered
 * listeners.
 */
package com.to.base;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import java.lang.ref.WeakReference;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class AppContext {

    private static Context context;
    private static final ActivityTracker tracker = new ActivityTracker();

    public static void init(Application application) {
        context = application.getApplicationContext();
        // The count is reset before registering, so foreground tracking starts from zero with the
        // tracker being hooked up.
        tracker.startedCount = 0;
        application.registerActivityLifecycleCallbacks(tracker);
    }

    public static Context getContext() {
        return context;
    }

    public static ActivityTracker getTracker() {
        return tracker;
    }

    public interface ActivityLifecycleListener {
        void onActivityStarted(Activity activity);

        void onActivityStopped(Activity activity);
    }

    public static class ActivityTracker implements Application.ActivityLifecycleCallbacks {
        private int startedCount;
        /**
         * A weak reference lets a tracked activity be garbage collected. getCurrentActivity may
         * therefore return null.
         */
        private WeakReference<Activity> currentActivity = new WeakReference<>(null);
        /**
         * Copy-on-write means a listener added while a start or stop is being dispatched does not
         * disturb the loop in progress.
         */
        private final List<ActivityLifecycleListener> listeners = new CopyOnWriteArrayList<>();

        public boolean isForeground() {
            return startedCount > 0;
        }

        public Activity getCurrentActivity() {
            return currentActivity.get();
        }

        public void addListener(ActivityLifecycleListener listener) {
            listeners.add(listener);
        }

        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            // Both create and resume update this reference, so it follows whichever activity most
            // recently came forward.
            currentActivity = new WeakReference<>(activity);
        }

        @Override
        public void onActivityStarted(Activity activity) {
            startedCount++;
            for (ActivityLifecycleListener listener : listeners) {
                listener.onActivityStarted(activity);
            }
        }

        @Override
        public void onActivityResumed(Activity activity) {
            currentActivity = new WeakReference<>(activity);
        }

        @Override
        public void onActivityPaused(Activity activity) {
        }

        @Override
        public void onActivityStopped(Activity activity) {
            // The count is clamped at zero, so a stop with no counted start, such as for an
            // activity started before init, cannot drive it negative. For example 1 becomes 0, and
            // 0 stays 0.
            startedCount = Math.max(0, startedCount - 1);
            for (ActivityLifecycleListener listener : listeners) {
                listener.onActivityStopped(activity);
            }
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
            // The reference is cleared only if the destroyed activity is still the current one.
            // Destroying an older activity after a newer one resumed leaves the newer reference in
            // place.
            if (currentActivity.get() == activity) {
                currentActivity.clear();
            }
        }
    }
}
