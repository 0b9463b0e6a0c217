/*
 * Receives the profile response, stores the parsed UserInfo (null if empty or not JSON) on the
 * activity and calls login() on success and failure alike, leaving login() to choose between
 * binding and failure.
 */
package com.to.withdraw.activity.login;

import com.to.base.common.TLog;
import com.to.base.network.HttpCallback;

class WxUserInfoCallback implements HttpCallback {

    final ToWXEntryActivity activity;

    WxUserInfoCallback(ToWXEntryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(Object t) {
        String response = (String) t;
        handleUserInfoResponse(response);
    }

    public void handleUserInfoResponse(String response) {
        TLog.d("ToSdk", "ToWithdrawManager", "getUserInfo success = " + response);

        activity.userInfo = ToWXEntryActivity.UserInfo.parseUserInfo(response);
        activity.login();
    }

    @Override
    public void onFailure(String msg) {
        TLog.d("ToSdk", "ToWithdrawManager", "getUserInfo fail = " + msg);
        // A failed request leaves userInfo unset, so login() takes its failure branch.
        activity.login();
    }

}
