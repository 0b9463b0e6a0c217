/*
 * Shows short toasts from any thread by posting to the main looper, using the application context.
 */
package com.to.base.common;

import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.to.base.AppContext;

public class ToastUtils {

    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static void show(int resId) {
        // The string is resolved on the caller's thread before posting, which needs
        // AppContext.init to have run.
        show(AppContext.getContext().getString(resId));
    }

    public static void show(final String text) {
        // The toast is posted even when the caller is already on the main thread, so it appears
        // after the current work on that thread finishes.
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(AppContext.getContext(), text, Toast.LENGTH_SHORT).show();
            }
        });
    }
}
