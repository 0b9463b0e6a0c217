/*
 * Parses the commit reply as JSON. A code of -1 tells CoinVideoAdManager the ad is activated and
 * makes the activity show its claimed state. Any other parsed code shows a toast for coinCounts
 * slot 0 and reports that amount as the reward. Retries draw on the activity's installRetryCount,
 * so every resend made through this callback uses one shared budget.
 */
package com.to.tosdk.activity.view;

import com.to.base.common.TLog;
import com.to.base.common.ToastUtils;
import com.to.base.network.CoinBusinessType;
import com.to.base.network2.ResultCallback;
import com.to.tosdk.ad.coin_video.CoinVideoAdManager;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Handles the video-install coin commit sent by CoinVideoActivatedListener. Retries reuse this
 * same instance.
 */
class CoinVideoInstallRetryCallback implements ResultCallback<String> {
    /**
     * Used only to reach the activity; the retry path never touches the owner's handled flag.
     */
    final CoinVideoActivatedListener owner;

    CoinVideoInstallRetryCallback(CoinVideoActivatedListener owner) {
        this.owner = owner;
    }

    @Override
    public void onSuccess(int tag, String result) {
        try {
            JSONObject jsonObject = new JSONObject(result);
            // optInt gives 0 for a missing "code", so only an explicit -1 takes the claimed path.
            if (jsonObject.optInt("code") == -1) {
                CoinVideoAdManager.getInstance().onAdActivated(ToCoinVideoAdActivity.currentAd);
                this.owner.activity.showCoinsClaimed();
            } else {
                this.owner.activity.showCoinToast((this.owner.activity.coinCounts.get(0)));
                CoinVideoAdManager.getInstance().onCoinRewarded(ToCoinVideoAdActivity.currentAd, 0, this.owner.activity.coinCounts.get(0));
            }
        } catch (JSONException e) {
            // An unparseable reply skips both branches, and the raw result is still logged below.
            e.printStackTrace();
        }
        TLog.i("test_config", "commit coin onSuccess:" + result);
    }

    @Override
    public void onFailure(int tag, String msg) {
        TLog.i("test_config", "commit coin onFailure:" + msg);
        // Each failure resubmits and then decrements installRetryCount, so a value of 2 allows two
        // resubmissions.
        if (this.owner.activity.installRetryCount > 0) {
            ToCoinVideoAdActivity.commitCoin(this.owner.activity, this.owner.activity.coinCounts.get(0), CoinBusinessType.VIDEO_INSTALL, this);
            this.owner.activity.installRetryCount--;
            TLog.i("test_config", "视频激活重试请求");
        } else {
            TLog.i("test_config", "视频激活重试次数用完");
            // With no retries left, the user sees a network failure toast and no coins are
            // recorded.
            ToastUtils.show("领取失败，请检查网络");
        }
    }
}
