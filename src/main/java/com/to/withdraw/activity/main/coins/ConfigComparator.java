/*
 * Sorts withdraw configs by ascending withdraw day. The stored callback plays no part in the
 * comparison.
 */
package com.to.withdraw.activity.main.coins;

import com.to.base.network2.WithdrawConfigBean;

import java.util.Comparator;

class ConfigComparator implements Comparator<WithdrawConfigBean> {

	final SortedConfigCallback callback;

	ConfigComparator(SortedConfigCallback callback) {
		this.callback = callback;
	}

	@Override
	public int compare(WithdrawConfigBean lhs, WithdrawConfigBean rhs) {
		// Plain subtraction: days 3 and 7 give -4, so day 3 sorts first.
		return lhs.getWithdrawDay() - rhs.getWithdrawDay();
	}
}
