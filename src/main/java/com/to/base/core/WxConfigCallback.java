/*
 * Copies the WeChat app id and key from the pay app config response into AppConfig, then runs the
 * WeChat check. On failure or a response that does not parse, the check still runs against
 * whatever values AppConfig already holds.
 */
package com.to.base.core;

import com.to.base.network2.CompanyInfo;
import com.to.base.network2.ResultCallback;
import com.to.base.check.ConfigChecker;

/**
 * 设置微信配置参数
 */
final class WxConfigCallback implements ResultCallback<String> {

    @Override
    public void onSuccess(int requestCode, String result) {
        CompanyInfo companyInfo = CompanyInfo.parse(result);
        if (companyInfo != null) {
            AppConfig.wxAppId = companyInfo.getWxAppId();
            AppConfig.wxAppKey = companyInfo.getWxAppKey();
        }
        ConfigChecker.checkWxConfig();
    }

    @Override
    public void onFailure(int requestCode, String result) {
        ConfigChecker.checkWxConfig();
    }
}
