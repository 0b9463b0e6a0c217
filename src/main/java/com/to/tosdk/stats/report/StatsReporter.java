/*
 * Sends ad statistic events through StatHelper. Each event is tagged with the ad position as a
 * string and no ad entity. getInstance() returns null until init() has run, and each call to
 * init() replaces the instance.
 */
package com.to.tosdk.stats.report;

import com.to.tosdk.StatHelper;

public class StatsReporter {

    private static StatsReporter sInstance;

    public static void init() {
        sInstance = new StatsReporter();
    }

    public static StatsReporter getInstance() {
        return sInstance;
    }

    private void report(String event, int adPosition) {
        StatHelper.dotAdEvent(event, String.valueOf(adPosition), null);
    }

    public void reportDisplay(int adPosition) {
        report("stat_display", adPosition);
    }

    public void reportClick(int adPosition) {
        report("stat_click", adPosition);
    }

    public void reportDownloadStart(int adPosition) {
        report("stat_download_start", adPosition);
    }

    public void reportAppActive(int adPosition) {
        report("stat_app_active", adPosition);
    }
}
