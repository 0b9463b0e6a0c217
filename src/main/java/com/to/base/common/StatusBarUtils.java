/*
 * Styles the status bar. It lays content out beneath a transparent bar, sets the bar's color, and
 * pads a header view by the bar's height so the bar does not cover it.
 */
package com.to.base.common;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

public class StatusBarUtils {

    public static void setStatusBar(Activity activity, int color, View header) {
        setTransparent(activity);
        // Replaces the transparent color set just before. The fullscreen layout flags from
        // setTransparent still apply, so content keeps drawing under the bar.
        activity.getWindow().setStatusBarColor(color);
        if (header != null) {
            TitleBarUtils.adjust(activity, header);
        }
    }

    public static void setStatusBarColor(Activity activity, int color, int alpha) {
        Window window = activity.getWindow();
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        // Builds an ARGB value with alpha in the top byte, and discards any alpha already in
        // color. Alpha 128 with 0xFF0000 gives 0x80FF0000, and alpha is expected to be in 0–255.
        window.setStatusBarColor((alpha << 24) | (color & 0xffffff));
    }

    public static void setTransparent(Activity activity) {
        Window window = activity.getWindow();
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        // These flags let content extend beneath the status bar, with a stable layout as system
        // bars show and hide.
        window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        window.setStatusBarColor(Color.TRANSPARENT);
    }
}
