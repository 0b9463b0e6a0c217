/*
 * Reacts to events from an unlock withdraw ad on behalf of a CommonFragment. A finished download
 * is logged, activation triggers the withdraw and then a fresh selection check, and every other
 * event is ignored.
 */
package com.to.withdraw.activity.main;

import com.to.base.common.TLog;
import com.to.tosdk.ad.withdraw.ToUnlockWithDrawAd;

class UnlockListener implements ToUnlockWithDrawAd.UnlockWithdrawListener {

  final CommonFragment fragment;

  UnlockListener(CommonFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void onDownloadFinished(ToUnlockWithDrawAd toAd, String filePath, long fileSize) {
    TLog.d("ToSdk", "ToWithdrawManager", "onDownloadFinished apkPath = " + filePath);
  }

  @Override
  public void onAdActivated(ToUnlockWithDrawAd toAd) {
    // The withdraw is requested before onSelectionReset, which in the cash fragment may load
    // another unlock ad if the balance still covers an option.
    fragment.onWithdrawDirect();
    fragment.onSelectionReset();
  }

  @Override
  public void onAdDownloadStarted(ToUnlockWithDrawAd toAd, long fileSize) {

  }

  @Override
  public void onAdClicked(ToUnlockWithDrawAd toAd) {

  }

  @Override
  public void onAdShown(ToUnlockWithDrawAd toAd) {

  }

  @Override
  public void onInstalled(ToUnlockWithDrawAd toAd) {

  }

  @Override
  public void onAdClose(ToUnlockWithDrawAd toAd) {

  }

  @Override
  public void onUnlock(float coins) {

  }
}
