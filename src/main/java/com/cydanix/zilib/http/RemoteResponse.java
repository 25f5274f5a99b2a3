/*
 * Envelope for every business response: a string code, a message and a typed data payload, with
 * checks on the code and the payload. Success means the code matches one of the SUCCESS_CODE
 * values that Response provides, and code "10" marks an auth failure.
 */
package com.cydanix.zilib.http;

import java.util.Collection;

/**
 * 业务层返回的response，统一的数据结构 {code, msg, data}
 */
public class RemoteResponse<T> implements Response {
    private static final String CODE_AUTH_FAIL = "10";
    private String code;
    private String msg;
    private T data;

    @Override
    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    @Override
    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }

    @Override
    public boolean isAuthError() {
        return CODE_AUTH_FAIL.equals(code);
    }

    @Override
    public boolean isSuccess() {
        // A null code matches none of the values and counts as failure.
        for (String success : SUCCESS_CODE) {
            if (success.equals(code)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean isEmptyData() {
        // Empty means null data or an empty collection; any other payload, even an object whose
        // fields are all empty, does not count as empty.
        return data == null || (data instanceof Collection && ((Collection<?>) data).isEmpty());
    }
}
