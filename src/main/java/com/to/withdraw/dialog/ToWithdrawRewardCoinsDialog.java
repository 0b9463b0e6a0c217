/*
 * Dialog with a numeric field that asks ToWithdrawManager for a coins reward of the typed amount.
 * It then shows a toast with either the new coin balance or the error message. Its only state is
 * the EditText captured by the OK listener.
 */
package com.to.withdraw.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AlertDialog;
import android.text.InputType;
import android.widget.EditText;

import com.to.base.common.ClickUtils;
import com.to.base.common.ToastUtils;
import com.to.withdraw.R;
import com.to.withdraw.ToCoinsRewardCallback;
import com.to.withdraw.ToWithdrawManager;

public class ToWithdrawRewardCoinsDialog extends DialogFragment {

    public static void showDialog(FragmentManager manager) {
        new ToWithdrawRewardCoinsDialog().show(manager, "ToWithdrawRewardCoinsDialog");
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Built in code and captured by the listener, so the amount is read when OK is tapped.
        final EditText coinsEdit = new EditText(getActivity());
        // TYPE_CLASS_NUMBER alone gives a digit keyboard with no sign or decimal point.
        coinsEdit.setInputType(InputType.TYPE_CLASS_NUMBER);
        return new AlertDialog.Builder(getActivity())
                .setTitle(R.string.to_wd_reward_coins)
                .setView(coinsEdit)
                .setPositiveButton(R.string.to_wd_ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // ClickUtils.parseInt receives the raw text, which may be empty if nothing
                        // was typed.
                        ToWithdrawManager.getInstance().getCoinsReward(ClickUtils.parseInt(coinsEdit.getText().toString()),
                                new ToCoinsRewardCallback() {
                                    @Override
                                    public void onCoinsRewardSuccess(int coinsBalance) {
                                        // The success toast shows only the new balance number.
                                        ToastUtils.show(String.valueOf(coinsBalance));
                                    }

                                    @Override
                                    public void onCoinsRewardFailed(String errorMsg) {
                                        ToastUtils.show(errorMsg);
                                    }
                                });
                    }
                })
                .create();
    }
}
