/*
 * Handles the server reply to the app-open coin commit made through ToCoinAdFragment.commitCoin,
 * paying the amount in slot 1 of the fragment's coinCounts. A reply whose "code" is -1 tells the
 * presenter the daily limit is reached, sets both open-app views to the over-limit text and sets
 * openAppCoinsExhausted. Any other parsed reply shows a toast and reports slot 1 as rewarded. On
 * failure the commit is resent through this same instance while the fragment's openAppRetryCount
 * is above zero.
 */
package com.to.tosdk.activity.view;

import com.to.base.common.TLog;
import com.to.base.common.ToastUtils;
import com.to.base.network.CoinBusinessType;
import com.to.base.network2.ResultCallback;
import com.to.tosdk.ToAdFlavorConfig;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 金币激活提交回调
 */
class ActivateCoinCallback implements ResultCallback<String> {
    final ToCoinAdFragment fragment;

    ActivateCoinCallback(ToCoinAdFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(int tag, String result) {
        try {
            JSONObject jsonObject = new JSONObject(result);
            // optInt returns 0 when "code" is absent, so only an explicit -1 takes the limit
            // branch; a reply without a code counts as a success.
            if (jsonObject.optInt("code") == -1) {
                fragment.coinAdPresenter.onCoinLimitReached(fragment.ad);
                ToastUtils.show("今天" + ToAdFlavorConfig.sCoinText + "已领取完，请明天再来");
                fragment.openAppView.setText("领取超额");
                fragment.openAppStatusView.setText("领取超额");
                fragment.openAppCoinsExhausted = true;
            } else {
                ToastUtils.show(String.format("成功领取%d" + ToAdFlavorConfig.sCoinText, fragment.coinCounts.get(1)));
                fragment.coinAdPresenter.onCoinRewarded(fragment.ad, 1, fragment.coinCounts.get(1));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        TLog.i("test_config", "commit coin onSuccess:" + result);
    }

    @Override
    public void onFailure(int tag, String msg) {
        TLog.i("test_config", "commit coin failed:" + msg);
        if (fragment.openAppRetryCount > 0) {
            // The count drops before each resend, so a starting value of 2 allows two more
            // requests. Passing this keeps every retry on the same counter.
            fragment.openAppRetryCount--;
            ToCoinAdFragment.commitCoin(fragment, fragment.coinCounts.get(1), CoinBusinessType.APP_OPEN, this);
            TLog.i("test_config", "下载激活重试");
        } else {
            TLog.i("test_config", "下载激活重试次数用完");
            ToastUtils.show("领取失败，请检查网络");
        }
    }
}
