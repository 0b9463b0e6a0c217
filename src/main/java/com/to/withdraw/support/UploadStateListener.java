/*
 * Logs each transfer state change of a COS upload task. The state is not forwarded to the upload
 * caller.
 */
package com.to.withdraw.support;

import com.tencent.cos.xml.transfer.TransferState;
import com.tencent.cos.xml.transfer.TransferStateListener;
import com.to.base.common.TLog;

final class UploadStateListener implements TransferStateListener {
    @Override
    public void onStateChanged(TransferState state) {
        TLog.d("ToSdk", "TcCosHelper", "onStateChanged : " + state.toString());
    }
}
