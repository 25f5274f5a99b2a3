/*
 * Serializes any object to JSON through one Gson instance shared by all calls.
 */
package com.cydanix.zilib.util.common;

import com.google.gson.Gson;

public class JsonUtil {
    private static final Gson GSON = new Gson();

    public static String toJson(Object value) {
        return GSON.toJson(value);
    }
}
