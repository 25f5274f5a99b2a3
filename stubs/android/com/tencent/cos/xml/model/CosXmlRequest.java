/* Stand-in for the COS SDK's CosXmlRequest: a request on one object (bucket + path). */
package com.tencent.cos.xml.model;

import com.tencent.cos.xml.listener.CosXmlProgressListener;

public abstract class CosXmlRequest {
    protected String bucket;
    protected String cosPath;
    protected CosXmlProgressListener progressListener;

    public String getBucket() {
        return bucket;
    }

    public String getPath() {
        return cosPath;
    }

    public void setProgressListener(CosXmlProgressListener progressListener) {
        this.progressListener = progressListener;
    }

    public CosXmlProgressListener getProgressListener() {
        return progressListener;
    }
}
