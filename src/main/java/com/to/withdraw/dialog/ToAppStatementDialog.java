/*
 * Alert dialog that shows the app statement text from WithdrawPolicy.agreementConfig. Agree only
 * dismisses the dialog. The user agreement and privacy policy buttons both go through onClick,
 * which opens the matching URL in a web view titled with the button's label.
 */
package com.to.withdraw.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AlertDialog;

import com.to.base.activity.ToWebViewActivity;
import com.to.base.network2.AgreementConfig;
import com.to.withdraw.R;
import com.to.withdraw.support.WithdrawPolicy;

public class ToAppStatementDialog extends DialogFragment implements DialogInterface.OnClickListener {

    public static void showDialog(FragmentManager manager) {
        new ToAppStatementDialog().show(manager, "ToAppStatementDialog");
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new AlertDialog.Builder(getActivity())
                .setTitle(R.string.to_wd_app_statement)
                .setMessage(WithdrawPolicy.agreementConfig.getRemark())
                .setPositiveButton(R.string.to_wd_agree, null)
                .setNegativeButton(R.string.to_wd_user_agreement, this)
                .setNeutralButton(R.string.to_wd_privacy_policy, this)
                .create();
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        AgreementConfig config = WithdrawPolicy.agreementConfig;
        if (which == DialogInterface.BUTTON_NEGATIVE) {
            ToWebViewActivity.start(getActivity(), config.getServiceAgreementUrl(), getString(R.string.to_wd_user_agreement));
        } else {
            ToWebViewActivity.start(getActivity(), config.getPrivacyAgreementUrl(), getString(R.string.to_wd_privacy_policy));
        }
    }
}
