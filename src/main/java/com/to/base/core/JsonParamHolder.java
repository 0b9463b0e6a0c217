/*
 * Global holder for the parsed JSON parameter settings, set by ParamCallback and read by
 * ConfigChecker.
 */
package com.to.base.core;

import com.to.base.network2.WithdrawSettings;

public class JsonParamHolder {

    public static WithdrawSettings jsonParam;

    public static void setJsonParam(WithdrawSettings withdrawSettings) {
        jsonParam = withdrawSettings;
    }

}
