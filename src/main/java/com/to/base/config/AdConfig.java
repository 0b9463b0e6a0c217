/*
 * Reads on/off feature switches and one text format from the remote configuration held by
 * ConfigManager. Each isXxx method passes a fixed key to isOn, which reports false until a
 * RemoteConfig has been stored, so every switch starts off.
 */
package com.to.base.config;

import android.text.TextUtils;

import com.to.base.network2.RemoteConfig;

public class AdConfig {

    /**
     * True only when the key's value is exactly 1; a null config gives false.
     */
    private static boolean isOn(String key) {
        RemoteConfig config = ConfigManager.getInstance().remoteConfig;
        return config != null && config.isOn(key);
    }

    public static boolean isFloatingEnabled() {
        return isOn("floating");
    }

    public static boolean isRootClickEnabled() {
        return isOn("rootClick");
    }

    public static boolean isCloseJumpEnabled() {
        return isOn("closeJump");
    }

    public static boolean isReserveGuideEnabled() {
        return isOn("reserveGuide");
    }

    public static boolean isCenterCoinEnabled() {
        return isOn("centerCoin");
    }

    public static boolean isFingerGuideEnabled() {
        return isOn("fingerGuide");
    }

    public static boolean isShowGuide() {
        return isOn("showGuide");
    }

    /**
     * A missing config, a missing key or an empty string all fall back to the built-in format,
     * which takes one %d argument.
     */
    public static String getCoinActionFormat() {
        RemoteConfig config = ConfigManager.getInstance().remoteConfig;
        String format = config != null ? config.getString("coinActionFormat") : null;
        return TextUtils.isEmpty(format) ? "领取%d金币" : format;
    }
}
