/* Stand-in for ByteDance's AppLog conversion SDK (RangersAppLog), which no registry serves: it keeps
 * the calls it is told in `calls` so a run can see them, and sends nothing. */
package com.bytedance.applog;

import android.content.Context;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class AppLog {

    public static final List<String> calls = new ArrayList<>();

    static void record(String call) {
        calls.add(call);
        Log.i("AppLog", call);
    }

    public static void setEnableLog(boolean enableLog) {
    }

    public static void init(Context context, InitConfig config) {
        record("init " + config.appId + " " + config.channel);
    }
}
