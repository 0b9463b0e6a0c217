/*
 * Reports a failed withdraw application. The title names the config's income, and the message
 * combines the server msg and code.
 */
package com.to.withdraw.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AlertDialog;

import com.to.base.network2.WithdrawConfigBean;
import com.to.withdraw.R;

public class ToWithdrawErrorMsgDialog extends DialogFragment {

    private int code;
    private String msg;
    /**
     * Must be non-null when the dialog is created, because the title reads its income.
     */
    private WithdrawConfigBean config;

    public static void show(FragmentManager manager, int code, String msg, WithdrawConfigBean config) {
        ToWithdrawErrorMsgDialog dialog = new ToWithdrawErrorMsgDialog();
        dialog.code = code;
        dialog.msg = msg;
        dialog.config = config;
        dialog.show(manager, "ToWithdrawErrorMsgDialog");
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new AlertDialog.Builder(getActivity())
                .setTitle(getString(R.string.to_wd_apply_failed, config.getIncome()))
                .setMessage(getString(R.string.to_wd_error_msg, msg, code))
                .setPositiveButton(R.string.to_wd_ok, null)
                .create();
    }
}
