/*
 * Handles the withdraw apply reply for the cash fragment. A parsed order is reported to the shared
 * withdraw callback, with its income turned into a float, and then the done screen opens. A
 * failure shows a fixed toast.
 */
package com.to.withdraw.activity.main.cash;

import com.to.base.common.ClickUtils;
import com.to.base.common.ToastUtils;
import com.to.base.network2.ResultCallback;
import com.to.base.network2.WithdrawOrder;
import com.to.withdraw.ToWithdrawCallback;
import com.to.withdraw.ToWithdrawManager;
import com.to.withdraw.activity.ToWithdrawApplyDoneActivity;

class ApplyCallback implements ResultCallback<String> {

  final WithdrawCashFragment fragment;

  ApplyCallback(WithdrawCashFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void onSuccess(int code, String response) {
    WithdrawOrder order = WithdrawOrder.parse(response);
    ToWithdrawCallback callback = ToWithdrawManager.sWithdrawCallback;
    if (callback != null && order != null) {
      // A null order skips both steps, and the second argument is always 0 here.
      callback.onWithdrawApplySuccess(ClickUtils.parseFloat(order.getIncome()), 0);
    }
    // getActivity is null once the fragment is detached, so the done screen opens only while it is
    // attached.
    if (fragment.getActivity() != null && order != null) {
      ToWithdrawApplyDoneActivity.start(fragment.getActivity(), order);
    }
  }

  @Override
  public void onFailure(int code, String errorMsg) {
    ToastUtils.show("提现失败！");
  }
}
