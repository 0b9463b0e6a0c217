/* Stand-in for GDT's ActionUtils (see GDTAction): each event is kept in GDTAction.calls. */
package com.qq.gdt.action;

public class ActionUtils {

    public static void onRegister(String method, boolean success) {
        GDTAction.record("REGISTER " + method + " " + success);
    }

    public static void onPurchase(String contentType, String contentId, String orderId, int amount, String payMethod,
            String currency, int number, boolean success) {
        GDTAction.record("PURCHASE " + orderId + " " + amount + currency);
    }
}
