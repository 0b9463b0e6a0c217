/*
 * Logs each progress report of a COS upload as completed and target amounts. Progress is not
 * passed on to the upload caller.
 */
package com.to.withdraw.support;

import com.tencent.cos.xml.listener.CosXmlProgressListener;
import com.to.base.common.TLog;

final class UploadProgressListener implements CosXmlProgressListener {
    @Override
    public void onProgress(long complete, long target) {
        TLog.d("ToSdk", "TcCosHelper", "onProgress : complete=" + complete + "; target=" + target);
    }
}
