/*
 * Global holder for the current ToastConfig policy, replaced on each ParamCallback success.
 */
package com.to.base.core;

import com.to.base.network2.ToastConfig;

public class PolicyHolder {

    public static ToastConfig using;

    public static void setPolicy(ToastConfig using) {
        PolicyHolder.using = using;
    }

}
