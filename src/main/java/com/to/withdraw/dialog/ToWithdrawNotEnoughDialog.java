/*
 * Dialog saying the coin balance is too low, naming the coin unit from
 * ToWithdrawManager.getCoinText.
 */
package com.to.withdraw.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AlertDialog;

import com.to.withdraw.R;
import com.to.withdraw.ToWithdrawManager;

public class ToWithdrawNotEnoughDialog extends DialogFragment {

    /**
     * The type argument is not read; every type shows the same message.
     */
    public static void show(FragmentManager manager, int type) {
        new ToWithdrawNotEnoughDialog().show(manager, "ToWithdrawNotEnoughDialog");
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new AlertDialog.Builder(getActivity())
                .setMessage(getString(R.string.to_wd_coins_not_enough, ToWithdrawManager.getCoinText()))
                .setPositiveButton(R.string.to_wd_ok, null)
                .create();
    }
}
