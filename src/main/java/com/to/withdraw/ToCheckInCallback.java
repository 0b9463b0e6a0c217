/*
 * Callback for a check-in request: the check-in count and consumed coins on success, or an error
 * message.
 */
package com.to.withdraw;

public interface ToCheckInCallback {
    void onCheckInSuccess(int checkInCount, int consumedCoins);

    void onCheckInFailed(String errorMsg);
}
