/*
 * Finishes the given activity whenever a broadcast reaches it; ToWithdrawMainActivity registers it
 * for the local action_wd_exit broadcast.
 */
package com.to.withdraw.activity.main;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class ExitReceiver extends BroadcastReceiver {

  final ToWithdrawMainActivity activity;

  ExitReceiver(ToWithdrawMainActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onReceive(Context context, Intent intent) {
    activity.finish();
  }
}
