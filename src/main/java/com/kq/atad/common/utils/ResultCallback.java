package com.kq.atad.common.utils;

/**
 * Result of an asynchronous SDK call.
 */
public interface ResultCallback<T> {
    void onResult(T result);
}
