/*
 * Main-thread countdown that calls onCountDown at each interval and calls onCountDownFinished once
 * when the remaining time reaches zero. Pausing only drops the pending tick and leaves running
 * set, so resume can post again. Cancel clears both the pending tick and the running flag.
 */
package com.to.tosdk.widget;

import android.os.Handler;
import android.os.Looper;

public abstract class AdCountDownTimer implements Runnable {

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final long countDownInterval;
    private long millisUntilFinished;
    private boolean running;

    public AdCountDownTimer(long millisInFuture, long countDownInterval) {
        this.millisUntilFinished = millisInFuture;
        this.countDownInterval = countDownInterval;
    }

    public void startTimer() {
        running = true;
        // The first tick is reported immediately with the full time, before any interval has
        // passed.
        onCountDown(millisUntilFinished);
        handler.postDelayed(this, countDownInterval);
    }

    @Override
    public void run() {
        // With 5000 ms in 1000 ms steps, ticks report 5000 at start, then 4000, 3000, 2000 and
        // 1000. The fifth run reaches 0 and finishes instead of ticking.
        millisUntilFinished -= countDownInterval;
        if (millisUntilFinished > 0) {
            onCountDown(millisUntilFinished);
            handler.postDelayed(this, countDownInterval);
        } else {
            running = false;
            onCountDownFinished();
        }
    }

    public void pauseTimer() {
        handler.removeCallbacks(this);
    }

    public void resumeTimer() {
        // Resuming waits a full interval again, so the part of an interval that ran before the
        // pause is not counted. Removing callbacks first keeps a second pending run from being
        // queued.
        if (running) {
            handler.removeCallbacks(this);
            handler.postDelayed(this, countDownInterval);
        }
    }

    public void cancelTimer() {
        running = false;
        handler.removeCallbacks(this);
    }

    public abstract void onCountDown(long millisUntilFinished);

    public abstract void onCountDownFinished();
}
