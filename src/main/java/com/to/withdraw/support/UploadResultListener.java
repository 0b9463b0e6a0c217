/*
 * CosUploader creates one of these for each upload as the task's result listener, so each upload
 * reports to its own callback.
 */
package com.to.withdraw.support;

import com.tencent.cos.xml.exception.CosXmlClientException;
import com.tencent.cos.xml.exception.CosXmlServiceException;
import com.tencent.cos.xml.listener.CosXmlResultListener;
import com.tencent.cos.xml.model.CosXmlRequest;
import com.tencent.cos.xml.model.CosXmlResult;
import com.to.base.common.TLog;

/**
 * Passes COS results on to UploadCallback: success with the access URL, failures always with
 * code -3.
 */
final class UploadResultListener implements CosXmlResultListener {
    final CosUploader.UploadCallback callback;

    UploadResultListener(CosUploader.UploadCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onSuccess(CosXmlRequest request, CosXmlResult result) {
        TLog.d("ToSdk", "TcCosHelper", "onSuccess : " + result.accessUrl);
        callback.onSuccess(result.accessUrl);
    }

    @Override
    public void onFail(CosXmlRequest cosXmlRequest, CosXmlClientException exception, CosXmlServiceException serviceException) {
        // The message describes the client exception if there is one. A service exception is
        // described only when no client exception came with it, and with neither the message stays
        // empty.
        StringBuilder builder = new StringBuilder();
        if (exception != null) {
            builder.append("CosXmlClientException = ").append(exception.getMessage());
        } else if (serviceException != null) {
            builder.append("CosXmlServiceException code = ").append(serviceException.getErrorCode())
                    .append("; msg =").append(serviceException.getMessage());
        }
        TLog.d("ToSdk", "TcCosHelper", "onFail : " + builder.toString());
        // CosUploader.upload returns early on a null callback, so it never builds this listener
        // without one.
        if (callback != null) {
            callback.onError(-3, builder.toString());
        }
    }
}
