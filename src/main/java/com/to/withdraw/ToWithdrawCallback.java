/*
 * Callback for a withdraw application. Subclasses must handle success, with the cash and consumed
 * coins, failure, and a request to go check in. The page-closed hook is optional and empty by
 * default.
 */
package com.to.withdraw;

public abstract class ToWithdrawCallback {
    public abstract void onWithdrawApplySuccess(float withdrawCash, int consumedCoins);

    public abstract void onWithdrawApplyFailed(String errorMsg);

    public abstract void onGoCheckIn();

    public void onWithdrawPageClosed() {
    }
}
