/*
 * Handles the server reply to a withdraw action for a CommonFragment. A parsed CpaInfo marked as
 * CPA makes the fragment load ads first. A null parse or any other reply withdraws at once, and a
 * failure shows an error dialog built from the config.
 */
package com.to.withdraw.activity.main;

import com.to.base.network2.CpaInfo;
import com.to.base.network2.ResultCallback;
import com.to.base.network2.WithdrawConfigBean;
import com.to.withdraw.dialog.ToWithdrawErrorMsgDialog;

class ActionCallback implements ResultCallback<String> {

  final CommonFragment fragment;
  final WithdrawConfigBean config;

  ActionCallback(CommonFragment fragment, WithdrawConfigBean config) {
    this.fragment = fragment;
    this.config = config;
  }

  @Override
  public void onSuccess(int code, String response) {
    CpaInfo cpaInfo = CpaInfo.parse(response);
    if (cpaInfo != null && cpaInfo.isCpa()) {
      fragment.loadCpaAds();
    } else {
      fragment.onWithdrawDirect();
    }
  }

  @Override
  public void onFailure(int code, String errorMsg) {
    ToWithdrawErrorMsgDialog.show(fragment.getFragmentManager(), code, errorMsg, config);
  }
}
