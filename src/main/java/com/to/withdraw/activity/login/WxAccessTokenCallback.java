/*
 * Turns the token exchange response into the next request: access_token and openid are read from
 * the JSON and passed to the activity's requestUserInfo. An HTTP failure or an unparseable body
 * goes straight to login() instead, where the still-null profile triggers the failure path.
 */
package com.to.withdraw.activity.login;

import com.to.base.common.TLog;
import com.to.base.network.HttpCallback;

import org.json.JSONException;
import org.json.JSONObject;

class WxAccessTokenCallback implements HttpCallback {

    final ToWXEntryActivity activity;

    WxAccessTokenCallback(ToWXEntryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(Object t) {
        String response = (String) t;
        handleTokenResponse(response);
    }

    public void handleTokenResponse(String response) {

        // 响应中含有 access_token，不写入日志
        TLog.d("ToSdk", "ToWithdrawManager", "getAccessToken success");

        String accessToken = null;
        String openId = null;

        // optString yields "" for missing keys, so only malformed JSON short-circuits to login().
        // An error body that is valid JSON still proceeds to the profile request.
        try {
            JSONObject object = new JSONObject(response);
            accessToken = object.optString("access_token");
            openId = object.optString("openid");

        } catch (JSONException e) {
            e.printStackTrace();
            activity.login();
            return;
        }

        TLog.d("ToSdk", "ToWithdrawManager", "openId = " + openId);

        activity.requestUserInfo(accessToken, openId);
    }

    @Override
    public void onFailure(String msg) {
        TLog.d("ToSdk", "ToWithdrawManager", "getAccessToken fail = " + msg);
        activity.login();
    }


}
