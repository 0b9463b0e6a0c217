/*
 * Callback for a cash balance request: the balance as a float on success, or an error message on
 * failure.
 */
package com.to.withdraw;

public interface ToCashBalanceCallback {
    void onGetCashBalanceSuccess(float cashBalance);

    void onGetCashBalanceFailed(String errorMsg);
}
