/* Stand-in for Kuaishou's monitor (conversion) SDK, which no registry serves: it keeps the calls it is
 * told in `calls` so a run can see them, and sends nothing. */
package com.kwai.monitor.log;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class TurboAgent {

    public static final List<String> calls = new ArrayList<>();

    private static void record(String call) {
        calls.add(call);
        Log.i("TurboAgent", call);
    }

    public static void init(TurboConfig config) {
        record("init " + config.appId + " " + config.appName + " " + config.channel);
    }

    public static void onAppActive() {
        record("appActive");
    }

    public static void onRegister() {
        record("register");
    }

    public static void onGameWatchRewardVideo() {
        record("watchRewardVideo");
    }

    public static void onNextDayStay() {
        record("nextDayStay");
    }
}
