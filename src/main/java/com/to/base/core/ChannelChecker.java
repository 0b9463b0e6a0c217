/*
 * Classifies the channel string set by setChannel. Each check is a case-insensitive substring
 * match, so ABC_JRTT_01 counts as jrtt, and a null or empty channel matches none.
 */
package com.to.base.core;

import android.text.TextUtils;

public class ChannelChecker {

    private static String channel;

    public static void setChannel(String channel) {
        ChannelChecker.channel = channel;
    }

    // jrtt, kshou, gdt, pdd,

    public static boolean isJrtt() {
        return !TextUtils.isEmpty(channel) && channel.toLowerCase().contains("jrtt");
    }

    public static boolean isKshou() {
        return !TextUtils.isEmpty(channel) && channel.toLowerCase().contains("kshou");
    }

    public static boolean isPdd() {
        return !TextUtils.isEmpty(channel) && channel.toLowerCase().contains("pdd");
    }

    public static boolean isGdt() {
        return !TextUtils.isEmpty(channel) && channel.toLowerCase().contains("gdt");
    }
}
