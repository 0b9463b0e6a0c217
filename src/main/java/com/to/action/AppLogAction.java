/*
 * Reports activation, registration and purchase events through the AppLog SDK. Each report first
 * calls init(false), so the SDK can still be set up on the first event after the permission check
 * stopped the earlier init.
 */
package com.to.action;

import android.text.TextUtils;

import com.bytedance.applog.AppLog;
import com.bytedance.applog.GameReportHelper;
import com.bytedance.applog.InitConfig;
import com.to.base.AppContext;
import com.to.base.common.SpManager;
import com.to.base.common.TLog;

public final class AppLogAction extends ActionHandler {

    public AppLogAction(ToActionConfig config) {
        super(config);
    }

    @Override
    public void init(boolean needCheckPermission) {

        // A repeated init only logs and returns, so success is reported once.
        if (initialized) {
            TLog.d("ToSdk", "ToActionManager", "已经初始化!");
            return;
        }

        // Without the permission, init returns without reporting and leaves initialized false, so
        // a later init(false) can finish the job.
        if (needCheckPermission && !hasPhoneStatePermission()) {
            return;
        }

        if (TextUtils.isEmpty(config.jrttAppId)) {
            TLog.d("ToSdk", "ToActionManager", "今日头条appId为空!");
            reportResult(false, "今日头条appId为空!");
            return;
        }

        try {
            TLog.d("ToSdk", "ToActionManager", "初始化今日头条回传SDK Begin");
            InitConfig initConfig = new InitConfig(config.jrttAppId, config.channel);
            initConfig.setUriConfig(0);
            initConfig.setEnablePlay(true);
            AppLog.setEnableLog(TLog.isShowLog());
            AppLog.init(AppContext.getContext(), initConfig);
            TLog.d("ToSdk", "ToActionManager", "初始化今日头条回传SDK End");
        } catch (NoClassDefFoundError e) {
            e.printStackTrace();
            TLog.d("ToSdk", "ToActionManager", e.getMessage());
            reportResult(false, "NoClassDefFoundError，请检查[RangersAppLog-Lite-cn-3.3.12.aar]资源文件是否缺失");
            return;
        }

        initialized = true;

        reportResult(true, "");

    }

    @Override
    public void onStart() {

    }

    @Override
    public void reportActive() {

        init(false);

        try {
            // The once-only flag is kept in SpManager rather than in this object, and it is set
            // only after the login call returns without a NoClassDefFoundError.
            if (SpManager.getInstance("sp_name_action").getBoolean("sp_key_event_active_app")) {
                TLog.d("ToSdk", "ToActionManager", "onEventActive已经被调用过!");
            } else {
                TLog.d("ToSdk", "ToActionManager", "onEventActive");
                GameReportHelper.onEventLogin("", true);
                SpManager.getInstance("sp_name_action").putBoolean("sp_key_event_active_app", true);
            }
        } catch (NoClassDefFoundError e) {
            e.printStackTrace();
            TLog.d("ToSdk", "ToActionManager", e.getMessage());
        }

    }

    @Override
    public void reportRegister() {

        init(false);

        try {
            TLog.d("ToSdk", "ToActionManager", "onEventRegister");
            // Registration has no once-only guard, so every call sends the event with "wechat".
            GameReportHelper.onEventRegister("wechat", true);
        } catch (NoClassDefFoundError e) {
            e.printStackTrace();
            TLog.d("ToSdk", "ToActionManager", e.getMessage());
        }

    }

    @Override
    public void reportPurchase() {

        init(false);

        // The guard here is the SpManager flag, written only after onEventPurchase succeeds, so a
        // missing-class failure leaves it unset and the next call retries.
        if (SpManager.getInstance("sp_name_action").getBoolean("sp_key_event_purchase")) {
            TLog.d("ToSdk", "ToActionManager", "onEventPurchase已经被调用过!");
        } else {

            // Every purchase is reported with the same fixed values: amount 1 in "¥", paid by
            // "wechat", for product "008".
            int totalAmount = 1;
            String currencyType = "¥";
            String paymentType = "wechat";
            String productName = "flower";
            String productId = "008";
            String contentType = "gift";

            try {
                TLog.d("ToSdk", "ToActionManager", "onEventPurchase");
                GameReportHelper.onEventPurchase(contentType, productName, productId, 1, paymentType,
                        currencyType, true, totalAmount);
                SpManager.getInstance("sp_name_action").putBoolean("sp_key_event_purchase", true);
            } catch (NoClassDefFoundError e) {
                e.printStackTrace();
                TLog.d("ToSdk", "ToActionManager", e.getMessage());
            }
        }

    }


}
