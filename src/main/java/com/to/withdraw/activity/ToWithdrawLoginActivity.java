/*
 * Screenless activity that sends a WeChat auth request for the userinfo scope and closes at once,
 * without setting a layout. The SDK object is created and registered with AppConfig.wxAppId before
 * sendReq. A false result from sendReq shows the not-installed toast. Any auth response is not
 * handled here.
 */
package com.to.withdraw.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.to.base.common.TLog;
import com.to.base.common.ToastUtils;
import com.to.base.core.AppConfig;
import com.to.withdraw.R;

public class ToWithdrawLoginActivity extends Activity {

    public static void start(Context context) {
        context.startActivity(new Intent(context, ToWithdrawLoginActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        IWXAPI api = WXAPIFactory.createWXAPI(this, AppConfig.wxAppId, false);
        api.registerApp(AppConfig.wxAppId);
        SendAuth.Req req = new SendAuth.Req();
        req.scope = "snsapi_userinfo";
        // WeChat returns the state string unchanged with the auth response, so the receiving side
        // can match it to this request.
        req.state = "to_withdraw_login";
        boolean sent = api.sendReq(req);
        TLog.d("ToSdk", "ToWithdrawManager", "sendAuth " + sent);
        if (!sent) {
            ToastUtils.show(R.string.to_wd_wx_not_installed);
        }
        // Runs whether or not the request went out, so the activity never stays on screen.
        finish();
    }
}
