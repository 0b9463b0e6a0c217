/* Stand-in for Tencent COS's Android upload SDK (com.tencent.cos.xml), which no registry serves. */
package com.tencent.cos.xml.exception;

public class CosXmlClientException extends Exception {
    public CosXmlClientException(String message) {
        super(message);
    }
}
