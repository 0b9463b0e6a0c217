/*
 * Callback for a user info request: a ToUserInfo on success, or an error message.
 */
package com.to.withdraw;

public interface ToUserInfoCallback {
    void onGetUserInfoSuccess(ToUserInfo toUserInfo);

    void onGetUserInfoFailed(String errorMsg);
}
