/* Stand-in for Tencent COS's Android upload SDK (com.tencent.cos.xml), which no registry serves. */
package com.tencent.cos.xml.transfer;

import com.tencent.cos.xml.CosXmlService;

public class TransferManager {

    private final CosXmlService service;

    public TransferManager(CosXmlService service, TransferConfig config) {
        this.service = service;
    }

    public COSXMLUploadTask upload(String bucket, String key, String srcPath, String uploadId) {
        COSXMLUploadTask task = new COSXMLUploadTask(srcPath, service.objectFile(bucket, key));
        new Thread(task, "cos-upload").start();
        return task;
    }
}
