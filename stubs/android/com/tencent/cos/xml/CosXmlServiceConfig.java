/*
 * Stand-in for the COS SDK's CosXmlServiceConfig: app id, region and scheme of the storage
 * service. Uploads do not go to Tencent Cloud: they go to the app's own server, whose base URL
 * (for example "http://127.0.0.1:8080/") the app sets once with setBaseUrl from its server
 * setting. See CosXmlSimpleService for the request.
 */
package com.tencent.cos.xml;

public class CosXmlServiceConfig {
    private static volatile String baseUrl;

    private final String appid;
    private final String region;
    private final boolean https;

    /** The server that stores uploads, taken from the app's server setting. */
    public static void setBaseUrl(String url) {
        baseUrl = url;
    }

    public static String getBaseUrl() {
        return baseUrl;
    }

    private CosXmlServiceConfig(Builder builder) {
        this.appid = builder.appid;
        this.region = builder.region;
        this.https = builder.https;
    }

    public String getAppid() {
        return appid;
    }

    public String getRegion() {
        return region;
    }

    public boolean isHttps() {
        return https;
    }

    public static class Builder {
        private String appid;
        private String region;
        private boolean https;

        public Builder setAppidAndRegion(String appid, String region) {
            this.appid = appid;
            this.region = region;
            return this;
        }

        public Builder isHttps(boolean https) {
            this.https = https;
            return this;
        }

        public CosXmlServiceConfig builder() {
            return new CosXmlServiceConfig(this);
        }
    }
}
