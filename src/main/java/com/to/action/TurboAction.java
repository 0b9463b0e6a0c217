/*
 * Reports activation, registration, a purchase event and next-day retention through TurboAgent.
 * Activation, registration and purchase first call init(false) and swallow missing-class errors.
 * onStart reports retention only after init has succeeded.
 */
package com.to.action;

import android.text.TextUtils;

import com.kwai.monitor.log.TurboAgent;
import com.kwai.monitor.log.TurboConfig;
import com.to.base.AppContext;
import com.to.base.common.SpManager;
import com.to.base.common.TLog;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public final class TurboAction extends ActionHandler {
    public TurboAction(ToActionConfig config) {
        super(config);
    }

    @Override
    public void init(boolean needCheckPermission) {
        if (initialized) {
            TLog.d("ToSdk", "ToActionManager", "已经初始化!");
            return;
        }

        // Without the permission, init exits without reporting and leaves initialized false for a
        // later init(false).
        if (needCheckPermission && !hasPhoneStatePermission()) {
            return;
        }

        if (TextUtils.isEmpty(config.kshouAppId) || TextUtils.isEmpty(config.kshouAppName)) {
            TLog.d("ToSdk", "ToActionManager", "快手appId或appName为空!");
            reportResult(false, "快手appId或appName为空!");
            return;
        }

        try {
            TLog.d("ToSdk", "ToActionManager", "初始化快手回传SDK Begin");
            // Debug mode is always switched on, and the OAID proxy always returns an empty string.
            TurboConfig turboConfig = TurboConfig.TurboConfigBuilder.create(AppContext.getContext())
                    .setAppId(config.kshouAppId)
                    .setAppName(config.kshouAppName)
                    .setAppChannel(config.channel)
                    .setEnableDebug(true)
                    .setOAIDProxy(new OaidProxyImpl(this))
                    .build();
            TurboAgent.init(turboConfig);
            TLog.d("ToSdk", "ToActionManager", "初始化快手回传SDK End");
        } catch (NoClassDefFoundError e) {
            e.printStackTrace();
            TLog.d("ToSdk", "ToActionManager", e.getMessage());
            reportResult(false, "NoClassDefFoundError，请检查[monitorsdk-1.0.3.aar]资源文件是否缺失");
            return;
        }

        initialized = true;

        reportResult(true, "");

    }

    @Override
    public void reportPurchase() {

        init(false);

        try {
            TLog.d("ToSdk", "ToActionManager", "onEventPurchase");
            // The purchase hook sends the reward-video event and has no once-only guard, so every
            // call reports again.
            TurboAgent.onGameWatchRewardVideo();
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
            TurboAgent.onRegister();
        } catch (NoClassDefFoundError e) {
            e.printStackTrace();
            TLog.d("ToSdk", "ToActionManager", e.getMessage());
        }

    }

    @Override
    public void reportActive() {

        init(false);

        try {
            TLog.d("ToSdk", "ToActionManager", "onEventActive");
            TurboAgent.onAppActive();
        } catch (NoClassDefFoundError e) {
            e.printStackTrace();
            TLog.d("ToSdk", "ToActionManager", e.getMessage());
        }

    }

    @Override
    public void onStart() {

        try {
            TLog.d("ToSdk", "ToActionManager", "onEventStartApp");
            SpManager spManager = SpManager.getInstance("sp_name_sdk");
            Calendar nextDay = Calendar.getInstance();
            // Reads the first-init time stored under sp_name_sdk and moves it forward one calendar
            // day: if that time falls on day D, only a start on day D+1 can match.
            nextDay.setTimeInMillis(spManager.getLong("sp_key_first_init_time"));
            nextDay.add(Calendar.DAY_OF_MONTH, 1);
            int nextDayDate = formatDateAsInt(nextDay.getTimeInMillis());
            int todayDate = formatDateAsInt(System.currentTimeMillis());
            // All three conditions must hold: today is that next day, the retention flag is unset,
            // and init has succeeded. A start on day D+2 never reports, and a handler that is not
            // initialized neither reports nor sets the flag.
            if (todayDate == nextDayDate
                    && !SpManager.getInstance("sp_name_action").getBoolean("sp_key_next_day_stay") && initialized) {
                //第1天使用的用户，上报次留
                TLog.d("ToSdk", "ToActionManager", "onNextDayStay");
                TurboAgent.onNextDayStay();
                SpManager.getInstance("sp_name_action").putBoolean("sp_key_next_day_stay", true);
            }
        } catch (NoClassDefFoundError e) {
            e.printStackTrace();
            TLog.d("ToSdk", "ToActionManager", e.getMessage());
        }

    }

    /**
     * Formats the time as yyyyMMdd in the default time zone and parses it as an int, so two times
     * give equal values exactly when they fall on the same local calendar day. Locale.ENGLISH
     * keeps the digits ASCII so parseInt succeeds.
     */
    private static int formatDateAsInt(long timeMills) {
        DateFormat dateFormat = new SimpleDateFormat("yyyyMMdd", Locale.ENGLISH);
        String dayStr = dateFormat.format(new Date(timeMills));
        return Integer.parseInt(dayStr);
    }


}
