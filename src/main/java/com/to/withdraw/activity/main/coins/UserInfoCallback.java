package com.to.withdraw.activity.main.coins;

import com.to.base.config.ConfigManager;
import com.to.base.network2.ResultCallback;
import com.to.base.network2.UserInfoBean;

class UserInfoCallback implements ResultCallback<String> {

	final WithdrawCoinsFragment fragment;

	UserInfoCallback(WithdrawCoinsFragment f) {
		this.fragment = f;
	}

	@Override
	public void onSuccess(int code, String result) {
		// When the response does not parse, the cached user info is kept, but the check-in card is
		// still redrawn from it. A detached fragment only keeps the user info.
		UserInfoBean bean = UserInfoBean.parse(result);
		if(bean != null) {
			ConfigManager.getInstance().setUserInfo(bean);
		}
		if(fragment.getActivity() == null) {
			return;
		}

		fragment.showUnlockAd();
		fragment.refreshCheckInView();
	}

	@Override
	public void onFailure(int code, String msg) {

	}
}
