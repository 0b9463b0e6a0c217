/*
 * Handles the reply to a withdrawal request for one option, holding the fragment, that option and
 * its coin cost. On success it updates the cached balance and user info, announces the result by
 * local broadcast and through ToWithdrawManager.sWithdrawCallback, drops a used new-user option,
 * and opens the result screen when the order parses. On failure it reports the message and then
 * either leaves for check-in or shows an error dialog.
 */
package com.to.withdraw.activity.main.coins;

import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import com.to.base.AppContext;
import com.to.base.common.ClickUtils;
import com.to.base.common.ToastUtils;
import com.to.base.config.ConfigManager;
import com.to.base.network2.ResultCallback;
import com.to.base.network2.WithdrawConfigBean;
import com.to.base.network2.WithdrawOrder;
import com.to.withdraw.ToWithdrawCallback;
import com.to.withdraw.ToWithdrawManager;
import com.to.withdraw.activity.ToWithdrawApplyDoneActivity;
import com.to.withdraw.dialog.ToWithdrawErrorMsgDialog;

class WithdrawApplyCallback implements ResultCallback<String> {

	final WithdrawCoinsFragment fragment;
	final int coinCost;
	final WithdrawConfigBean bean;

	WithdrawApplyCallback(WithdrawCoinsFragment f, int cost, WithdrawConfigBean b) {
		this.fragment = f;
		this.coinCost = cost;
		this.bean = b;
	}

	@Override
	public void onSuccess(int code, String result) {
		// The cost is deducted from the cached balance locally; requestUserInfo then reloads the
		// user info.
		ConfigManager.getInstance().setCoins(ConfigManager.getInstance().getCoins() - this.coinCost);
		fragment.showUnlockAd();

		fragment.requestUserInfo();

		LocalBroadcastManager.getInstance(AppContext.getContext()).sendBroadcast(new
				Intent("action_wd_apply_success"));

		// A new-user option is removed from the grid once used. selectedCoinIndex is set to -1 so
		// that no cell stays selected at a shifted position.
		if (bean.getIsNewUser() == 1) {
			fragment.coinConfigs.remove(bean);
			fragment.coinAdapter.notifyDataSetChanged();

			fragment.selectedCoinIndex = -1;
		}

		ToWithdrawCallback callback = ToWithdrawManager.sWithdrawCallback;
		if(callback != null) {
			callback.onWithdrawApplySuccess(ClickUtils.parseFloat(bean.getIncome()), coinCost);
		}

		WithdrawOrder order = WithdrawOrder.parse(result);

		// The result screen needs an attached activity and a parsed order; the updates above run
		// either way.
		if(fragment.getActivity() == null || order == null) {
			return;
		}

		ToWithdrawApplyDoneActivity.start(fragment.getActivity(), order);
	}

	@Override
	public void onFailure(int code, String msg) {
		ToWithdrawCallback callback = ToWithdrawManager.sWithdrawCallback;
		if(callback != null) {
			callback.onWithdrawApplyFailed(msg);
		}

		// Code 10010033 closes the withdrawal screens by broadcast, sends the user to check-in and
		// shows the message as a toast; any other code opens the error dialog for this option.
		if(10010033 == code) {
			if(fragment.getActivity() != null) {
				LocalBroadcastManager.getInstance(fragment.getActivity())
						.sendBroadcast(new Intent("action_wd_exit"));
			}

			ToWithdrawCallback checkInCallback = ToWithdrawManager.sWithdrawCallback;
			if(checkInCallback != null) {
				checkInCallback.onGoCheckIn();
			}
			ToastUtils.show(msg);
		} else {
			//show error
			ToWithdrawErrorMsgDialog.show(fragment.getFragmentManager(), code, msg, bean);
		}
	}
}
