/*
 * Base for client-side wrappers of one remote module's binder, deciding what happens to a call
 * while that binder is dead or the remote side is not ready. dealWithUnpreparedCase runs a
 * DelayCallable at once when serviceBinder is alive and BinderPoolHolder reports the remote ready.
 * Otherwise maintainDeadBinder tries to reacquire the binder from the pool, falling back to
 * bindService, and the UnpreparedInvokeStrategy then picks failure, queueing, or blocking in
 * lockBinderPool. Subclasses supply acquiring, binding and the interface; MaintainDeathRecipient
 * reruns maintenance when a module binder dies.
 */
package com.quavador.ipc.binder;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Looper;

import com.quavador.integrate.contract.internal.binder.BinderPoolHolder;
import com.quavador.ipc.callable.BooleanDelayCallable;
import com.quavador.ipc.callable.DelayCallable;
import com.quavador.ipc.strategy.BlockFirstUnpreparedInvokeStrategy;
import com.quavador.ipc.strategy.UnpreparedInvokeStrategy;
import com.quavador.lyra.ailog.AILog;

import java.util.concurrent.CopyOnWriteArrayList;

public abstract class AbstractMaintainableBinderUser {
    protected String tag = "AbstractMaintainableManager";
    /**
     * Callables deferred by the queue-cache branch; enqueue recreates the list if it is null.
     */
    protected CopyOnWriteArrayList<DelayCallable<?>> callableCopyOnWriteArrayList;
    protected Object binderServiceLock = new Object();
    /**
     * Volatile so a binder stored by one thread is seen by threads testing it in
     * dealWithUnpreparedCase.
     */
    protected volatile IBinder serviceBinder;
    private UnpreparedInvokeStrategy strategy;

    public AbstractMaintainableBinderUser(UnpreparedInvokeStrategy unpreparedInvokeStrategy, String tag) {
        this.tag = tag;
        // acquireBinder runs before strategy and the queue are assigned, so an override must not
        // depend on them.
        acquireBinder();
        this.strategy = unpreparedInvokeStrategy;
        callableCopyOnWriteArrayList = new CopyOnWriteArrayList<>();
        setServiceConnectedCallback();
    }

    protected void serverDied() {
        AILog.d(tag, "serverDied: ");
    }

    /**
     * Needs both a non-null interface and a binder that still answers after a ping.
     */
    protected boolean canInvokeRemoteCall() {
        boolean isCanInvoke = getIInterface() != null
                && BinderDetector.isBinderAlive(serviceBinder);
        if (!isCanInvoke) {
            AILog.w(tag, "canInvokeRemoteCall: false");
        }
        return isCanInvoke;
    }

    protected boolean maintainDeadBinder() {
        AILog.w(tag, "maintainDeadBinder");
        if (isBinderPoolAlive()) {
            AILog.w(tag, "maintainDeadBinder: binder pool alive, reacquire from binder pool");
            acquireBinder();
        }
        // Checked after the reacquire attempt, so bindService runs whenever the binder is still
        // dead, including when the pool itself was dead; the method returns true in every case.
        if (BinderDetector.isBinderDied(serviceBinder)) {
            AILog.w(tag, "maintainDeadBinder: binder pool died or reacquire failed.  begin binds service");
            bindService();
        } else {
            AILog.i(tag, "maintainDeadBinder: maintain mission complete.");
        }
        return true;
    }

    protected boolean dealWithUnpreparedCase() {
        AILog.d(tag, "dealWithUnpreparedCase");
        // Probes readiness with a callable that returns true, treated as synchronous; a null
        // result is mapped to false.
        Boolean ret = dealWithUnpreparedCase(new BooleanDelayCallable() {
            @Override
            public Boolean call() throws Exception {
                return true;
            }
        }, true, false);
        return ret != null ? ret : false;
    }

    protected <T> T dealWithUnpreparedCase(DelayCallable<T> callable) {
        AILog.d(tag, "dealWithUnpreparedCase with: callable = " + callable);
        return dealWithUnpreparedCase(callable, false, false);
    }

    protected <T> T dealWithUnpreparedCase(DelayCallable<T> callable, boolean isSynchronousApi) {
        AILog.d(tag, "dealWithUnpreparedCase with: isSynchronousApi = " + isSynchronousApi + ", runnable = " + callable);
        return dealWithUnpreparedCase(callable, isSynchronousApi, false);
    }

