/*
 * Wraps a reply whose data is a list, implementing the Response contract. isSuccess checks the
 * code against the interface's success codes, isAuthError against one fixed code, and isEmptyData
 * looks only at the list. Codes are compared as exact strings.
 */
package com.cydanix.watch.data.model;

import java.util.List;
import com.cydanix.zilib.http.Response;

/**
 * Reply whose data is a JSON array: {code, msg, data[]}. Success codes are those of Response.SUCCESS_CODE.
 */
public class RemoteListResponse<T> implements Response {
    private String code;
    private String msg;
    private List<T> data;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public List<T> getData() {
        return data;
    }

    public void setData(List<T> data) {
        this.data = data;
    }

    /**
     * The check is a plain string equality, so "10" matches but " 10" or "010" does not.
     */
    private static final String CODE_AUTH_FAIL = "10";

    @Override
    public boolean isAuthError() {
        return CODE_AUTH_FAIL.equals(code);
    }

    @Override
    public boolean isSuccess() {
        // Scans the success codes and returns true at the first equal one; with no match,
        // including a null code, which equals no string entry, the result is false.
        for (String success : SUCCESS_CODE) {
            if (success.equals(code)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean isEmptyData() {
        // A null list and an empty list both count as empty, so callers need not tell them apart.
        return data == null || data.isEmpty();
    }
}
