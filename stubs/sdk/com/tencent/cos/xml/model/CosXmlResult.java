/* Stand-in for Tencent COS's Android upload SDK (com.tencent.cos.xml), which no registry serves. */
package com.tencent.cos.xml.model;

public class CosXmlResult {
    public String accessUrl;
}