    protected <T> T dealWithUnpreparedCase(DelayCallable<T> callable, boolean isSynchronousApi, boolean isInternalApi) {
        AILog.d(tag, "dealWithUnpreparedCase with: isSynchronousApi = " + isSynchronousApi + ", callable = " + callable);
        if (callable == null) {
            AILog.e(tag, "dealWithUnpreparedCase: callable is null");
            return null;
        }
        // An alive binder is not enough: the remote must also report ready, otherwise maintenance
        // runs first.
        if (BinderDetector.isBinderAlive(serviceBinder) && BinderPoolHolder.getInstance().isRemoteReady()) {
            try {
                AILog.i(tag, "maintainDeadBinder: callable can invoke immediately.");
                return callable.call();
            } catch (Exception e) {
                e.printStackTrace();
                return callable.getFailureValue();
            }
        }
        maintainDeadBinder();
        AILog.i(tag, "dealWithUnpreparedCase: %s", getStrategy());
        if(BinderDetector.isBinderDied(serviceBinder)) {
            boolean mainThread = isMainThread();
            // Internal calls skip this early exit and can still be queued or blocked.
            if(!isInternalApi && getStrategy().isDirectReturn(mainThread, isSynchronousApi)){//非内部api且策略要求立即返回
                return callable.getFailureValue();
            }
            if (getStrategy().isQueueCache(mainThread)) {
                // Returns the empty value now; the callable is only stored in the list, not run
                // here.
                enqueue(callable);
                AILog.i(tag, "dealWithUnpreparedCase: %s", callable);
                return callable.getEmptyValue();
            } else if (getStrategy().isBlock(mainThread)) {
                try {
                    // The callable runs once this returns, whatever its result.
                    lockBinderPool();
                    AILog.i(tag, "maintainDeadBinder: CountDownLatch release, %s", serviceBinder);
                    return callable.call();
                } catch (Exception e) {
                    e.printStackTrace();
                    return callable.getFailureValue();
                }
            } else {
                return callable.getFailureValue();
            }
        }

        // maintainDeadBinder left the binder alive, so the call goes through it.
        try {
            // Also reached when the binder was alive but the remote not ready, so the call goes
            // out without readiness being confirmed.
            return callable.call();
        } catch (Exception e) {
            e.printStackTrace();
            return callable.getFailureValue();
        }
    }

    protected abstract boolean lockBinderPool();

    /**
     * A null callable is not stored and yields false.
     */
    private boolean enqueue(DelayCallable<?> callable) {
        AILog.d(tag, "enqueue with: callable = " + callable);
        if (callable != null) {
            if (callableCopyOnWriteArrayList == null) {
                callableCopyOnWriteArrayList = new CopyOnWriteArrayList();
            }
            AILog.d(tag, "enqueue: callable[%s]", callable);
            callableCopyOnWriteArrayList.add(callable);
            return true;
        }
        return false;
    }

    private boolean isMainThread() {
        return Looper.myLooper() == Looper.getMainLooper();
    }

    /**
     * 加载目标进程提供的Binder服务
     */
    protected abstract void acquireBinder();

    /**
     * 绑定目标进程的服务。
     *
     * @return 返回是否成功进行发起绑定动作, 这不意味着绑定就真实成功
     */
    protected abstract boolean bindService();

    protected abstract IInterface getIInterface();

    protected abstract boolean isBinderPoolAlive();

    protected abstract void setServiceConnectedCallback();

    /**
     * A null strategy from the constructor falls back to BlockFirstUnpreparedInvokeStrategy on
     * first use.
     */
    private UnpreparedInvokeStrategy getStrategy() {
        if (strategy == null) {
            strategy = new BlockFirstUnpreparedInvokeStrategy();
        }
        return strategy;
    }

    /**
     * Linked per module; on death it reacquires or rebinds first and only then calls the
     * serverDied hook.
     */
    public class MaintainDeathRecipient implements IBinder.DeathRecipient {
        private String moduleName;

        public MaintainDeathRecipient(String moduleName) {
            this.moduleName = moduleName;
        }

        @Override
        public void binderDied() {
            AILog.d(tag, "%s#binderDied", moduleName);
            maintainDeadBinder();
            serverDied();
        }
    }
}
