/*
 * Callbacks for an action channel: init, start, and active, register and purchase reports.
 */
package com.to.action;

public interface ActionChannel {
    void init(boolean needCheckPermission);

    void onStart();

    void reportActive();

    void reportRegister();

    void reportPurchase();
}
