/*
 * Exception handed to failure callbacks, built either from a server Response model or from a
 * message plus a type constant.
 */
package com.cydanix.zilib.http;

public class NetError extends Exception
{
    /**
     * 未知错误
     */
    public static final int CODE_OTHER = 2004;
    /**
     * 未返回有用数据
     */
    public static final int CODE_NO_DATA = 2003;
    /**
     * 连接失败
     */
    public static final int CODE_CONNECT_FAIL = 2002;
    /**
     * json异常
     */
    public static final int CODE_PARSE = 2001;
    /**
     * 参数错误
     */
    public static final int CODE_PARAM_ERROR = -1;
    /**
     * 重复请求
     */
    public static final int CODE_REPEAT = -2;
    /**
     * 响应数据解析正常，但数据为空
     */
    public static final int CODE_EMPTY_DATA = 1;
    /**
     * Token 过期或失效
     */
    public static final int TokenError = 10;
    /**
     * 具体类型，可以根据业务层自行需求进行定义
     */
    private int type = CODE_CONNECT_FAIL;
    /**
     * 实体类
     */
    private Response model;

    /**
     * Server code string, taken from the model or set through setCode; null when built from a
     * message only.
     */
    private String code;
    /**
     * 原始异常
     */
    private Throwable exception;

    /**
     * Calls t.getCode(), so t must not be null; type keeps its default CODE_CONNECT_FAIL (2002),
     * and a later setModel does not change code.
     */
    public <T extends Response> NetError(T t)
    {
        this.model = t;
        code = t.getCode();
    }

    /**
     * 使用自定义信息
     */
    public NetError(String msg, int type)
    {
        super(msg);
        this.type = type;
    }

    /**
     * Falls back to the localized message when no code is set, so a NetError built as ("msg",
     * CODE_PARSE) returns "msg" here.
     */
    public String getCode()
    {
        if (code == null)
        {
            return getLocalizedMessage();
        }

        return code;
    }

    /**
     * Picks the model's message first, then the message of exception if set, then the constructor
     * message.
     */
    @Override
    public String getMessage()
    {
        if (model != null && model.getMsg() != null)
            return model.getMsg();
        if (exception != null)
        {
            return exception.getMessage();
        }
        return super.getMessage();
    }

    public Response getModel()
    {
        return model;
    }

    public int getType()
    {
        return type;
    }

    public void setCode(String code)
    {
        this.code = code;
    }

    public void setModel(Response model)
    {
        this.model = model;
    }

    /**
     * Returns getMessage, so logging shows the same message that getMessage picks.
     */
    @Override
    public String toString()
    {
        return getMessage();
    }
}
