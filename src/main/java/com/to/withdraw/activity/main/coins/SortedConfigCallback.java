/*
 * Handles the reply to the check-in option request. While the fragment is attached and the reply
 * parses, the list replaces checkInConfigs and is sorted with ConfigComparator, then the grid and
 * the check-in card are redrawn.
 */
package com.to.withdraw.activity.main.coins;

import com.to.base.network2.ResultCallback;
import com.to.base.network2.WithdrawConfigList;

import java.util.Collections;

class SortedConfigCallback implements ResultCallback<String> {

	final WithdrawCoinsFragment fragment;

	SortedConfigCallback(WithdrawCoinsFragment f) {
		this.fragment = f;
	}

	@Override
	public void onSuccess(int code, String result) {
		if(fragment.getActivity() == null) {
			return;
		}
		WithdrawConfigList list = WithdrawConfigList.parse(result);
		if(list != null && list.items != null && fragment.checkInAdapter != null) {
			fragment.checkInConfigs.clear();
			fragment.checkInConfigs.addAll(list.items);

			// refreshCheckInView reads the first two entries, so the sort must come before it.
			Collections.sort(fragment.checkInConfigs, new ConfigComparator(this));

			fragment.checkInAdapter.notifyDataSetChanged();
			fragment.refreshCheckInView();
		}
	}

	@Override
	public void onFailure(int code, String msg) {

	}
}
