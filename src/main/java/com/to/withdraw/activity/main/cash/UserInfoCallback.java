/*
 * Requests the user's red packet info for the cash fragment and stores it in ConfigManager. It
 * then tells sibling fragments in the host activity to update: head fragments refresh their coins,
 * and coins fragments show their unlock ad.
 */
package com.to.withdraw.activity.main.cash;

import android.support.v4.app.Fragment;

import com.to.base.common.ToastUtils;
import com.to.base.config.ConfigManager;
import com.to.base.network2.ResultCallback;
import com.to.base.network2.UserRedPacketInfo;
import com.to.withdraw.activity.main.coins.WithdrawCoinsFragment;
import com.to.withdraw.activity.main.head.WithdrawHeadFragment;

import java.util.List;

class UserInfoCallback implements ResultCallback<String> {

  final WithdrawCashFragment fragment;

  UserInfoCallback(WithdrawCashFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void onSuccess(int code, String response) {
    UserRedPacketInfo info = UserRedPacketInfo.parse(response);
    if (info != null) {
      ConfigManager.getInstance().setUserRedPacketInfo(info);
      if (fragment.getActivity() != null) {
        // Walks the activity's top-level fragment manager list, so only fragments added there are
        // reached and nested child fragments are not.
        List<Fragment> fragments = fragment.getActivity().getSupportFragmentManager().getFragments();
        for (Fragment f : fragments) {
          if (f instanceof WithdrawHeadFragment) {
            ((WithdrawHeadFragment) f).refreshCoins();
          }
          if (f instanceof WithdrawCoinsFragment) {
            ((WithdrawCoinsFragment) f).showUnlockAd();
          }
        }
      }
    }
  }

  @Override
  public void onFailure(int code, String errorMsg) {
    // A failure shows the server's message directly.
    ToastUtils.show(errorMsg);
  }
}
