/*
 * Reads and writes ints in one private preferences file through the application context, so
 * AppContext.init must run first.
 */
package com.to.base.common;

import android.content.Context;
import android.content.SharedPreferences;

import com.to.base.AppContext;

public class SharedPrefs {

    private static SharedPreferences preferences() {
        return AppContext.getContext().getSharedPreferences("sp_name_tosdk_prefs", Context.MODE_PRIVATE);
    }

    public static int getInt(String key, int defValue) {
        return preferences().getInt(key, defValue);
    }

    public static void put(String key, int value) {
        // apply writes to disk asynchronously, but the new value is readable through getInt
        // straight away.
        preferences().edit().putInt(key, value).apply();
    }
}
