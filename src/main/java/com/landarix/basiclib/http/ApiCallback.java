/*
 * Response callback; only onSuccess is required, the others default to no-ops.
 */
package com.landarix.basiclib.http;

public interface ApiCallback<T> {
    void onSuccess(T res);
    default void onFailed(int code, String msg) {}
    default void onFinish(boolean isSuccess) {}
    default void onException(Throwable throwable) {}
}
