/* Stand-in for Tencent COS's Android upload SDK (com.tencent.cos.xml), which no registry serves: the task
 * copies the file to its object file on a worker thread and reports state, progress and the result (the
 * object file's URI as its access URL) on the main thread. */
package com.tencent.cos.xml.transfer;

import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.tencent.cos.xml.exception.CosXmlClientException;
import com.tencent.cos.xml.listener.CosXmlProgressListener;
import com.tencent.cos.xml.listener.CosXmlResultListener;
import com.tencent.cos.xml.model.CosXmlRequest;
import com.tencent.cos.xml.model.CosXmlResult;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class COSXMLUploadTask implements Runnable {

    private final Handler main = new Handler(Looper.getMainLooper());
    private final String srcPath;
    private final File target;
    private final CosXmlRequest request = new CosXmlRequest();
    private TransferStateListener stateListener;
    private CosXmlProgressListener progressListener;
    private CosXmlResultListener resultListener;

    COSXMLUploadTask(String srcPath, File target) {
        this.srcPath = srcPath;
        this.target = target;
    }

    public void setTransferStateListener(TransferStateListener listener) {
        stateListener = listener;
    }

    public void setCosXmlProgressListener(CosXmlProgressListener listener) {
        progressListener = listener;
    }

    public void setCosXmlResultListener(CosXmlResultListener listener) {
        resultListener = listener;
    }

    @Override
    public void run() {
        // Only three states ever occur here, whereas COS also reports others such as WAITING.
        state(TransferState.IN_PROGRESS);
        File src = new File(srcPath);
        final long total = src.length();
        target.getParentFile().mkdirs();
        try (InputStream in = new FileInputStream(src); OutputStream out = new FileOutputStream(target)) {
            byte[] buffer = new byte[8192];
            long done = 0;
            for (int n; (n = in.read(buffer)) != -1; ) {
                out.write(buffer, 0, n);
                done += n;
                final long complete = done;
                main.post(() -> {
                    if (progressListener != null) {
                        progressListener.onProgress(complete, total);
                    }
                });
            }
        } catch (final IOException e) {
            state(TransferState.FAILED);
            main.post(() -> {
                if (resultListener != null) {
                    // Every IO error here becomes a client exception and the service exception is
                    // always null, whereas real COS fills the latter for server-side failures.
                    resultListener.onFail(request, new CosXmlClientException(e.getMessage()), null);
                }
            });
            return;
        }
        state(TransferState.COMPLETED);
        final CosXmlResult result = new CosXmlResult();
        // This is a local file: URI here, whereas COS gives the object's HTTPS address.
        result.accessUrl = Uri.fromFile(target).toString();
        main.post(() -> {
            if (resultListener != null) {
                resultListener.onSuccess(request, result);
            }
        });
    }

    private void state(final TransferState state) {
        main.post(() -> {
            if (stateListener != null) {
                stateListener.onStateChanged(state);
            }
        });
    }
}
