/*
 * Supplies the app identifier that banner and splash ad requests pass to the SDK.
 */
package com.cydanix.watch.module.ad.tencent;

public class AdSdkConfig {
    public final static String APP_ID = "YOUR_GDT_APP_ID";

    public static void init() {
    }
}
