/*
 * Thin wrapper over a named private SharedPreferences file, reached through AppContext, so
 * AppContext.init must run first. getInstance makes a new wrapper on every call, but wrappers
 * created with the same name read and write the same file. Missing keys fall back to fixed
 * defaults, and every write commits asynchronously with apply.
 */
package com.to.base.common;

import android.content.Context;
import android.content.SharedPreferences;

import com.to.base.AppContext;

public class SpManager {

    private final SharedPreferences preferences;

    private SpManager(String name) {
        preferences = AppContext.getContext().getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    public static SpManager getInstance(String name) {
        return new SpManager(name);
    }

    public String getString(String key) {
        // An absent key gives null.
        return preferences.getString(key, null);
    }

    public long getLong(String key) {
        // An absent key gives -1, so a stored value of -1 cannot be told apart from no value.
        return preferences.getLong(key, -1L);
    }

    public boolean getBoolean(String key) {
        // An absent key gives false.
        return preferences.getBoolean(key, false);
    }

    public void put(String key, String value) {
        preferences.edit().putString(key, value).apply();
    }

    public void put(String key, long value) {
        preferences.edit().putLong(key, value).apply();
    }

    public void putBoolean(String key, boolean value) {
        preferences.edit().putBoolean(key, value).apply();
    }

    /**
     * Removes every key in this named file only. Other preference files are untouched.
     */
    public void clear() {
        preferences.edit().clear().apply();
    }
}
