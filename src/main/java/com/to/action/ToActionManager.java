/*
 * Process-wide entry point that picks one reporter by channel and forwards app events to it. The
 * nested holder creates the singleton lazily and thread-safely through class initialization. Every
 * forwarding method, and initWhenReady, does nothing while no handler has been chosen.
 */
package com.to.action;

import android.text.TextUtils;

import com.to.base.AppContext;
import com.to.base.common.MachineUtils;
import com.to.base.common.TLog;
import com.to.base.core.ChannelChecker;

public final class ToActionManager {

    private ActionHandler handler;
    private static class SingletonHolder {
        private static final ToActionManager INSTANCE = new ToActionManager();
    }

    public static ToActionManager getInstance() {
        return ToActionManager.SingletonHolder.INSTANCE;
    }

    private ToActionManager() {
    }

    /**
     * 初始化，按渠道创建回传实现
     */
    public void initWithConfig(ToActionConfig config) {

        String curProcName = MachineUtils.getProcessName(AppContext.getContext());
        TLog.d("ToSdk", "ToActionManager", "curProcessName = " + curProcName);

        // An invalid config returns before any handler is built, so a handler chosen by an earlier
        // call stays in place.
        if (config == null || TextUtils.isEmpty(config.channel)) {
            TLog.d("ToSdk", "ToActionManager", "config或者channel为空!");
            return;
        }
        // ChannelChecker's tests pick the platform in the order shown, without reading
        // config.channel; the first match wins, and when none match the field keeps its earlier
        // value.
        TLog.d("ToSdk", "ToActionManager", "config = " + config.toString());

        //初始化
        if(ChannelChecker.isJrtt()) {
            handler = new AppLogAction(config);
        } else if(ChannelChecker.isGdt()) {
            handler = new GdtAction(config);
        } else if(ChannelChecker.isKshou()) {
            handler = new TurboAction(config);
        } else if(ChannelChecker.isPdd()) {
            handler = new PapAction(config);
        } else {
            TLog.d("ToSdk", "ToActionManager", "channel不合法，不包含jrtt或gdt或kshou!");
        }

        if(handler != null) {
            // This first init requires READ_PHONE_STATE; initWhenReady repeats it without that
            // check.
            handler.init(true);
        }

    }

    /**
     * 跳过权限检查进行初始化
     */
    public void initWhenReady() {
        if(handler != null) {
            handler.init(false);
        }
    }

    public void onEventStartApp() {
        if (handler != null) {
            handler.onStart();
        }
    }

    public void onEventActive() {
        if (handler != null) {
            handler.reportActive();
        }
    }

    public void onEventRegister() {
        if (handler != null) {
            handler.reportRegister();
        }
    }

    public void onEventPurchase() {
        if (handler != null) {
            handler.reportPurchase();
        }
    }


}
