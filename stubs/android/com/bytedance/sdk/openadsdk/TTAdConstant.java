/* Stand-in for the Pangle (ByteDance) ad SDK's TTAdConstant: constants the app passes in and compares against. */
package com.bytedance.sdk.openadsdk;

public interface TTAdConstant {
    int TITLE_BAR_THEME_DARK = 1;
    int NETWORK_STATE_WIFI = 4;
    int INTERACTION_TYPE_DOWNLOAD = 4;
}
