/*
 * View that plays an endless pulsing scale animation around its own center until it is stopped.
 */
package com.to.tosdk.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;

public class RipperView extends View {

    public RipperView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void start() {
        // Scales from half size to 1.2 times size, pivoting at the view's center. Each cycle lasts
        // one second and starts again from 0.5.
        ScaleAnimation animation = new ScaleAnimation(0.5f, 1.2f, 0.5f, 1.2f,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        animation.setDuration(1000);
        animation.setRepeatCount(Animation.INFINITE);
        startAnimation(animation);
    }

    public void stop() {
        clearAnimation();
    }
}
