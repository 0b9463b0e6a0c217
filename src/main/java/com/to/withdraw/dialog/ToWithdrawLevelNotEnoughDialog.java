/*
 * Single-button dialog saying the user's level is too low to withdraw. It uses the server text
 * from JsonParamHolder when that is present and non-empty, and the local string otherwise.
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

public class ToWithdrawLevelNotEnoughDialog extends DialogFragment {

    public static void show(FragmentManager manager) {
        new ToWithdrawLevelNotEnoughDialog().show(manager, "ToWithdrawLevelNotEnoughDialog");
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Both the holder and its text are checked, so a missing holder or an empty text falls
        // back to the resource string.
        String message = JsonParamHolder.jsonParam != null && !TextUtils.isEmpty(JsonParamHolder.jsonParam.getLevelNotEnoughText())
                ? JsonParamHolder.jsonParam.getLevelNotEnoughText() : getString(R.string.to_wd_level_not_enough);
        return new AlertDialog.Builder(getActivity())
                .setMessage(message)
                .setPositiveButton(R.string.to_wd_ok, null)
                .create();
    }
}
