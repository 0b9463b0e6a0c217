/*
 * Fires the three startup requests (user info, pay app config and toast config), each paired with
 * the callback that stores its result.
 */
package com.to.base.core;

import com.to.base.network2.WithdrawApi;

/**
 * 注册数据返回回调
 */
public class CallbackRegistrar {

    /**
     * 注册所有callback
     */
    public static void registerCallbacks() {
        WithdrawApi.getSysUserInfo(new RemoteConfigCallback());
        WithdrawApi.getPayAppConfigInfo(new WxConfigCallback());
        WithdrawApi.getToastConfig(new ParamCallback());
    }
}
