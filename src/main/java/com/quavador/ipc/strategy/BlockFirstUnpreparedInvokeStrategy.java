package com.quavador.ipc.strategy;

/**
 * Blocks when it may, that is off the main thread. On the main thread a synchronous call
 * returns its failure value at once, and any other call is queued until the service is ready.
 * <br/>
 * 优先阻塞：非主线程阻塞等待；主线程上同步接口立即返回，异步接口排队等待就绪。
 */
public class BlockFirstUnpreparedInvokeStrategy implements UnpreparedInvokeStrategy {

    @Override
    public boolean isDirectReturn(boolean isMainThread, boolean isSynchronousApi) {
        return isMainThread && isSynchronousApi;
    }

    @Override
    public boolean isQueueCache(boolean isMainThread) {
        return isMainThread;
    }

    @Override
    public boolean isBlock(boolean isMainThread) {
        return !isMainThread;
    }

    @Override
    public String toString() {
        return "BlockFirstUnpreparedInvokeStrategy";
    }
}
