/*
 * Progress bar whose show and hide switch between visible and gone, so hiding also frees its
 * layout space.
 */
package com.to.tosdk.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ProgressBar;

public class VideoLoadingView extends ProgressBar {

    public VideoLoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void show() {
        setVisibility(VISIBLE);
    }

    public void hide() {
        setVisibility(GONE);
    }
}
