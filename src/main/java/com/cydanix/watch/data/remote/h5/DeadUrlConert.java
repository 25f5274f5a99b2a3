/*
 * Ignores its input and always returns the same fixed base address.
 */
package com.cydanix.watch.data.remote.h5;

public class DeadUrlConert implements UrlConvert {
    @Override
    public String getRealString(String str) {
        return "http://192.168.1.168:8080/";
    }
}
