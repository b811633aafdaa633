/*
 * Stand-in for RxHttpUtils' BaseData (com.allen.library.bean): the server's envelope
 * {code, msg, data}, filled by Gson.
 */
package com.allen.library.bean;

public class BaseData<T> {

    private int code;
    private String msg;
    private T data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public T getData() {
        return data;
    }
}
