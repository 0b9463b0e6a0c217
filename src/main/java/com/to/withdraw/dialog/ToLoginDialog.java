/*
 * Non-cancelable gate in front of the cash reward dialog (type 1) or the cash balance dialog (any
 * other type). Closing dismisses it and, for type 1, reports a cancel through ToCashRewardDialog.
 * The login button shows the next dialog at once when ConfigManager reports a login. Otherwise it
 * registers a WeChat login callback that shows the next dialog later, then starts the login
 * activity.
 */
package com.to.withdraw.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.to.base.config.ConfigManager;
import com.to.withdraw.R;
import com.to.withdraw.ToUserInfo;
import com.to.withdraw.ToWithdrawManager;
import com.to.withdraw.ToWxLoginSuccessCallback;
import com.to.withdraw.activity.ToWithdrawLoginActivity;

public class ToLoginDialog extends Dialog implements View.OnClickListener {

    private final Activity activity;
    private final int type;

    public static void show(Activity activity, int type) {
        new ToLoginDialog(activity, type).show();
    }

    private ToLoginDialog(Activity activity, int type) {
        super(activity);
        this.activity = activity;
        this.type = type;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.to_dialog_login);
        setCancelable(false);
        ((TextView) findViewById(R.id.tv_title)).setText(type == 1 ? R.string.to_wd_login_cash_reward : R.string.to_wd_login_cash_balance);
        findViewById(R.id.btn_login).setOnClickListener(this);
        findViewById(R.id.iv_close).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Dismissed first on every click, so the next dialog takes this one's place instead of
        // stacking on it.
        dismiss();
        if (v.getId() == R.id.iv_close) {
            if (type == 1) {
                ToCashRewardDialog.notifyCancel();
            }
        } else if (ConfigManager.getInstance().isLogin()) {
            showNext();
        } else {
            // Registered before the login activity starts, so the callback is already in place
            // when the login completes.
            ToWithdrawManager.getInstance().registerWxLoginCallback(new ToWxLoginSuccessCallback() {
                @Override
                public void onWxLogin(ToUserInfo toUserInfo) {
                    showNext();
                }
            });
            ToWithdrawLoginActivity.start(activity);
        }
    }

    private void showNext() {
        if (type == 1) {
            ToCashRewardDialog.show(activity);
        } else {
            ToCashBalanceDialog.show(activity);
        }
    }
}
