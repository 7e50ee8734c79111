/*
 * Generic reply envelope whose data type T the caller fixes, as BookReadTuijianView does with a
 * TypeToken.
 */
package com.pelsavo.novel.bean.base;

/**
 * Server reply {code, msg, data}.
 */
public class ComBaseBean<T> {
    public int code;
    public String msg;
    public T data;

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
