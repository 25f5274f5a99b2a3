/*
 * Common shape of server replies; SUCCESS_CODE lists the exact code strings that implementations
 * treat as success.
 */
package com.cydanix.zilib.http;

public interface Response
{
    static String[] SUCCESS_CODE = {"00", "0", "OK", "SUCCESS"};

    public boolean isAuthError();

    public boolean isSuccess();

    public boolean isEmptyData();

    public String getCode();

    public String getMsg();

}
