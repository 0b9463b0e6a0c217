/*
 * Horizontal bar that draws a light track and fills it from the left with orange in proportion to
 * a percent between 0 and 1.
 */
package com.to.withdraw.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

public class ProgressView extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float percent;

    public ProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setCurrentPercent(float percent) {
        // Clamped, so 1.5 draws a full bar and -0.2 an empty one; invalidate schedules the redraw.
        this.percent = Math.max(0, Math.min(1, percent));
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        paint.setColor(0xffffe0c2);
        canvas.drawRect(0, 0, getWidth(), getHeight(), paint);
        paint.setColor(0xffff7819);
        // Fill width is the view width times percent: a 200 px view at 0.25 fills 50 px.
        canvas.drawRect(0, 0, getWidth() * percent, getHeight(), paint);
    }
}
