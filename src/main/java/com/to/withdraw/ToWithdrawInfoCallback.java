/*
 * Callback for a withdraw info request: a ToWithdrawInfo on success, or an error message.
 */
package com.to.withdraw;

public interface ToWithdrawInfoCallback {
    void onGetWithdrawInfoSuccess(ToWithdrawInfo withdrawInfo);

    void onGetWithdrawInfoFailed(String errorMsg);
}
