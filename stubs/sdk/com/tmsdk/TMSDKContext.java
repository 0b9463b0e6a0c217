package com.tmsdk;

import android.content.Context;
import android.util.Log;

/**
 * Stand-in of Tencent TMSDK's entry: keeps the context and config it is initialised with.
 */
public class TMSDKContext {

    private static Context context;
    private static AbsTMSConfig config;
    private static boolean logEnable;

    public static void setTMSDKLogEnable(boolean enable) {
        logEnable = enable;
    }

    public static boolean init(Context appContext, AbsTMSConfig tmsConfig) {
        if (appContext == null || tmsConfig == null) {
            return false;
        }
        context = appContext.getApplicationContext();
        config = tmsConfig;
        log("init " + tmsConfig.getServerAddress());
        return true;
    }

    public static Context getApplicationContext() {
        return context;
    }

    public static AbsTMSConfig getConfig() {
        return config;
    }

    static void log(String message) {
        if (logEnable) {
            Log.d("TMSDK", message);
        }
    }
}
