/*
 * Stores the toast-config response as the current policy and extracts its JSON parameters into
 * JsonParamHolder. It runs the JSON parameter check after both success and failure.
 */
package com.to.base.core;

import com.to.base.network2.ResultCallback;
import com.to.base.check.ConfigChecker;
import com.to.base.network2.ToastConfig;
import com.to.base.network2.WithdrawSettings;

/**
 * 设置远程控制参数
 */
final class ParamCallback  implements ResultCallback<String> {

    @Override
    public void onSuccess(int requestCode, String result) {
        ToastConfig policy = ToastConfig.parse(result);
        // The policy is stored even when parsing yields null, replacing any earlier one;
        // JsonParamHolder then keeps its previous value.
        PolicyHolder.setPolicy(policy);
        if (policy != null) {
            JsonParamHolder.setJsonParam(WithdrawSettings.parse(policy.getJsonParam()));
        }
        ConfigChecker.checkJsonParam();
    }

    @Override
    public void onFailure(int requestCode, String result) {
        ConfigChecker.checkJsonParam();
    }
}
