/*
 * Callback for a coins reward: the resulting integer balance on success, or an error message.
 */
package com.to.withdraw;

public interface ToCoinsRewardCallback {
    void onCoinsRewardSuccess(int coinsBalance);

    void onCoinsRewardFailed(String errorMsg);
}
