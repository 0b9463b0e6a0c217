/*
 * Receiver that asks its cash fragment to request the user info again whenever any broadcast
 * reaches it.
 */
package com.to.withdraw.activity.main.cash;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class WxLoginReceiver extends BroadcastReceiver {

  final WithdrawCashFragment fragment;

  WxLoginReceiver(WithdrawCashFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void onReceive(Context context, Intent intent) {
    fragment.requestUserInfo();
  }
}
