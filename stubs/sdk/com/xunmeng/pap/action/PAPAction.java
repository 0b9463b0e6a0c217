/* Stand-in for Pinduoduo's PAP conversion SDK, which no registry serves: it keeps the calls it is told
 * in `calls` so a run can see them, and sends nothing. */
package com.xunmeng.pap.action;

import android.content.Context;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class PAPAction {

    public static final List<String> calls = new ArrayList<>();

    static void record(String call) {
        calls.add(call);
        Log.i("PAPAction", call);
    }

    public static void init(Context context, String appId, String appSecret, boolean debug) {
        record("init " + appId);
    }
}
