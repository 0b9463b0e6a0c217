/*
 * Hooks Pinduoduo's PAPAction attribution library into the ActionHandler flow. It initialises the
 * library from ToActionConfig and then forwards register and purchase events to PAPActionHelper.
 * init can be called many times: it passes its outcome to reportResult and sets the inherited
 * initialized flag only after a successful PAPAction.init call. Each report method first calls
 * init itself, so callers need no separate init step.
 */
package com.to.action;

import android.text.TextUtils;

import com.to.base.AppContext;
import com.to.base.common.TLog;
import com.xunmeng.pap.action.PAPAction;
import com.xunmeng.pap.action.PAPActionHelper;

public class PapAction extends ActionHandler {

    public PapAction(ToActionConfig config) {
        super(config);
    }

    @Override
    public void init(boolean checking) {
        // An earlier successful run has set initialized, so later calls only log and skip
        // reportResult and PAPAction.init.
        if (initialized) {
            TLog.d("ToSdk", "ToActionManager", "已经初始化!");
        } else {
            // TextUtils.isEmpty treats both null and "" as missing, so a Builder that never called
            // setPddCredentials fails here.
            if (TextUtils.isEmpty(config.pddAppId)
                    || TextUtils.isEmpty(config.pddAppSecret)) {
                TLog.d("ToSdk", "ToActionManager", "拼多多" + "pddAppId" + "或" + "pddAppSecret" + "为空!");
                reportResult(false, "拼多多" + "pddAppId" + "或" + "pddAppSecret" + "为空!");
            } else {
                try {
                    TLog.d("ToSdk", "ToActionManager", "初始化拼多多回传SDK Begin");
                    PAPAction.init(AppContext.getContext(), config.pddAppId, config.pddAppSecret, true);
                    TLog.d("ToSdk", "ToActionManager", "初始化拼多多回传SDK End");
                } catch (NoClassDefFoundError e) {
                    e.printStackTrace();
                    TLog.d("ToSdk", "ToActionManager", e.getMessage());
                    reportResult(false, "NoClassDefFoundError，请检查[pap_trans_0.0.4.aar]资源文件是否缺失");
                    // Returning here leaves initialized false, so the next init or report call
                    // tries to initialise again.
                    return;
                }
                initialized = true;
                reportResult(true, "");
            }
        }
    }

    /**
     * No start-up work or activation event is sent to the PAP library; onStart and reportActive
     * are deliberately empty.
     */
    @Override
    public void onStart() {

    }

    @Override
    public void reportActive() {

    }

    @Override
    public void reportRegister() {
        // Calling init before the event makes register work as the first call; when already
        // initialised it only logs.
        init(false);

        try {
            TLog.d("ToSdk", "ToActionManager", "onEventRegister");
            PAPActionHelper.onEventRegister(0, true);
        } catch (NoClassDefFoundError e) {
            e.printStackTrace();
            TLog.d("ToSdk", "ToActionManager", e.getMessage());
        }
    }

    @Override
    public void reportPurchase() {
        // As in reportRegister, init runs first, so a purchase can be the first event sent.
        init(false);

        try {
            TLog.d("ToSdk", "ToActionManager", "onEventPurchase");
            PAPActionHelper.onEventOrderWay(0, 1L, true);
        } catch (NoClassDefFoundError e) {
            e.printStackTrace();
            TLog.d("ToSdk", "ToActionManager", e.getMessage());
        }
    }
}
