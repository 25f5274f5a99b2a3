package com.cydanix.watch.data.model;

/**
 * System parameters: the latest Android version and where to get it.
 */
public class VersionInfo {
    private String id;
    private String androidVersion;
    private String androidVersionName;
    private String app_address;

    public String getId() {
        return id;
    }

    public String getAndroidVersion() {
        return androidVersion;
    }

    public String getAndroidVersionName() {
        return androidVersionName;
    }

    public String getApp_address() {
        return app_address;
    }
}
