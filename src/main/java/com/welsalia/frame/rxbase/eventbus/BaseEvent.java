/*
 * Carries one event: an int type that tells events apart, plus optional data, which stays null
 * when the one-argument constructor is used.
 */
package com.welsalia.frame.rxbase.eventbus;

/**
 * 事件载体：type 区分事件，data 为附带的数据
 */
public class BaseEvent<T> {

    private int type;
    private T data;

    public BaseEvent(int type) {
        this.type = type;
    }

    public BaseEvent(int type, T data) {
        this.type = type;
        this.data = data;
    }

    public int getType() {
        return type;
    }

    public T getData() {
        return data;
    }
}
