/*
 * Circular countdown view that draws a filled disc, an arc for the remaining share and a text
 * label with the count left. startCountDown resets remain to total and schedules tick. tick
 * subtracts step every step seconds, redraws, notifies the listener and reschedules itself until
 * the count reaches zero.
 */
package com.to.base.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

public class CircleCountDownProgressbar extends View {

    public interface OnCountDownListener {
        void onCountDown(int total, int remain);
    }

    private int total = 5;
    private int remain = total;
    private int step = 1;
    private OnCountDownListener listener;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF arcRect = new RectF();

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            // Clamped at 0, so a step larger than remain ends the count, e.g. total 5 with step 2
            // gives 3, 1 and 0 after 2, 4 and 6 seconds.
            remain = Math.max(0, remain - step);
            invalidate();
            if (listener != null) {
                listener.onCountDown(total, remain);
            }
            // Stops rescheduling at zero, so the listener's last call has remain 0.
            if (remain > 0) {
                postDelayed(this, step * 1000L);
            }
        }
    };

    public CircleCountDownProgressbar(Context context) {
        super(context);
    }

    public CircleCountDownProgressbar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setCountDownListener(int step, OnCountDownListener listener) {
        // Steps below 1 are raised to 1, which keeps the delay positive.
        this.step = Math.max(1, step);
        this.listener = listener;
    }

    public void startCountDown() {
        // Drops any pending tick so that repeated starts do not run two chains at once.
        removeCallbacks(tick);
        remain = total;
        invalidate();
        postDelayed(tick, step * 1000L);
    }

    @Override
    protected void onDetachedFromWindow() {
        // Cancels the pending tick so it does not run after the view leaves the window.
        removeCallbacks(tick);
        super.onDetachedFromWindow();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The stroke is one twelfth of the width, and the arc box is inset by that amount on each
        // side.
        float stroke = getWidth() / 12f;
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(0x99000000);
        canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, Math.min(getWidth(), getHeight()) / 2f, paint);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(stroke);
        paint.setColor(0xffff7819);
        arcRect.set(stroke, stroke, getWidth() - stroke, getHeight() - stroke);
        // Starts at the top (-90 degrees) and sweeps clockwise in proportion to remain, e.g. 3 of
        // 5 gives 216 degrees.
        canvas.drawArc(arcRect, -90, 360f * remain / total, false, paint);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(Color.WHITE);
        paint.setTextSize(getHeight() / 3f);
        paint.setTextAlign(Paint.Align.CENTER);
        // ascent is negative, so this baseline puts the text's vertical centre at the view's
        // centre.
        canvas.drawText("跳过 " + remain, getWidth() / 2f, (getHeight() - paint.ascent() - paint.descent()) / 2f, paint);
    }
}
