/*
 * Keeps a process's connection to the binder pool service and lets threads wait for it.
 * bindServiceInternal starts a bind only when isBinderAlive reports false, and
 * BinderPoolDeathRecipient calls it when its binder dies. await blocks on connectServiceLatch
 * until that latch is counted down, swapping in a fresh latch first if the last one was already
 * released.
 */
package com.quavador.ipc.binder;

import android.os.IBinder;

import com.quavador.lyra.ailog.AILog;

import java.util.concurrent.CountDownLatch;

public abstract class AbstractBinderPoolHolder {
    private static final String TAG = "AbstractBinderPoolHolder";
    protected CountDownLatch connectServiceLatch = new CountDownLatch(1);

    protected AbstractBinderPoolHolder() {
    }

    /**
     * Synchronized so a death callback and a caller cannot both start a bind at once.
     */
    public synchronized void bindServiceInternal() {
        AILog.d(TAG, "bindService");
        if (!isBinderAlive()) {
            bindService();
        }
    }

    public abstract void bindService();

    public abstract boolean isBinderAlive();

    public abstract AcquireResponse acquireBinder(String moduleName);

    public boolean await() {
        AILog.d(TAG, "await[%d]", connectServiceLatch.getCount());
        try {
            CountDownLatch latch;
            // Only the latch swap holds the monitor; the wait must not, or bindServiceInternal
            // (called by the death recipient to rebind) could never run.
            synchronized (this) {
                // A released latch would let await return at once; a new one makes this call wait
                // for the next release.
                if (connectServiceLatch.getCount() <= 0) {
                    connectServiceLatch = new CountDownLatch(1);
                }
                latch = connectServiceLatch;
            }
            AILog.i(TAG, "await begin[%s]", latch.getCount());
            latch.await();
            AILog.i(TAG, "await after[%s], release latch", connectServiceLatch.getCount());
            return true;
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        return false;
    }

    public class BinderPoolDeathRecipient implements IBinder.DeathRecipient {

        @Override
        public void binderDied() {
            AILog.w(TAG, "BinderPoolDeathRecipient#binderDied");
            bindServiceInternal();
        }
    }
}
