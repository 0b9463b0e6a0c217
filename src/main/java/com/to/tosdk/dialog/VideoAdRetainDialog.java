/*
 * Builds a two-button alert inside a DialogFragment and passes the user's choice to a
 * RetainListener. The listener must be set before either button is pressed, because both button
 * handlers call it directly.
 */
package com.to.tosdk.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;

import com.lib.tosdk.R;

public class VideoAdRetainDialog extends DialogFragment {

    private RetainListener retainListener;

    public void setRetainListener(RetainListener retainListener) {
        this.retainListener = retainListener;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Turning off cancel means back presses and outside touches do not dismiss the dialog, so
        // it closes only through one of the two buttons.
        setCancelable(false);
        return new AlertDialog.Builder(getActivity())
                .setMessage(R.string.to_retain_tips)
                .setPositiveButton(R.string.to_retain_continue, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        retainListener.onContinue();
                    }
                })
                .setNegativeButton(R.string.to_retain_exit, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        retainListener.onExit();
                    }
                })
                .create();
    }

    public interface RetainListener {
        void onExit();

        void onContinue();
    }
}
