package com.cydanix.watch.data.model;

/**
 * WeChat app id and secret, delivered by the server.
 */
public class WxShareKey {
    private String appId;
    private String appSecret;

    public String getAppId() {
        return appId;
    }

    public String getAppSecret() {
        return appSecret;
    }
}
