/* Stand-in for Tencent GDT's user-action SDK, which no registry serves: it keeps the calls it is told
 * in `calls` so a run can see them, and sends nothing. */
package com.qq.gdt.action;

import android.content.Context;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class GDTAction {

    public static final List<String> calls = new ArrayList<>();

    static void record(String call) {
        calls.add(call);
        Log.i("GDTAction", call);
    }

    public static void init(Context context, String userActionSetId, String appSecretKey, String channel) {
        record("init " + userActionSetId + " " + channel);
    }

    public static void logAction(String action) {
        record(action);
    }
}
