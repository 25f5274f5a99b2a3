/*
 * Carries one set of storage access values: ids, a key and a session token, the bucket and region,
 * an allowed prefix, and a start and expiry time. All are plain Strings with getters and setters
 * and no logic.
 */
package com.cydanix.watch.data.model;

public class CosNewSign {

    private String allowPrefix;
    private String appId;
    private String bucket;
    /**
     * expiredTime and startTime are kept as text; nothing here compares them with the clock, so
     * deciding whether the values are still usable is left to callers.
     */
    private String expiredTime;
    private String region;
    private String requestId;
    private String secretId;
    /**
     * secretKey and sessionToken are returned by their getters exactly as stored; no masking or
     * copying happens in this class.
     */
    private String secretKey;
    private String sessionToken;
    private String startTime;

    public String getAllowPrefix() {
        return allowPrefix;
    }

    public String getAppId() {
        return appId;
    }

    public String getBucket() {
        return bucket;
    }

    public String getExpiredTime() {
        return expiredTime;
    }

    public String getRegion() {
        return region;
    }

    public String getRequestId() {
        return requestId;
    }

    public String getSecretId() {
        return secretId;
    }

    public String getSecretKey() {
        return secretKey;
    }

    public String getSessionToken() {
        return sessionToken;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setAllowPrefix(String allowPrefix) {
        this.allowPrefix = allowPrefix;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public void setBucket(String bucket) {
        this.bucket = bucket;
    }

    public void setExpiredTime(String expiredTime) {
        this.expiredTime = expiredTime;
    }

    public void setRegion(String region) {
        this.region = region;
    }

    public void setRequestId(String requestId) {
        this.requestId = requestId;
    }

    public void setSecretId(String secretId) {
        this.secretId = secretId;
    }

    public void setSecretKey(String secretKey) {
        this.secretKey = secretKey;
    }

    public void setSessionToken(String sessionToken) {
        this.sessionToken = sessionToken;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }
}
