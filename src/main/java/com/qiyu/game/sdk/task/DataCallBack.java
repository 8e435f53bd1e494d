package com.qiyu.game.sdk.task;

/**
 * Answer of an SDK manager query: onSuccess with the data or onError with a message, then onFinish.
 */
public interface DataCallBack<T> {

    void onError(String msg);

    void onSuccess(T data);

    void onFinish();
}
