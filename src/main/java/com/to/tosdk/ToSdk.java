/*
 * Sets up the SDK in one pass when the application starts. It stores the application context,
 * configures logging, channel and callbacks, refreshes the ad config and starts a heartbeat. It
 * then initialises the ad and withdraw modules, plus the action and splash modules if enabled, all
 * from one ToSdkConfig.
 */
package com.to.tosdk;

import android.app.Application;

import com.to.action.ToActionConfig;
import com.to.action.ToActionManager;
import com.to.base.AppContext;
import com.to.base.check.SdkChecker;
import com.to.base.common.TLog;
import com.to.base.core.AdConfigHelper;
import com.to.base.core.AppConfig;
import com.to.base.core.CallbackRegistrar;
import com.to.base.core.ChannelChecker;
import com.to.base.core.HeartBeatScheduler;
import com.to.base.network2.WithdrawApi;
import com.to.tosdk.config.SdkInfoDescriber;
import com.to.tosdk.helper.SplashAdHelper;
import com.to.withdraw.ToWithdrawManager;

public class ToSdk {

    public static void init(Application application, ToSdkConfig config) {
        AppContext.init(application);
        TLog.setShowLog(config.logEnable);
        SdkChecker.logCheck(new SdkInfoDescriber(config));
        AppConfig.init(config);
        // The same appKey is used as both the withdraw app id and the signing key.
        WithdrawApi.appId = config.appKey;
        WithdrawApi.signKey = config.appKey;
        ChannelChecker.setChannel(config.channel);
        CallbackRegistrar.registerCallbacks();
        AdConfigHelper.getInstance().refresh();
        // The heartbeat is started with the value 30; HeartBeatScheduler decides its unit.
        HeartBeatScheduler.getInstance().startHeartBeat(30);
        ToSdkAd.getInstance().init(application, config);
        ToWithdrawManager.getInstance().init(config.appKey, config.coinText, config.coinIconRes);
        // Per-platform credentials go to the action manager only when useActionSdk is set.
        // Otherwise the action manager is not initialised here at all.
        if (config.useActionSdk) {
            ToActionManager.getInstance().initWithConfig(ToActionConfig.Builder.create()
                    .setChannel(config.channel)
                    .setJrttAppId(config.jrttAppId)
                    .setGdtCredentials(config.gdtUserActionSetId, config.gdtAppSecretKey)
                    .setKshouCredentials(config.kshouAppId, config.kshouAppName)
                    .setPddCredentials(config.pddAppId, config.pddAppSecret)
                    .build());
        }
        // The internal splash helper is set up last, after the ad module, and only when the config
        // enables it.
        if (config.internalSplashAdEnable) {
            SplashAdHelper.init();
        }
    }
}
