package com.quavador.ipc.binder;

import android.os.IBinder;

import com.quavador.lyra.ailog.AILog;

import java.util.concurrent.CountDownLatch;

public abstract class AbstractBinderPoolHolder {
    private static final String TAG = "AbstractBinderPoolHolder";
    protected CountDownLatch connectServiceLatch = new CountDownLatch(1);

    protected AbstractBinderPoolHolder() {
    }

    public synchronized void bindServiceInternal() {
        AILog.d(TAG, "bindService");
        if (!isBinderAlive()) {
            bindService();
        }
    }

    public abstract void bindService();

    public abstract boolean isBinderAlive();

    public abstract AcquireResponse acquireBinder(String remote);

    public synchronized boolean await() {
        AILog.d(TAG, "await[%d]", connectServiceLatch.getCount());
        try {
            if (connectServiceLatch.getCount() <= 0) {
                connectServiceLatch = new CountDownLatch(1);
            }
            AILog.i(TAG, "await begin[%s]", connectServiceLatch.getCount());
            connectServiceLatch.await();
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
