/* Stand-in for Tencent Cloud's SessionQCloudCredentials: temporary secret id / key with a session token and a validity window (seconds). */
package com.tencent.qcloud.core.auth;

public class SessionQCloudCredentials implements QCloudLifecycleCredentials {
    private final String secretId;
    private final String secretKey;
    private final String token;
    private final long keyStartTime;
    private final long keyEndTime;

    public SessionQCloudCredentials(String secretId, String secretKey, String token, long keyStartTime, long keyEndTime) {
        this.secretId = secretId;
        this.secretKey = secretKey;
        this.token = token;
        this.keyStartTime = keyStartTime;
        this.keyEndTime = keyEndTime;
    }

    @Override
    public String getSecretId() {
        return secretId;
    }

    @Override
    public String getSecretKey() {
        return secretKey;
    }

    public String getToken() {
        return token;
    }

    @Override
    public String getKeyTime() {
        return keyStartTime + ";" + keyEndTime;
    }

    @Override
    public boolean isValid() {
        long now = System.currentTimeMillis() / 1000;
        return now >= keyStartTime - 60 && now <= keyEndTime;
    }
}
