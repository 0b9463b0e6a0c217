/* Stand-in for ByteDance AppLog's GameReportHelper (see AppLog): each event is kept in AppLog.calls. */
package com.bytedance.applog;

public class GameReportHelper {

    public static void onEventLogin(String method, boolean success) {
        AppLog.record("login " + method + " " + success);
    }

    public static void onEventRegister(String method, boolean success) {
        AppLog.record("register " + method + " " + success);
    }

    /**
     * Only contentId, amount and currency are kept; the other arguments are ignored here.
     */
    public static void onEventPurchase(String contentType, String contentName, String contentId, int contentNumber,
            String paymentChannel, String currency, boolean success, int amount) {
        AppLog.record("purchase " + contentId + " " + amount + currency);
    }
}
