package com.bralazo.beautyshow.net;

/**
 * 服务端统一返回结构：code 为 200 表示成功，data 为具体数据。
 */
public class ResponseDate<T> {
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
