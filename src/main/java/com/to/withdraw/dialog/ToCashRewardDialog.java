/*
 * Runs the red packet flow. A non-cancelable dialog plays a rewarded video ad when it is opened,
 * and once the ad grants its reward, asks the backend to credit cash. Progress and results go to
 * the ToCashRewardCallback taken from ToWithdrawManager.sCashRewardCallback when the dialog is
 * built. Closing, the not-allowed case and backend success or failure each clear that static
 * field; closing also reports a cancel. WithdrawPolicy's interval and allowance checks gate the
 * ad. A granted reward saves its time and then reinitialises WithdrawPolicy.
 */
package com.to.withdraw.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.Window;

import com.to.ad.ToAdError;
import com.to.ad.ToAdInfo;
import com.to.ad.ToAdManager;
import com.to.ad.ToAdParam;
import com.to.ad.rewardvideo.ToRewardVideoAd2;
import com.to.ad.rewardvideo.ToRewardVideoListener;
import com.to.base.common.SpManager;
import com.to.base.config.ConfigManager;
import com.to.base.network2.ResultCallback;
import com.to.base.network2.UserRedPacketInfo;
import com.to.base.network2.WithdrawApi;
import com.to.withdraw.R;
import com.to.withdraw.ToCashRewardCallback;
import com.to.withdraw.ToWithdrawManager;
import com.to.withdraw.support.RewardVideoPreloader;
import com.to.withdraw.support.WithdrawPolicy;

public class ToCashRewardDialog extends Dialog implements View.OnClickListener {

    private final Activity activity;
    /**
     * Captured at construction, so this dialog keeps reporting through its own copy even after the
     * static field is cleared.
     */
    private final ToCashRewardCallback callback = ToWithdrawManager.sCashRewardCallback;

    public static void show(Activity activity) {
        new ToCashRewardDialog(activity).show();
        // Preloading starts right after the dialog appears, before the user taps open.
        RewardVideoPreloader.preload();
    }

    /**
     * Also called from ToLoginDialog. It reads and clears the static field before calling, so a
     * registered callback hears the cancel at most once.
     */
    static void notifyCancel() {
        ToCashRewardCallback callback = ToWithdrawManager.sCashRewardCallback;
        ToWithdrawManager.sCashRewardCallback = null;
        if (callback != null) {
            callback.onCashRewardCancel();
        }
    }

    private ToCashRewardDialog(Activity activity) {
        super(activity);
        this.activity = activity;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.to_dialog_cash_reward);
        // Back and outside taps can't close it, so the dialog ends only through its buttons or a
        // result.
        setCancelable(false);
        findViewById(R.id.btn_open).setOnClickListener(this);
        findViewById(R.id.iv_close).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_close) {
            dismiss();
            notifyCancel();
        } else if (WithdrawPolicy.checkRedPacketInterval(activity)) {
            if (WithdrawPolicy.isWithdrawAllowed()) {
                ToAdParam param = new ToAdParam.Builder().adSceneId("YOUR_AD_SCENE_ID").adScene("红包激励").build();
                // Each listener method forwards to the captured callback; the loaded event also
                // shows the ad right away on the activity.
                ToAdManager.getInstance().loadRewardVideoAd(activity, param, new ToRewardVideoListener() {
                    @Override
                    public void onRewardedVideoAdRequest(ToAdInfo adInfo) {
                        callback.onRewardedVideoAdRequest(adInfo);
                    }

                    @Override
                    public void onRewardedVideoAdLoaded(ToRewardVideoAd2 ad, ToAdInfo adInfo, boolean cacheHit) {
                        callback.onRewardedVideoAdLoaded(ad, adInfo, cacheHit);
                        ad.show(activity);
                    }

                    @Override
                    public void onRewardedVideoAdFailed(ToAdError error, ToAdInfo adInfo) {
                        callback.onRewardedVideoAdFailed(error, adInfo);
                    }

                    @Override
                    public void onAdShown(ToAdInfo adInfo) {
                        callback.onRewardedVideoAdShown(adInfo);
                    }

                    @Override
                    public void onRewardedVideoAdPlayStart(ToAdInfo adInfo) {
                        callback.onRewardedVideoAdPlayStart(adInfo);
                    }

                    @Override
                    public void onRewardedVideoAdPlayEnd(ToAdInfo adInfo) {
                        callback.onRewardedVideoAdPlayEnd(adInfo);
                    }

                    @Override
                    public void onRewardedVideoAdPlayFailed(ToAdInfo adInfo, ToAdError error) {
                        callback.onRewardedVideoAdPlayFailed(adInfo, error);
                    }

                    @Override
                    public void onRewardedVideoAdPlayClicked(ToAdInfo adInfo) {
                        callback.onRewardedVideoAdPlayClicked(adInfo);
                    }

                    @Override
                    public void onReward(ToAdInfo adInfo) {
                        callback.onRewardedVideoAdReward(adInfo);
                        // Cash is requested only on the ad's reward event, never on close or
                        // failure.
                        grantCash();
                    }

                    @Override
                    public void onRewardedVideoAdClosed(ToAdInfo adInfo) {
                        callback.onRewardedVideoAdClosed(adInfo);
                    }
                });
            } else {
                // A disallowed withdraw ends the flow as a failure with the none-left message.
                fail(getContext().getString(R.string.to_wd_red_packet_none));
            }
        }
    }

    /**
     * On success it saves the returned info and the reward time, reinitialises the policy,
     * dismisses, clears the static field and reports the new cash and increase. If parse returns
     * null, the dialog stays open and no callback fires.
     */
    private void grantCash() {
        WithdrawApi.doRedPacketReward(new ResultCallback<String>() {
            @Override
            public void onSuccess(int code, String data) {
                UserRedPacketInfo info = UserRedPacketInfo.parse(data);
                if (info != null) {
                    ConfigManager.getInstance().setUserRedPacketInfo(info);
                    SpManager.getInstance("sp_name_withdraw").put("sp_key_last_red_packet_time", System.currentTimeMillis());
                    // Runs after the timestamp is saved, so it works with the new reward time
                    // already in place.
                    WithdrawPolicy.init();
                    dismiss();
                    ToWithdrawManager.sCashRewardCallback = null;
                    callback.onCashRewardSuccess(info.getCash(), info.getIncrease());
                }
            }

            @Override
            public void onFailure(int code, String msg) {
                fail(msg);
            }
        });
    }

    /**
     * Shared failure exit: dismisses, clears the static field and passes errorMsg to the captured
     * callback.
     */
    private void fail(String errorMsg) {
        dismiss();
        ToWithdrawManager.sCashRewardCallback = null;
        callback.onCashRewardFailed(errorMsg);
    }
}
