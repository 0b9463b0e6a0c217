/* Stand-in for Tencent COS's Android upload SDK (com.tencent.cos.xml), which no registry serves: a bucket is
 * a folder under the app's files dir/cos, an object a file under its key there. */
package com.tencent.cos.xml;

import android.content.Context;

import com.tencent.qcloud.core.auth.BasicLifecycleCredentialProvider;

import java.io.File;

public class CosXmlService {

    private final File root;

    public CosXmlService(Context context, CosXmlServiceConfig config, BasicLifecycleCredentialProvider provider) {
        root = new File(context.getFilesDir(), "cos/" + config.region);
    }

    public File objectFile(String bucket, String key) {
        return new File(new File(root, bucket), key);
    }
}
