/*
 * Static helpers for a click debounce test, lenient number parsing, and random picks from a fixed
 * prefix list or an inclusive int range.
 */
package com.to.base.common;

import android.os.SystemClock;

import java.util.Random;

public class ClickUtils {

    private static final long CLICK_INTERVAL = 500;
    private static final String[] PHONE_PREFIXES = {"130", "135", "138", "150", "158", "186", "189"};
    private static final Random random = new Random();
    /**
     * Starting at minus the interval lets the first click pass even when elapsedRealtime is still
     * below 500 just after boot.
     */
    private static long lastClickTime = -CLICK_INTERVAL;

    public static synchronized boolean isFastClick() {
        long now = SystemClock.elapsedRealtime();
        // Example: clicks at 1000 and 1300 ms are 300 ms apart, so the second counts as fast.
        // lastClickTime stays at 1000 for the next check.
        if (now - lastClickTime < CLICK_INTERVAL) {
            return true;
        }
        lastClickTime = now;
        return false;
    }

    public static int parseInt(String text) {
        try {
            // Null, blank or malformed text gives 0, which is the same result as a real "0".
            return Integer.parseInt(text.trim());
        } catch (Exception e) {
            return 0;
        }
    }

    public static float parseFloat(String text) {
        try {
            return Float.parseFloat(text.trim());
        } catch (Exception e) {
            return 0f;
        }
    }

    public static String randomPrefix() {
        return PHONE_PREFIXES[random.nextInt(PHONE_PREFIXES.length)];
    }

    public static int randomInt(int min, int max) {
        // Both bounds are inclusive, so (3, 5) yields 3, 4 or 5. If max is below min, the bound
        // passed to nextInt is not positive and it throws.
        return min + random.nextInt(max - min + 1);
    }
}
