/*
 * Handles the reply to the withdrawal option request. A parsed list replaces the fragment's
 * coinConfigs and refreshes its grid, and onSelectionReset runs after every successful reply,
 * whether or not it parsed.
 */
package com.to.withdraw.activity.main.coins;

import com.to.base.network2.ResultCallback;
import com.to.base.network2.WithdrawConfigList;

class CoinsConfigCallback implements ResultCallback<String> {

	final WithdrawCoinsFragment fragment;

	CoinsConfigCallback(WithdrawCoinsFragment f) {
		this.fragment = f;
	}

	@Override
	public void onSuccess(int code, String result) {
		WithdrawConfigList list = WithdrawConfigList.parse(result);
		if(list != null && list.items != null && fragment.coinAdapter != null) {
			fragment.coinConfigs.clear();
			fragment.coinConfigs.addAll(list.items);

			fragment.coinAdapter.notifyDataSetChanged();
		}

		fragment.onSelectionReset();
	}

	@Override
	public void onFailure(int code, String msg) {

	}
}
