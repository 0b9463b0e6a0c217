/*
 * Logs ad load results. On success it stores the loaded unlock ad in the fragment's unlockAd
 * field, and an error is only logged, which leaves that field as it was.
 */
package com.to.withdraw.activity.main;

import com.to.base.common.TLog;
import com.to.tosdk.ad.ToAdListener;
import com.to.tosdk.ad.withdraw.ToUnlockWithDrawAd;

class AdLoadListener implements ToAdListener<ToUnlockWithDrawAd> {

  final CommonFragment fragment;

  AdLoadListener(CommonFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void onAdLoaded(ToUnlockWithDrawAd toAd) {
    TLog.d("ToSdk", "ToWithdrawManager", "onAdLoaded");
    fragment.unlockAd = toAd;
  }

  @Override
  public void onError(String errorMsg) {
    TLog.d("ToSdk", "ToWithdrawManager", errorMsg);
  }
}
