package com.quavador.ipc.strategy;

/**
 * Decides what a call does while the module binder is not available. The checks are asked in
 * this order: direct return, queue, block; when none applies the call fails.
 * <br/>
 * 模块 Binder 不可用时调用的处理策略。
 */
public interface UnpreparedInvokeStrategy {
    /**
     * @param isMainThread     whether the call is made on the main thread
     * @param isSynchronousApi whether the caller needs the result at once
     * @return true to return the failure value at once
     */
    boolean isDirectReturn(boolean isMainThread, boolean isSynchronousApi);

    /**
     * @param isMainThread whether the call is made on the main thread
     * @return true to queue the call until the service is ready and return the empty value
     */
    boolean isQueueCache(boolean isMainThread);

    /**
     * @param isMainThread whether the call is made on the main thread
     * @return true to block until the binder pool is connected, then make the call
     */
    boolean isBlock(boolean isMainThread);
}
