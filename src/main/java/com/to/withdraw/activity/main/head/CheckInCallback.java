package com.to.withdraw.activity.main.head;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

import com.to.base.common.ToastUtils;
import com.to.base.network2.ResultCallback;
import com.to.withdraw.activity.main.coins.WithdrawCoinsFragment;

import java.util.List;

/**
 * After a check-in update succeeds, requests the user info again on every WithdrawCoinsFragment
 * the host activity currently holds. If the fragment has no activity, only the toast shows.
 */
class CheckInCallback implements ResultCallback<String> {
    final WithdrawHeadFragment fragment;

    CheckInCallback(WithdrawHeadFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(int code, String result) {
        ToastUtils.show("更新签到成功!");
        FragmentActivity activity = fragment.getActivity();
        if (activity != null) {
            List<Fragment> list = activity.getSupportFragmentManager().getFragments();
            // The loop variable shadows the field, so inside the loop `fragment` is the list
            // entry.
            for (Fragment fragment : list) {
                if (fragment instanceof WithdrawCoinsFragment) {
                    ((WithdrawCoinsFragment) fragment).requestUserInfo();
                }
            }
        }
    }

    @Override
    public void onFailure(int code, String error) {
        ToastUtils.show("更新签到失败 ：" + error);
    }
}
