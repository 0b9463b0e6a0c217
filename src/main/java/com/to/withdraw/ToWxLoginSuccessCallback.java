/*
 * Single-method callback that receives a ToUserInfo when onWxLogin is called.
 */
package com.to.withdraw;

public interface ToWxLoginSuccessCallback {
    void onWxLogin(ToUserInfo toUserInfo);
}
