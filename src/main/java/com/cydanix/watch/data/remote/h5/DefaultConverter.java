/*
 * Default UrlConvert: fills the %s in a URL template with the host part for the server that
 * RemoteSource reports. It returns an empty string for null or empty input.
 */
package com.cydanix.watch.data.remote.h5;

import android.text.TextUtils;

import com.cydanix.watch.data.remote.RemoteSource;

public class DefaultConverter implements UrlConvert {

    private static final String SERVER_NAME_PRODUCT = ".";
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
        // On the pre server a template gets .pre.; the lookup runs on each call, so a server
        // switch takes effect at once.
        return String.format(str, getServerName());
    }
}
