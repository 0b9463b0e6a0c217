/*
 * Handles the server reply to the coin commit started by CoinAdStateListener.onInstalled, reaching
 * the fragment through that listener. A reply parsed with code -1 switches the claim button and
 * title to their limit-reached text and sets coinClaimed. Any other code toasts and reports the
 * reward. A failed request retries with this same callback while the fragment's shared retryCount
 * stays above 0.
 */
package com.to.tosdk.activity.view;

import com.to.base.common.TLog;
import com.to.base.common.ToastUtils;
import com.to.base.network.CoinBusinessType;
import com.to.base.network2.ResultCallback;
import com.to.tosdk.ToAdFlavorConfig;

import org.json.JSONException;
import org.json.JSONObject;

class CoinCommitCallback implements ResultCallback<String> {


    final CoinAdStateListener parent;

    CoinCommitCallback(CoinAdStateListener parent) {
        this.parent = parent;
    }

    @Override
    public void onSuccess(int code, String result) {
        try {
            // A body that is not JSON throws JSONException. That is caught below and only printed,
            // so neither the limit branch nor the reward branch runs, though the log line after
            // the try still does.
            JSONObject object = new JSONObject(result);
            // optInt returns 0 when "code" is absent, so a reply without a code takes the reward
            // branch.
            if (object.optInt("code") == -1) { //code = -1 表示今天的金币已领取完
                //金币领取完的逻辑
                parent.fragment.coinAdPresenter.onCoinLimitReached(parent.fragment.ad);
                ToastUtils.show("今天" + ToAdFlavorConfig.sCoinText + "已领取完，请明天再来");
                parent.fragment.claimButton.setText("领取超额");
                parent.fragment.claimTitleView.setText("领取超额");
                parent.fragment.coinClaimed = true;
            } else {
                ToastUtils.show(String.format("成功领取%d" + ToAdFlavorConfig.sCoinText, parent.fragment.coinCounts.get(0)));
                parent.fragment.coinAdPresenter.onCoinRewarded(parent.fragment.ad, 0, parent.fragment.coinCounts.get(0));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        TLog.i("test_config", "commit coin onSuccess:" + result);
    }

    @Override
    public void onFailure(int code, String msg) {
        TLog.i("test_config", "commit coin failed:" + msg);
        // Each retry decrements the fragment's counter before committing again. With retryCount 1,
        // one retry is made; a second failure shows the network-error toast.
        if (parent.fragment.retryCount > 0) {
            parent.fragment.retryCount--;
            ToCoinAdFragment.commitCoin(parent.fragment, parent.fragment.coinCounts.get(0), CoinBusinessType.APP_DOWNLOAD, this);
            TLog.i("test_config", "下载安装重试");
        } else {
            TLog.i("test_config", "下载安装重试次数用完");
            ToastUtils.show("领取失败，请检查网络");
        }
    }
}
