/* Stand-in for the old (v4) COS SDK's PutObjectRequest: the bucket, path, local file and signature of an upload. */
package com.tencent.cos.model;

public class PutObjectRequest {
    private String bucket;
    private String cosPath;
    private String srcPath;
    private String sign;

    public String getBucket() {
        return bucket;
    }

    public void setBucket(String bucket) {
        this.bucket = bucket;
    }

    public String getCosPath() {
        return cosPath;
    }

    public void setCosPath(String cosPath) {
        this.cosPath = cosPath;
    }

    public String getSrcPath() {
        return srcPath;
    }

    public void setSrcPath(String srcPath) {
        this.srcPath = srcPath;
    }

    public String getSign() {
        return sign;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }
}
