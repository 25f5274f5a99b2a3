package com.cydanix.watch.data.model;

/**
 * Upload signature for the image store, with the key prefix it allows.
 */
public class CosSignature {
    private String sign;
    private String allowPrefix;

    public String getSign() {
        return sign;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public String getAllowPrefix() {
        return allowPrefix;
    }

    public void setAllowPrefix(String allowPrefix) {
        this.allowPrefix = allowPrefix;
    }
}
