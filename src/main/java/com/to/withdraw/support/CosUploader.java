/*
 * Uploads a local file to Tencent COS and reports the outcome through UploadCallback. upload
 * checks its input in order: a null context or callback is only logged, an empty path gives -1, a
 * directory or missing file gives -2 and no network gives -4. It then starts a task on one shared,
 * lazily created TransferManager. UploadResultListener delivers success or -3. Progress and state
 * changes are only logged.
 */
package com.to.withdraw.support;

import android.content.Context;
import android.text.TextUtils;

import com.tencent.cos.xml.CosXmlService;
import com.tencent.cos.xml.CosXmlServiceConfig;
import com.tencent.cos.xml.transfer.COSXMLUploadTask;
import com.tencent.cos.xml.transfer.TransferConfig;
import com.tencent.cos.xml.transfer.TransferManager;
import com.tencent.qcloud.core.auth.BasicLifecycleCredentialProvider;
import com.tencent.qcloud.core.auth.QCloudLifecycleCredentials;
import com.tencent.qcloud.core.common.QCloudClientException;
import com.to.base.AppContext;
import com.to.base.common.MachineUtils;
import com.to.base.common.RandomUtil;
import com.to.base.common.TLog;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class CosUploader {

    public interface UploadCallback {
        void onSuccess(String accessUrl);

        void onError(int errCode, String errMsg);
    }

    /**
     * Created on the first upload and shared by every later one.
     */
    private static TransferManager transferManager;

    /**
     * The service is built with the application context from AppContext, so the Context given to
     * upload only serves the network check and the object key.
     */
    private static TransferManager getTransferManager() {
        if (transferManager == null) {
            CosXmlServiceConfig serviceConfig = new CosXmlServiceConfig.Builder()
                .setRegion("ap-guangzhou")
                .setDebuggable(false)
                .builder();
            CosCredentialProvider provider = new CosCredentialProvider();
            CosXmlService xmlService = new CosXmlService(AppContext.getContext(), serviceConfig, provider);
            TransferConfig transferConfig = new TransferConfig.Builder().build();
            transferManager = new TransferManager(xmlService, transferConfig);
        }
        return transferManager;
    }

    public static void upload(Context context, String filename, UploadCallback callback) {
        // With no callback there is nowhere to report, so this case only logs and returns.
        if (context == null || callback == null) {
            TLog.d("ToSdk", "TcCosHelper", "context || callback is null!");
            return;
        }
        if (TextUtils.isEmpty(filename)) {
            callback.onError(-1, "path is null");
            return;
        }
        File file = new File(filename);
        if (file.isDirectory() || !file.exists()) {
            callback.onError(-2, "file is directory or no exists");
            return;
        }
        if (!MachineUtils.isNetworkConnected(context)) {
            callback.onError(-4, "network error");
            return;
        }
        TLog.d("ToSdk", "TcCosHelper", "file path = " + filename);
        String bucket = "user-YOUR_APP_ID";
        // The bucket is fixed. Each call gets its own object key and its own listener instances,
        // so concurrent uploads report separately.
        COSXMLUploadTask uploadTask = getTransferManager().upload(bucket, buildObjectKey(context), filename, null);
        uploadTask.setTransferStateListener(new UploadStateListener());
        uploadTask.setCosXmlProgressListener(new UploadProgressListener());
        uploadTask.setCosXmlResultListener(new UploadResultListener(callback));
    }

    /**
     * File.separator is "/" on Android, giving image/feedback/<package>/<yyyyMMdd>/<device
     * id>/<millis><8 random chars>. Locale.US keeps the date digits ASCII, and the time plus
     * random suffix keep keys from one device and day apart.
     */
    private static String buildObjectKey(Context context) {
        return "image" + File.separator +
                "feedback" + File.separator +
                context.getPackageName() + File.separator +
                new SimpleDateFormat("yyyyMMdd", Locale.US).format(new Date()) + File.separator +
                MachineUtils.getDeviceId(context) + File.separator +
                System.currentTimeMillis() +
                RandomUtil.randomString(8);
    }

    static class CosCredentialProvider extends BasicLifecycleCredentialProvider {

        @Override
        protected QCloudLifecycleCredentials fetchNewCredentials() throws QCloudClientException {
            return null;
        }
    }
}
