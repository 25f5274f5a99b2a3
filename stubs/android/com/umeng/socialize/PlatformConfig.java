/* Stand-in for Umeng share's PlatformConfig: keeps the WeChat app id / secret the app registers. */
package com.umeng.socialize;

public class PlatformConfig {
    private static String weixinId;
    private static String weixinSecret;

    public static void setWeixin(String id, String secret) {
        weixinId = id;
        weixinSecret = secret;
    }
}
