/* Stand-in for Tencent COS's Android upload SDK (com.tencent.cos.xml), which no registry serves. */
package com.tencent.cos.xml.exception;

public class CosXmlServiceException extends Exception {
    private String errorCode;

    public String getErrorCode() {
        return errorCode;
    }
}
