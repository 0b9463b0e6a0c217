/*
 * Moves a title view down by the system status bar height, read from the platform's
 * status_bar_height dimen.
 */
package com.to.base.common;

import android.content.Context;
import android.view.View;

public class TitleBarUtils {

    public static void adjust(Context context, View titleView) {
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        // If the resource cannot be found the height is 0, and the padding stays as it was.
        int statusBarHeight = id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
        // The height is added to the existing top padding, so calling this twice on the same view
        // doubles the shift.
        titleView.setPadding(titleView.getPaddingLeft(), titleView.getPaddingTop() + statusBarHeight,
                titleView.getPaddingRight(), titleView.getPaddingBottom());
    }
}
