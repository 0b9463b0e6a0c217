/*
 * Sends a heartbeat event once every intervalSeconds of foreground time. A single-thread executor
 * runs run() once a second. Ticks while the app is in the background return without counting, so
 * beatCount advances only for foreground seconds. Foreground state comes from the AppContext
 * tracker, which this singleton registers with on creation.
 */
package com.to.base.core;

import android.app.Activity;

import com.to.base.AppContext;
import com.to.base.common.TLog;
import com.to.base.network2.RequestParams;
import com.to.base.network2.WithdrawApi;
import com.to.base.thread.ThreadFactoryBuilder;

import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class HeartBeatScheduler implements AppContext.ActivityLifecycleListener, Runnable {

    /**
     * Seconds between beats; also sent as value1 of the heartbeat event.
     */
    private int intervalSeconds = 30;
    private long beatCount;
    /**
     * Built on the first beat and reused for every later one.
     */
    private RequestParams heartBeatRequest;
    private ScheduledExecutorService executor;
    private boolean appInForeground;

    public static HeartBeatScheduler getInstance() {
        return InstanceHolder.INSTANCE;
    }

    private void sendHeartBeat() {
        if (heartBeatRequest == null) {
            heartBeatRequest = new RequestParams.Builder()
                    .setEventId("1000000037")
                    .setValue1(String.valueOf(intervalSeconds))
                    .build();
        }
        WithdrawApi.doDotAction("", heartBeatRequest, null);
    }

    private HeartBeatScheduler() {
        appInForeground = AppContext.getTracker().isForeground();
        AppContext.getTracker().addListener(this);
    }

    private static class InstanceHolder {
        private static final HeartBeatScheduler INSTANCE = new HeartBeatScheduler();
    }

    public synchronized void startHeartBeat(int intervalSeconds) {
        // Only the first call starts the executor; later calls, even with a different interval,
        // are ignored.
        if (executor != null) {
            TLog.d("ToSdk", "ExecutorService already started!");
            return;
        }
        // Zero or a negative interval falls back to 30 seconds.
        this.intervalSeconds = intervalSeconds > 0 ? intervalSeconds : 30;
        executor = new ScheduledThreadPoolExecutor(1,
                new ThreadFactoryBuilder().setNameFormat("heart_beat-pool-%d").build());
        // 每秒执行一次，计满间隔秒数后上报心跳
        executor.scheduleAtFixedRate(this, 0, 1000, TimeUnit.MILLISECONDS);
        TLog.d("ToSdk", "start heart beat, interval = " + intervalSeconds);
    }

    @Override
    public void onActivityStarted(Activity activity) {
        appInForeground = true;
    }

    @Override
    public void onActivityStopped(Activity activity) {
        // Rechecks the tracker, since another activity may still be started.
        appInForeground = AppContext.getTracker().isForeground();
    }

    @Override
    public void run() {
        if (!appInForeground) {
            return;
        }
        beatCount++;
        // With an interval of 30, beats go out at counts 30, 60 and 90, that is, every 30
        // foreground seconds.
        if (beatCount % intervalSeconds == 0) {
            sendHeartBeat();
            TLog.d("ToSdk", "upload heart beat, seconds = " + beatCount);
        }
    }
}
