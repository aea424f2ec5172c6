/*
 * Receives the outcome of BaseTask.execute: exactly one of the two methods is called per execute,
 * and always on the main thread.
 */
package com.mx.talbetia.lord.interfaces;

/**
 * 网络任务的回调，在主线程调用
 */
public interface TaskCallback {
    void onSucceed();

    void onFailed();
}
