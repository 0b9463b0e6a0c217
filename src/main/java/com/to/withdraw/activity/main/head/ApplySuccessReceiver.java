/*
 * Receiver that refreshes the head fragment's coins on every broadcast it gets, whatever the
 * intent carries.
 */
package com.to.withdraw.activity.main.head;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class ApplySuccessReceiver extends BroadcastReceiver {
    final WithdrawHeadFragment fragment;

    ApplySuccessReceiver(WithdrawHeadFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        fragment.refreshCoins();
    }
}
