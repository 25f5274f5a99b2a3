/*
 * Formats a URL template's %s slot with the host part for the current server, as DefaultConverter
 * does, but with its own set of values. Empty input yields an empty string.
 */
package com.cydanix.watch.data.remote.h5;

import android.text.TextUtils;

import com.cydanix.watch.data.remote.RemoteSource;

public class MallUrlConvert implements UrlConvert {

    /**
     * Production uses .pro. here rather than the bare dot that DefaultConverter uses.
     */
    private static final String SERVER_NAME_PRODUCT = ".pro.";
    private static final String SERVER_NAME_TEST = ".dev.";
    private static final String SERVER_NAME_PRE = ".pre.";
    static String getServerName() {
        if (RemoteSource.isTestServer()) {
            return SERVER_NAME_TEST;
        } else if (RemoteSource.isPreServer()) {
            return SERVER_NAME_PRE;
        } else if (RemoteSource.isProductServer()) {
            return SERVER_NAME_PRODUCT;
        }
        return SERVER_NAME_PRODUCT;
    }

    @Override
    public String getRealString(String str) {
        if (TextUtils.isEmpty(str)) {
            return "";
        }
        return String.format(str, getServerName());
    }
}
