/*
 * Reports start, registration and purchase events through GDTAction. Its event methods do not call
 * init first, so their reports depend on an earlier init having succeeded.
 */
package com.to.action;

import android.text.TextUtils;

import com.qq.gdt.action.ActionUtils;
import com.qq.gdt.action.GDTAction;
import com.to.base.AppContext;
import com.to.base.common.TLog;

public final class GdtAction extends ActionHandler {
    public GdtAction(ToActionConfig config) {
        super(config);
    }

    @Override
    public void init(boolean needCheckPermission) {
        // needCheckPermission is never read here; init goes ahead only if both config values are
        // non-empty.
        if (initialized) {
            TLog.d("ToSdk", "ToActionManager", "已经初始化!");
            return;
        }
        if (TextUtils.isEmpty(config.gdtUserActionSetId) || TextUtils.isEmpty(config.gdtAppSecretKey)) {
            TLog.d("ToSdk", "ToActionManager", "广点通userActionSetId或appSecretKey为空!");
            reportResult(false, "广点通userActionSetId或appSecretKey为空!");
            return;
        }

        try {
            TLog.d("ToSdk", "ToActionManager", "初始化广点通回传SDK Begin");
            GDTAction.init(AppContext.getContext(),
                    config.gdtUserActionSetId, config.gdtAppSecretKey, config.channel);
            TLog.d("ToSdk", "ToActionManager", "初始化广点通回传SDK End");
        } catch (NoClassDefFoundError e) {
            e.printStackTrace();
            TLog.d("ToSdk", "ToActionManager", e.getMessage());
            reportResult(false, "NoClassDefFoundError，请检查[GDTActionSDK.min.1.6.5.aar]资源文件是否缺失");
            return;
        }

        initialized = true;

        reportResult(true, "");

    }

    @Override
    public void reportPurchase() {
        if (purchased) {
            //1次用户生命周期内仅用上报1次
            TLog.d("ToSdk", "ToActionManager", "onEventPurchase已经被调用过!");
            return;
        }
        // The flag is set before the SDK call and lives only in this object, so a failed call is
        // not retried, while a new handler or process can report again.
        purchased = true;

        int totalAmount = 1;
        String currencyType = "¥";
        String payMethod = "wechat";
        String payOrderId = "008";
        String contentId = "flower";
        String contentType = "gift";

        try {
            TLog.d("ToSdk", "ToActionManager", "onEventPurchase");
            // Fixed values: amount 1 in "¥" paid by "wechat", order "008", content "flower" of
            // type "gift".
            ActionUtils.onPurchase(contentType, contentId, payOrderId, totalAmount, payMethod, currencyType, 1, true);
        } catch (NoClassDefFoundError e) {
            e.printStackTrace();
            TLog.d("ToSdk", "ToActionManager", e.getMessage());
        }
    }

    @Override
    public void reportRegister() {
        try {
            TLog.d("ToSdk", "ToActionManager", "onEventRegister");
            ActionUtils.onRegister("wechat", true);
        } catch (NoClassDefFoundError e) {
            e.printStackTrace();
            TLog.d("ToSdk", "ToActionManager", e.getMessage());
        }
    }

    @Override
    public void onStart() {
        try {
            // START_APP is logged only when READ_PHONE_STATE is granted or the device is below API
            // 23; otherwise nothing is sent.
            if (hasPhoneStatePermission()) {
                TLog.d("ToSdk", "ToActionManager", "onEventStartApp");
                GDTAction.logAction("START_APP");
            }
        } catch (NoClassDefFoundError e) {
            e.printStackTrace();
            TLog.d("ToSdk", "ToActionManager", e.getMessage());
        }
    }

    @Override
    public void reportActive() {

    }
}
