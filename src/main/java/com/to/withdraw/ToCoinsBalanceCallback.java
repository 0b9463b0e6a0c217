/*
 * Callback for a coins balance request: the integer balance on success, or an error message.
 */
package com.to.withdraw;

public interface ToCoinsBalanceCallback {
    void onGetCoinsBalanceSuccess(int coinsBalance);

    void onGetCoinsBalanceFailed(String errorMsg);
}
