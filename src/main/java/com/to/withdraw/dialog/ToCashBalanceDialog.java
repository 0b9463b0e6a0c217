/*
 * Dialog that shows the user's cash balance, with a withdraw button that opens the main withdraw
 * screen on the cash tab. It first shows the balance already cached in ConfigManager. It then
 * fetches fresh red packet info, stores it in ConfigManager and redraws the amount. A failed fetch
 * leaves the cached value on screen.
 */
package com.to.withdraw.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.to.base.config.ConfigManager;
import com.to.base.network2.ResultCallback;
import com.to.base.network2.UserRedPacketInfo;
import com.to.base.network2.WithdrawApi;
import com.to.withdraw.R;
import com.to.withdraw.ToWithdrawManager;
import com.to.withdraw.activity.main.ToWithdrawMainActivity;

public class ToCashBalanceDialog extends Dialog implements View.OnClickListener {

    /**
     * Kept so the click handler can launch the main activity after the dialog is dismissed.
     */
    private final Activity activity;
    private final TextView balanceText;

    public static void show(Activity activity) {
        new ToCashBalanceDialog(activity).show();
    }

    private ToCashBalanceDialog(Activity activity) {
        super(activity);
        this.activity = activity;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.to_dialog_cash_balance);
        balanceText = findViewById(R.id.tv_balance);
        findViewById(R.id.btn_withdraw).setOnClickListener(this);
        findViewById(R.id.iv_close).setOnClickListener(this);
        // Shows the cached value at once, so the label isn't blank while the request runs.
        showBalance();
        WithdrawApi.getUserRedPacketInfo(new ResultCallback<String>() {
            @Override
            public void onSuccess(int code, String data) {
                UserRedPacketInfo info = UserRedPacketInfo.parse(data);
                if (info != null) {
                    // Stored first, because showBalance reads the balance back through
                    // ConfigManager.
                    ConfigManager.getInstance().setUserRedPacketInfo(info);
                    showBalance();
                }
            }

            @Override
            public void onFailure(int code, String msg) {
            }
        });
    }

    private void showBalance() {
        balanceText.setText(getContext().getString(R.string.to_wd_x_rmb, String.valueOf(ConfigManager.getInstance().getCashBalance())));
    }

    @Override
    public void onClick(View v) {
        // Both buttons dismiss the dialog; only withdraw goes on to the main screen.
        dismiss();
        if (v.getId() == R.id.btn_withdraw) {
            ToWithdrawMainActivity.start(activity, ToWithdrawManager.INDEX_CASH);
        }
    }
}
