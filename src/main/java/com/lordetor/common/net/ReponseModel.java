/*
 * Generic wrapper for the server's reply, keeping the status code, message and typed payload.
 */
package com.lordetor.common.net;

/**
 * 服务器返回的统一结构: Code 200 成功, 401 登录失效, 其他为失败(Message)
 */
public class ReponseModel<T> {
    public static final int CODE_SUCCESS = 200;
    public static final int CODE_TOKEN_INVALID = 401;

    /**
     * Only getters exist, so instances are filled from outside, for example by deserialising with
     * the TypeToken types callers build.
     */
    private int Code;
    private String Message;
    private T Data;

    public int getCode() {
        return Code;
    }

    public String getMessage() {
        return Message;
    }

    public T getData() {
        return Data;
    }
}
