/* Stand-in for Tencent Cloud's core library (com.tencent.qcloud.core) under the COS upload stand-in. */
package com.tencent.qcloud.core.common;

public class QCloudClientException extends Exception {
}
