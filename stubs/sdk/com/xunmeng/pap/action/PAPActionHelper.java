/* Stand-in for PAP's PAPActionHelper (see PAPAction): each event is kept in PAPAction.calls. */
package com.xunmeng.pap.action;

public class PAPActionHelper {

    public static void onEventRegister(int type, boolean success) {
        PAPAction.record("register " + type + " " + success);
    }

    public static void onEventOrderWay(int type, long amount, boolean success) {
        PAPAction.record("order " + type + " " + amount + " " + success);
    }
}
