/*
 * Reads parameters from URI query strings, either directly from an android Uri or by splitting a
 * raw string into a key-value map. When a key is missing it falls back to a default, and each
 * lookup is logged.
 */
package com.cydanix.watch.base.common;

import android.net.Uri;

import com.cydanix.zilib.log.XLog;

import java.util.HashMap;
import java.util.Map;

public class UriParamHelper {

    /**
     * getQueryParameter decodes the value; a missing key gives defaultValue, while a key that is
     * present with no value gives an empty string.
     */
    public static String getUriParam(Uri u, String k, String defaultValue) {
        String value = u.getQueryParameter(k);
        XLog.debugTagged("TTTTTT", "UriParamHelp key:" + k + " , value:" + value, new Object[0]);
        if (value == null) {
            value = defaultValue;
        }
        return value;
    }

    public static Map<String, String> parseQuery(String origin) {
        Map<String, String> params = new HashMap<>();
        if (origin == null || origin.isEmpty()) {
            return params;
        }
        String queryStr = extractQuery(origin);
        String[] vs = queryStr.split("&");

        XLog.debugTagged("TTTTTT", "query count:" + vs.length, new Object[0]);
        if (vs.length > 0) {
            for (String paramKV : vs) {
                XLog.infoTagged("TTTTTT", "paramKV:" + paramKV, new Object[0]);
                if (paramKV != null) {
                    String[] kv = paramKV.split("=");
                    if (kv.length > 0) {
                        String k = kv[0];
                        String v = "";
                        if (kv.length > 1) {
                            v = kv[1];
                        }
                        params.put(k, v);
                    }
                }
            }
        }
        return params;

    }

    public static String getParam(Map<String, String> origin, String k, String defaultValue) {
        if (k == null) {
            return defaultValue;
        }
        String value = origin.get(k);
        XLog.debugTagged("TTTTTT", "UriParamHelp key:" + k + " , value:" + value, new Object[0]);
        if (value == null) {
            value = defaultValue;
        }
        return value;
    }

    /**
     * Uses the last ? in the string and returns "" when that ? is at position 0 or is the final
     * character, so both "?a=1" and "page?" give an empty query.
     */
    public static String extractQuery(String origin) {
        if (origin == null || origin.isEmpty()) {
            return "";
        }
        int index = origin.lastIndexOf("?");
        if (index > 0 && index < origin.length() - 1) {
            return origin.substring(index + 1);
        }
        return "";
    }
}
