/* Stand-in for Tencent Cloud's core library (com.tencent.qcloud.core) under the COS upload stand-in. */
package com.tencent.qcloud.core.auth;

public class QCloudLifecycleCredentials {
}
