/*
 * Single hook that turns a URL template into the concrete address.
 */
package com.cydanix.watch.data.remote.h5;

public interface UrlConvert {

    String getRealString(String str);
}
