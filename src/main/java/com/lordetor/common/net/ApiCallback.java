/*
 * Callback base whose default failure handling only shows the message as a toast.
 */
package com.lordetor.common.net;

import com.lordetor.common.utils.ToastUtil;

/**
 * 接口回调, 在主线程执行
 */
public abstract class ApiCallback<T> {

    public abstract void onSuccess(T data);

    /**
     * Overrides that call super keep the toast and add their own cleanup.
     */
    public void onFailure(String msg) {
        ToastUtil.info(msg);
    }
}
