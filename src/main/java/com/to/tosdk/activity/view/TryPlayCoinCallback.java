/*
 * Handles the reply to the try-play coin commit made through ToCoinAdFragment.commitCoin, paying
 * coinCounts slot 2. A code of -1 records the limit with the presenter, sets both try-play views
 * to the over-limit text and sets tryPlayCoinsExhausted. Any other parsed reply shows a toast and
 * reports slot 2 as rewarded. On failure the commit is resent through this same instance while
 * tryPlayRetryCount is above zero.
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
 * 金币试玩提交回调
 */
class TryPlayCoinCallback implements ResultCallback<String> {
    final ToCoinAdFragment fragment;

    TryPlayCoinCallback(ToCoinAdFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(int mark, String result) {
        try {
            JSONObject jsonObject = new JSONObject(result);
            // A missing "code" reads as 0 and is treated as a success.
            if (jsonObject.optInt("code") == -1) {
                fragment.coinAdPresenter.onCoinLimitReached(fragment.ad);
                ToastUtils.show("今天" + ToAdFlavorConfig.sCoinText + "已领取完，请明天再来");
                fragment.tryPlayView.setText("领取超额");
                fragment.tryPlayStatusView.setText("领取超额");
                fragment.tryPlayCoinsExhausted = true;
            } else {
                ToastUtils.show(String.format("成功领取%d" + ToAdFlavorConfig.sCoinText, fragment.coinCounts.get(2)));
                fragment.coinAdPresenter.onCoinRewarded(fragment.ad, 2, fragment.coinCounts.get(2));
            }
        } catch (JSONException e) {
            // If the reply is not valid JSON, neither branch runs and only the log line is
            // written.
            e.printStackTrace();
        }
        TLog.i("test_config", "commit coin onSuccess:" + result);
    }

    @Override
    public void onFailure(int mark, String msg) {
        TLog.i("test_config", "commit coin failed:" + msg);
        if (fragment.tryPlayRetryCount > 0) {
            // The count drops before each resend, so a starting value of 1 allows exactly one
            // retry.
            fragment.tryPlayRetryCount--;
            ToCoinAdFragment.commitCoin(fragment, fragment.coinCounts.get(2), CoinBusinessType.APP_TRY_PLAY, this);
            TLog.i("test_config", "下载试玩重试");
        } else {
            TLog.i("test_config", "下载试玩重试次数用完");
            ToastUtils.show("领取失败，请检查网络");
        }
    }
}
