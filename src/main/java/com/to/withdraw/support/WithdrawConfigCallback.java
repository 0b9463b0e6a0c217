/*
 * On success, stores the parsed red packet config in WithdrawPolicy.withdrawConfig. A failure is
 * ignored and keeps the earlier value, which may be null.
 */
package com.to.withdraw.support;

import com.to.base.network2.RedPacketConfig;
import com.to.base.network2.ResultCallback;

final class WithdrawConfigCallback implements ResultCallback<String> {
    @Override
    public void onSuccess(int code, String body) {
        WithdrawPolicy.withdrawConfig = RedPacketConfig.parse(body);
    }

    @Override
    public void onFailure(int errorCode, String error) {
    }
}
