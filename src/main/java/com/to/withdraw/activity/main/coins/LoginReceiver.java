/*
 * On any broadcast, makes the coins fragment first request user info and then reload its coin
 * configs.
 */
package com.to.withdraw.activity.main.coins;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class LoginReceiver extends BroadcastReceiver {

	final WithdrawCoinsFragment fragment;

	LoginReceiver(WithdrawCoinsFragment f) {
		this.fragment = f;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		fragment.requestUserInfo();
		fragment.loadCoinConfigs();
	}
}
