/*
 * Base class for managers that reach the remote service through the shared BinderPoolHolder. Each
 * instance registers itself with the holder when it is built, and it answers the parent's
 * pool-alive, lock and bind hooks by delegating to that holder. When the ready listener it
 * installs fires, it fetches its binder, re-registers cached listeners, runs subclass
 * initialization and then drains the queued delayed callables. While isAssemble is false, each of
 * the four dealWithUnpreparedCase overloads logs a warning and returns false or the callable's
 * empty value instead of deferring to the parent.
 */
package com.quavador.integrate.contract.internal.binder;

import com.quavador.integrate.contract.internal.context.IntegrateContext;
import com.quavador.ipc.binder.AbstractMaintainableBinderUser;
import com.quavador.ipc.callable.DelayCallable;
import com.quavador.ipc.listener.OnSpeechReadyListener;
import com.quavador.lyra.ailog.AILog;

import java.util.Iterator;

public abstract class AbstractMaintainableManager extends AbstractMaintainableBinderUser {

    /**
     * When false, the dealWithUnpreparedCase overloads bypass the parent's unprepared-call
     * handling; it starts true and nothing in this class changes it.
     */
    protected boolean isAssemble = true;

    public AbstractMaintainableManager(String tag) {
        // The unprepared-invoke strategy is read from the shared context configuration, so that
        // configuration has to be set up before any manager is constructed.
        super(IntegrateContext.getInstance().getConfiguration().getUnpreparedInvokeStrategy(), tag);
        // Registering may call acquireBinder at once if the remote is already ready, and that
        // happens before the subclass constructor body has run.
        BinderPoolHolder.getInstance().addBinderUser(this);
    }

    @Override
    protected boolean isBinderPoolAlive() {
        return BinderPoolHolder.getInstance().isBinderAlive();
    }

    @Override
    protected boolean lockBinderPool() {
        return BinderPoolHolder.getInstance().await();
    }

    @Override
    protected boolean bindService() {
        BinderPoolHolder.getInstance().bindService();
        return true;
    }

    @Override
    protected abstract void acquireBinder();

    /**
     * READY means the holder refreshes this manager's binder in the ready pass rather than the
     * connected pass; subclasses override this to get the binder earlier.
     */
    protected BinderCycle getBinderCycle() {
        return BinderCycle.READY;
    }

    protected abstract boolean registerCachedListener();

    protected boolean initializeWhenReady() {
        AILog.d(tag, "initializeWhenReady");
        return true;
    }

    @Override
    protected boolean canInvokeRemoteCall() {
        // A remote call needs the parent's check to pass and the pool to report the remote ready,
        // and that second check is itself a binder call.
        return super.canInvokeRemoteCall() && BinderPoolHolder.getInstance().isRemoteReady();
    }

    protected boolean isAssemble(int code) {
        return serviceBinder != null
                || code != 200;
    }

    @Override
    protected void setServiceConnectedCallback() {
        OnSpeechReadyListener accessorSpeechReadyListener = new OnSpeechReadyListener() {
            @Override
            public void onSpeechReady() {
                AILog.d(tag, "AbstractMaintainableManager#onSpeechReady");
                // binder alive 之后拿到远程binder
                acquireBinder();
                // 向远程注册缓存的监听事件
                registerCachedListener();
                // Binder Pool 可用后的初始化操作
                initializeWhenReady();
                // 延时调用的队列
                try {
                    // Queued callables run after acquireBinder and registerCachedListener above,
                    // so they use the fresh binder and listeners. One that throws does not keep
                    // the others from running, and the queue is cleared after them.
                    AILog.i(tag, "onSpeechReady: call cached DelayCallable[%d]", callableCopyOnWriteArrayList.size());
                    Iterator<DelayCallable<?>> iterator = callableCopyOnWriteArrayList.iterator();
                    while (iterator.hasNext()) {
                        DelayCallable<?> callable = iterator.next();
                        AILog.i(tag, "onSpeechReady: deal DelayCallable[%s]", callable);
                        try {
                            callable.call();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    callableCopyOnWriteArrayList.clear();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onSpeechRebooted() {
            }
        };
        // Registered at normal priority with the shared context; onSpeechRebooted does nothing
        // here, so the work above runs only when onSpeechReady is called.
        IntegrateContext.getInstance().addOnReadyListener(IntegrateContext.PRIORITY_NORMAL, accessorSpeechReadyListener);
    }

    @Override
    protected boolean dealWithUnpreparedCase() {
        // Example: with isAssemble false, a call made before the binder is ready is neither queued
        // nor run, and the caller gets false at once.
        if (isAssemble) {
            return super.dealWithUnpreparedCase();
        } else {
            printUnAssembleWarn();
            return false;
        }
    }

    @Override
    protected <T> T dealWithUnpreparedCase(DelayCallable<T> delayCallable) {
        if (isAssemble) {
            return super.dealWithUnpreparedCase(delayCallable);
        } else {
            printUnAssembleWarn();
            return delayCallable.getEmptyValue();
        }
    }

    @Override
    protected <T> T dealWithUnpreparedCase(DelayCallable<T> delayCallable, boolean isSynchronousApi) {
        if (isAssemble) {
            return super.dealWithUnpreparedCase(delayCallable, isSynchronousApi);
        } else {
            printUnAssembleWarn();
            return delayCallable.getEmptyValue();
        }
    }

    @Override
    protected <T> T dealWithUnpreparedCase(DelayCallable<T> delayCallable, boolean isSynchronousApi, boolean isInternalApi) {
        if (isAssemble) {
            return super.dealWithUnpreparedCase(delayCallable, isSynchronousApi, isInternalApi);
        } else {
            printUnAssembleWarn();
            return delayCallable.getEmptyValue();
        }
    }

    private void printUnAssembleWarn() {
        AILog.w(tag, "printUnAssembleWarn: module %s hasn't assemble!", this.tag);
    }
}
