/*
 * Only onSuccess is required; a coded error falls through to onError(e, msg), which does nothing
 * unless overridden.
 */
package com.baidu.poly3.http;

/**
 * 接口请求回调。三参数的 onError 默认转给两参数的 onError
 */
public abstract class Callback<T> {
    public abstract void onSuccess(T result);

    public void onError(Throwable e, int errNo, String msg) {
        onError(e, msg);
    }

    public void onError(Throwable e, String msg) {
    }
}
