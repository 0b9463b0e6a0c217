/*
 * Shows a toast with the result of the unbind-user request started from the head fragment's menu.
 * On failure, the error text is appended to the message.
 */
package com.to.withdraw.activity.main.head;

import com.to.base.common.ToastUtils;
import com.to.base.network2.ResultCallback;

class UnbindCallback implements ResultCallback<String> {
    final WithdrawHeadFragment fragment;

    UnbindCallback(WithdrawHeadFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(int code, String body) {
        ToastUtils.show("解绑用户成功!");
    }

    @Override
    public void onFailure(int code, String error) {
        ToastUtils.show("解绑用户失败 ：" + error);
    }
}
