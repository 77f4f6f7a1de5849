package com.quavador.ipc.callable;

import java.util.concurrent.Callable;

/**
 * A remote call that may be delayed until the speech service is ready.
 * <br/>
 * 可延迟到语音服务就绪后再执行的远程调用。
 *
 * @param <T> the result of the call
 */
public abstract class DelayCallable<T> implements Callable<T> {

    /**
     * The result when the call is not made or throws.
     */
    public T getFailureValue() {
        return null;
    }

    /**
     * The placeholder result when the call is queued for later, or the module is not assembled.
     */
    public T getEmptyValue() {
        return null;
    }
}
