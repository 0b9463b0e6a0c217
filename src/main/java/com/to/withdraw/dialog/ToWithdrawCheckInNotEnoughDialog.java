/*
 * Dialog telling the user that the check-in requirement for a withdrawal is not met. A non-empty
 * server text from JsonParamHolder takes priority over the local string built from withdrawDay and
 * income.
 */
package com.to.withdraw.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;

import com.to.base.core.JsonParamHolder;
import com.to.withdraw.R;

public class ToWithdrawCheckInNotEnoughDialog extends DialogFragment {

    /**
     * Filled in by show before the dialog appears; used only for the local fallback message.
     */
    private int withdrawDay;
    private String income;

    public static void show(FragmentManager manager, int withdrawDay, String income) {
        ToWithdrawCheckInNotEnoughDialog dialog = new ToWithdrawCheckInNotEnoughDialog();
        dialog.withdrawDay = withdrawDay;
        dialog.income = income;
        dialog.show(manager, "ToWithdrawCheckInNotEnoughDialog");
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // With no server text, withdrawDay 7 and income "1" fill the two placeholders of the local
        // string in that order.
        String message = JsonParamHolder.jsonParam != null && !TextUtils.isEmpty(JsonParamHolder.jsonParam.getWithdrawSignInMsg())
                ? JsonParamHolder.jsonParam.getWithdrawSignInMsg() : getString(R.string.to_wd_check_in_not_enough, withdrawDay, income);
        return new AlertDialog.Builder(getActivity())
                .setMessage(message)
                .setPositiveButton(R.string.to_wd_ok, null)
                .create();
    }
}
