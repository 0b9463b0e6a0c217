/*
 * Confirmation screen shown after a withdraw application. start() passes the WithdrawOrder as a
 * parcelable extra, and onCreate reads it back to show the income and order id. Transfer tips from
 * the global settings replace the tips text only when the settings exist and the tips are not
 * empty. The back icon closes the screen.
 */
package com.to.withdraw.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.to.base.core.JsonParamHolder;
import com.to.base.network2.WithdrawOrder;
import com.to.withdraw.R;

public class ToWithdrawApplyDoneActivity extends BaseWithdrawActivty {

    public static void start(Activity activity, WithdrawOrder order) {
        activity.startActivity(new Intent(activity, ToWithdrawApplyDoneActivity.class).putExtra("extra_order", order));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.to_activity_withdraw_apply_done);
        // The order must have been stored under this key by start(), because the next lines read
        // it directly.
        WithdrawOrder order = getIntent().getParcelableExtra("extra_order");
        ((TextView) findViewById(R.id.tv_income)).setText(getString(R.string.to_wd_x_rmb, order.getIncome()));
        ((TextView) findViewById(R.id.tv_order_id)).setText(getString(R.string.to_wd_order_id, order.getOrderId()));
        if (JsonParamHolder.jsonParam != null && !TextUtils.isEmpty(JsonParamHolder.jsonParam.getWithdrawTransferTips())) {
            ((TextView) findViewById(R.id.tv_tips)).setText(JsonParamHolder.jsonParam.getWithdrawTransferTips());
        }
        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
