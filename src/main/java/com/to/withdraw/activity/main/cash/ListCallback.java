/*
 * Loads the withdraw option list into the cash fragment's coinConfigs and refreshes its adapter so
 * the grid shows them.
 */
package com.to.withdraw.activity.main.cash;

import com.to.base.network2.ResultCallback;
import com.to.base.network2.WithdrawConfigList;

class ListCallback implements ResultCallback<String> {

  final WithdrawCashFragment fragment;

  ListCallback(WithdrawCashFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void onSuccess(int code, String response) {
    WithdrawConfigList configList = WithdrawConfigList.parse(response);
    if (configList != null && configList.items != null) {
      // Items are appended to whatever the list already holds.
      fragment.coinConfigs.addAll(configList.items);
      fragment.coinAdapter.notifyDataSetChanged();
    }
    // Runs even when parsing fails, so the ad check uses whatever options the list holds at that
    // point.
    fragment.onSelectionReset();
  }

  @Override
  public void onFailure(int code, String errorMsg) {

  }
}
