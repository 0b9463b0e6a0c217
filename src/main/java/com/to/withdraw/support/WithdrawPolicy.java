/*
 * Holds the server configs that gate withdraw and red packet actions, plus the checks that read
 * them. init always requests the red packet config, and on the channel ChannelChecker.isGdt
 * reports it also requests the agreement config. The callbacks fill the static fields when the
 * responses arrive, so checks made earlier see null and take their fallbacks. The checks combine
 * these fields with flags and times kept in SpManager under "sp_name_withdraw".
 */
package com.to.withdraw.support;

import android.content.Context;
import android.support.v4.app.FragmentManager;

import com.to.base.common.SpManager;
import com.to.base.common.TLog;
import com.to.base.common.ToastUtils;
import com.to.base.core.ChannelChecker;
import com.to.base.network2.AgreementConfig;
import com.to.base.network2.RedPacketConfig;
import com.to.base.network2.WithdrawApi;
import com.to.withdraw.R;
import com.to.withdraw.dialog.ToAppStatementDialog;

import java.util.Random;

public class WithdrawPolicy {
    /**
     * Written by AgreementConfigCallback and null until a request succeeds.
     */
    public static AgreementConfig agreementConfig;
    public static RedPacketConfig withdrawConfig;

    public static void init() {
        if (ChannelChecker.isGdt()) {
            requestAgreementConfig();
        }
        requestWithdrawConfig();
    }

    // 随机提现策略-根据配置返回控制
    public static boolean isWithdrawAllowed() {
        boolean result = false;
        RedPacketConfig config = WithdrawPolicy.withdrawConfig;
        // With no config yet, a request is sent and the withdraw is allowed for now, because the
        // answer arrives asynchronously.
        if (config == null) {
            requestWithdrawConfig();
            result = true;
        } else {
            int redPacketSeq = config.getCurrentRedPacketSeq();
            // The sequence is zero-based, so sequence 0 maps to case 1 (getOnce). Each of the
            // first five red packets is allowed only when its flag is exactly 1.
            int serialNumber = (redPacketSeq + 1);
            switch (serialNumber) {
                case 1:
                    result = (WithdrawPolicy.withdrawConfig.getOnce() == 1);
                    break;
                case 2:
                    result = (WithdrawPolicy.withdrawConfig.getTwo() == 1);
                    break;
                case 3:
                    result = (WithdrawPolicy.withdrawConfig.getThere() == 1);
                    break;
                case 4:
                    result = (WithdrawPolicy.withdrawConfig.getFour() == 1);
                    break;
                case 5:
                    result = (WithdrawPolicy.withdrawConfig.getFive() == 1);
                    break;
                default:
                    // From the sixth on, nextInt(100) + 1 is uniform over 1..100 and passes when
                    // it is at most getProbability. A probability of 30 lets about 30% of calls
                    // through, 0 allows none and 100 or more allows all.
                    int random = (new Random().nextInt(100)) + 1;
                    TLog.d("ToSdk", "ToWithdrawManager", "random = " + random,
                            "interval = " + WithdrawPolicy.withdrawConfig.getProbability());
                    result = (random <= WithdrawPolicy.withdrawConfig.getProbability());
                    break;
            }
        }
        return result;
    }

    private static void requestAgreementConfig() {
        WithdrawApi.getAgreementConfig(new AgreementConfigCallback());
    }

    private static void requestWithdrawConfig() {
        WithdrawApi.getAdsRedpacketConfig(new WithdrawConfigCallback());
    }

    public static boolean showAppStatementIfNeeded(FragmentManager manager) {
        if (ChannelChecker.isGdt()) {
            AgreementConfig config = WithdrawPolicy.agreementConfig;
            // Returns true only when the dialog was shown. It needs the channel and an agreement
            // config reporting agreed, and the stored flag keeps it from showing a second time.
            if (config != null && config.isAgreed()) {
                SpManager sp = SpManager.getInstance("sp_name_withdraw");
                if (!sp.getBoolean("sp_key_has_check_show_app_statement")) {
                    sp.putBoolean("sp_key_has_check_show_app_statement", true);
                    if (manager != null) {
                        ToAppStatementDialog.showDialog(manager);
                        return true;
                    }
                }
            }
        }
        return false;
    }

    public static boolean checkRedPacketInterval(Context context) {
        SpManager sp = SpManager.getInstance("sp_name_withdraw");
        long lastOpenTime = sp.getLong("sp_key_last_red_packet_time");
        long duration = 0;
        // A stored -1 means no previous red packet time. The wait check is then skipped and the
        // call is allowed.
        if (lastOpenTime != -1L) {
            // Elapsed time in whole seconds, which getGap is compared against.
            duration = (System.currentTimeMillis() - lastOpenTime) / 1000;
        }
        long limitTime = 0;
        if (WithdrawPolicy.withdrawConfig != null) {
            limitTime = WithdrawPolicy.withdrawConfig.getGap();
        }
        boolean allow = true;
        // Example: a gap of 60 with the last open 45 s ago leaves 15, so the toast shows 15 and
        // false is returned. With no config the limit is 0, and elapsed time normally passes.
        if (lastOpenTime != -1L && duration < limitTime) {
            long interval = limitTime - duration;
            // The config's documents text is used as a format string that takes the remaining
            // seconds. Without a config, a local string resource is used instead.
            String toast = WithdrawPolicy.withdrawConfig != null ?
                    String.format(WithdrawPolicy.withdrawConfig.getDocuments(), String.valueOf(interval)) :
                    context.getString(R.string.to_wd_red_packet_interval_toast, String.valueOf(interval));
            ToastUtils.show(toast);
            allow = false;
        }
        return allow;
    }
}
