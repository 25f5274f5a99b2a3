/* Stand-in for Tencent Cloud's QCloudCredentials: the key pair a request is made with. */
package com.tencent.qcloud.core.auth;

public interface QCloudCredentials {
    String getSecretId();
}
