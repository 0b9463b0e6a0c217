package com.to.withdraw.support;

import com.to.base.network2.AgreementConfig;
import com.to.base.network2.ResultCallback;

/**
 * Stores the parsed agreement config in WithdrawPolicy.agreementConfig. A failure leaves the
 * previous value, possibly null.
 */
final class AgreementConfigCallback implements ResultCallback<String> {
    @Override
    public void onSuccess(int code, String body) {
        WithdrawPolicy.agreementConfig = AgreementConfig.parse(body);
    }

    @Override
    public void onFailure(int errorCode, String error) {
    }
}
