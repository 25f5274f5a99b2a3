/*
 * Response holding only code and msg, both starting as empty strings.
 */
package com.cydanix.zilib.http;

/**
 * 业务层返回的response，统一的数据结构
 */
public class RemoteEmptyResponse implements Response
{
    private static final String CODE_AUTH_FAIL = "10";
    private static final String MSG_REQ_FAIL = "获取数据失败";
    private String code = "";
    private String msg = "";

    @Override
    public String getCode()
    {
        return code;
    }

    @Override
    public String getMsg()
    {
        return msg;
    }

    @Override
    public boolean isAuthError()
    {
        // An auth error only when the code is exactly "10"; the constant goes first so a null code
        // yields false.
        return CODE_AUTH_FAIL.equals(code);
    }

    @Override
    public boolean isEmptyData()
    {
        return false;
    }

    @Override
    public boolean isSuccess()
    {
        // Success needs an exact, case-sensitive match with SUCCESS_CODE: "0" and "00" pass, "ok"
        // fails, and a null code returns false.
        for (String success : SUCCESS_CODE)
        {
            if (success.equals(code))
            {
                return true;
            }
        }
        return false;
    }

    public void setCode(String code)
    {
        this.code = code;
    }

    public void setMsg(String msg)
    {
        this.msg = msg;
    }
}
