/*
 * Logging helpers that join varargs into one space-separated message and pass the first Throwable
 * among them as the stack trace. Debug and info output depends on a global switch that starts off,
 * while error output is always written.
 */
package com.to.base.common;

import android.util.Log;

public class TLog {

    private static boolean showLog;

    public static void setShowLog(boolean showLog) {
        TLog.showLog = showLog;
    }

    public static boolean isShowLog() {
        return showLog;
    }

    public static void d(String tag, Object... messages) {
        if (showLog) {
            Log.d(tag, join(messages), findThrowable(messages));
        }
    }

    public static void i(String tag, Object... messages) {
        if (showLog) {
            Log.i(tag, join(messages), findThrowable(messages));
        }
    }

    public static void e(String tag, Object... messages) {
        Log.e(tag, join(messages), findThrowable(messages));
    }

    private static String join(Object... messages) {
        StringBuilder builder = new StringBuilder();
        for (Object message : messages) {
            // Throwables are kept out of the text because they go separately as the stack trace. A
            // null element appears as "null".
            if (!(message instanceof Throwable)) {
                // The separator is added only between parts, so ("a", "b") becomes "a b" with no
                // leading space.
                builder.append(builder.length() > 0 ? " " : "").append(message);
            }
        }
        return builder.toString();
    }

    private static Throwable findThrowable(Object... messages) {
        for (Object message : messages) {
            if (message instanceof Throwable) {
                return (Throwable) message;
            }
        }
        // With no Throwable present this returns null, and the message is logged without a stack
        // trace.
        return null;
    }
}
