/*
 * Singleton that binds the host service exposing the binder pool, hands out per-module binders,
 * and passes connection and readiness on to registered managers and to the context's ready
 * listeners. bindService posts an attempt to the accessor_bind thread and retries every 5000 ms
 * until the pool binder is alive. onServiceConnected stores the pool, releases
 * connectServiceLatch, registers the ready callback and queues the connected pass, plus the ready
 * pass if the remote is already ready. Both passes run on the accessor_ready thread, and
 * callbackCountDownLatch counts how many are pending so executeImmediatelyIfReady can tell which
 * callbacks are still to come.
 */
package com.quavador.integrate.contract.internal.binder;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Binder;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.RemoteException;

import com.quavador.integrate.contract.internal.context.IntegrateContext;
import com.quavador.integrate.contract.internal.util.AssetsUtil;
import com.quavador.ipc.RemoteReadyInterface;
import com.quavador.ipc.binder.AbstractBinderPoolHolder;
import com.quavador.ipc.binder.AcquireResponse;
import com.quavador.ipc.binder.BinderDetector;
import com.quavador.ipc.binder.BinderPoolInterface;
import com.quavador.ipc.listener.OnSpeechCycleListener;
import com.quavador.ipc.listener.OnSpeechReadyListener;
import com.quavador.lyra.ailog.AILog;

import java.util.Iterator;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;

public class BinderPoolHolder extends AbstractBinderPoolHolder {

    private static final String TAG = "BinderPoolHolder";

    /**
     * Delay in milliseconds before bindService is tried again from the bind thread; the retry is
     * posted only while this value is above zero.
     */
    final int BIND_SERVICE_RETRY_TIME = 5000;
    /**
     * Guards creation and teardown of readyThread and readyHandler, so getReadyHandler and
     * quitReadyHandler cannot interleave.
     */
    private Object readyLock = new Object();
    /**
     * Binder 池服务接口
     */
    private BinderPoolInterface binderPool;



    /**
     * The same local Binder instance is passed to login and to logout in setDaemonEnabled.
     */
    private IBinder keepAliveBinder = new Binder();

    /**
     * 用户 Binder 集合
     */
    private List<AbstractMaintainableManager> binderUsers;

    /**
     * 远程 AIOS 连接监听线程
     */
    private volatile HandlerThread readyThread;

    /**
     * 远程 AIOS 连接监听线程 Handler
     */
    private volatile Handler readyHandler;

    /**
     * 信号量
     */
    private CountDownLatch callbackCountDownLatch;

    /**
     * 接收远程 AIOS readyInterface 远程回调
     */
    private RemoteReadyInterface remoteReadyListener;

    /**
     * binder 服务监听
     */
    private ServiceConnection serviceConnection;

    private AbstractBinderPoolHolder.BinderPoolDeathRecipient binderPoolDeathRecipient;

    /**
     * Bind attempts and their retries all run on this one thread, and bindService clears its queue
     * before it posts a new attempt.
     */
    private HandlerThread bindThread;
    private Handler bindHandler;

    /**
     * Starts the accessor_bind thread, which nothing in this class quits; the connection and ready
     * callbacks are built once here and reused across every rebind.
     */
    private BinderPoolHolder() {
        remoteReadyListener = new RemoteReadyListener();
        serviceConnection = new BinderPoolServiceConnection();
        binderPoolDeathRecipient = new AbstractBinderPoolHolder.BinderPoolDeathRecipient();
        binderUsers = new CopyOnWriteArrayList<>();
        bindThread = new HandlerThread("accessor_bind");
        bindThread.start();
        bindHandler = new Handler(bindThread.getLooper());
    }

    public static BinderPoolHolder getInstance() {
        return SingletonHolder.INSTANCE;
    }

    @Override
    public void bindService() {
        AILog.d(TAG, "bindService");
        // Nothing happens while the pool binder is alive, and that is also what ends the retry
        // chain below.
        if (!isBinderAlive()) {
            // A fresh latch once the last one is spent; onServiceConnected counts it down, also for
            // a thread that already waits on it.
            if (connectServiceLatch.getCount() <= 0) {
                connectServiceLatch = new CountDownLatch(1);
            }
            // Stops the ready thread and drops any connected or ready pass still queued; clearing
            // the bind queue drops a pending retry, so only one chain of attempts runs.
            quitReadyHandler();
            bindHandler.removeCallbacksAndMessages(null);
            bindHandler.post(new Runnable() {
                @Override
                public void run() {
                    AILog.d(TAG, "bindService -> run");
                    Intent intent = new Intent("com.quavador.action.ACCESSOR_SERVICE");
                    String hostPackage = AssetsUtil.readProp(IntegrateContext.getInstance().getContext(), "ro_host_package", "com.quavador.lyra.daemon");
                    // Setting the package limits the implicit action intent to the package read
                    // through AssetsUtil.readProp.
                    intent.setPackage(hostPackage);
                    if (IntegrateContext.getInstance().getContext() != null) {
                        // A bind call that throws is logged and leaves ret false; the retry below
                        // is scheduled either way.
                        boolean ret = false;
                        try {
                            ret = IntegrateContext.getInstance().getContext().bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        AILog.w(TAG, "bindService: bind service now. host package is " + hostPackage + ",ret:" + ret);
                    } else {
                        AILog.w(TAG, "bindService: context is null");
                    }
                    // The retry goes back through bindService instead of re-posting this Runnable,
                    // so liveness is checked again first; e.g. with the pool still dead 5000 ms
                    // later, a new attempt is posted.
                    if (BIND_SERVICE_RETRY_TIME > 0) {
                        bindHandler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                AILog.d(TAG, "bindService -> retry run:");
                                bindService();
                            }
                        }, BIND_SERVICE_RETRY_TIME);
                    }
                }
            });

        }
    }

    @Override
    public AcquireResponse acquireBinder(String moduleName) {
        AILog.d(TAG, "acquireBinder with: moduleName = " + moduleName);
        // Null comes back when the pool binder is not alive or when the call throws
        // RemoteException or NullPointerException.
        AcquireResponse acquireResponse = null;
        try {
            if (BinderDetector.isBinderAlive(binderPool)) {
                acquireResponse = binderPool.acquireBinder(moduleName);
            }
            AILog.d(TAG, "acquireResponse: %s", acquireResponse);
            return acquireResponse;
        } catch (RemoteException e) {
            e.printStackTrace();
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
        return null;
    }

    public boolean addBinderUser(AbstractMaintainableManager binderUser) {
        AILog.d(TAG, "addBinderUser with: binderUser = " + binderUser);
        if (binderUser == null) {
            return false;
        }
        if (binderUsers == null) {
            binderUsers = new CopyOnWriteArrayList<>();
        }
        // A ready remote gives the user its binder at once; a pool that is alive but not ready
        // does so only for BINDER_CONNECTED users, the same users the connected pass would
        // refresh.
        if (isRemoteReady()) {
            binderUser.acquireBinder();
        } else if (isBinderAlive() && binderUser.getBinderCycle() == BinderCycle.BINDER_CONNECTED) {
            binderUser.acquireBinder();
        }
        // The binder is fetched before this duplicate check, so adding an existing user again
        // still refreshes it and then returns true.
        if (binderUsers.contains(binderUser)) {
            AILog.d(TAG, "addBinderUser: already add. binderUser = " + binderUser);
            return true;
        } else {
            return binderUsers.add(binderUser);
        }
    }

    @Override
    public boolean isBinderAlive() {
        AILog.d(TAG, "isBinderAlive");
        return BinderDetector.isBinderAlive(binderPool);
    }

    public boolean isRemoteReady() {
        AILog.d(TAG, "isRemoteReady");
        // Stays false when the pool is dead or the remote call throws.
        boolean isRemoteReady = false;
        if (isBinderAlive()) {
            try {
                isRemoteReady = binderPool.isRemoteReady();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        AILog.i(TAG, "isRemoteReady: %s", isRemoteReady);
        return isRemoteReady;
    }

    public String getBusServiceAddress() {
        AILog.d(TAG, "getBusServiceAddress()");
        // Stays an empty string unless the pool is alive and ready and the call succeeds.
        String addr = "";
        if (isBinderAlive() && isRemoteReady()) {
            try {
                addr = binderPool.getBusServiceAddress();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        AILog.d(TAG, "getBusServiceAddress: " + addr);
        return addr;
    }

    public void setDaemonEnabled(boolean enable) {
        AILog.d(TAG, "setDaemonEnabled with: enable = " + enable);
        // With a dead pool the request is only logged and dropped; the ready pass calls this with
        // true each time it runs.
        if (BinderDetector.isBinderAlive(binderPool)) {
            try {
                if (enable) {
                    binderPool.login(IntegrateContext.getInstance().getPackageName(), keepAliveBinder);
                } else {
                    binderPool.logout(keepAliveBinder);
                }
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        } else {
            AILog.w(TAG, "setDaemonEnabled: binder is null");
        }
    }

    private Handler getReadyHandler() {
        AILog.d(TAG, "getReadyHandler: ");
        synchronized (readyLock) {
            // The thread and handler are rebuilt on demand after quitReadyHandler nulled them, so
            // each new connection gets a fresh accessor_ready thread.
            if (readyHandler == null) {
                readyThread = new HandlerThread("accessor_ready");
                readyThread.start();
                readyHandler = new Handler(readyThread.getLooper());
            }
            return readyHandler;
        }
    }

    private void quitReadyHandler() {
        AILog.d(TAG, "quitReadyHandler: ");
        synchronized (readyLock) {
            AILog.v(TAG, "quitReadyHandler: begin");
            // Queued passes are removed before the thread quits, and both fields are nulled so the
            // next getReadyHandler builds new ones.
            if (readyHandler != null) {
                readyHandler.removeCallbacksAndMessages(null);
                readyHandler = null;
            }
            if (readyThread != null) {
                readyThread.quit();
                readyThread = null;
            }
            AILog.v(TAG, "quitReadyHandler: end");
        }
    }

    public void executeImmediatelyIfReady(final OnSpeechReadyListener readyListener) {
        AILog.d(TAG, "executeImmediatelyIfReady with: listener = " + readyListener);
        // A latch above zero means connect or ready passes are still pending on the ready thread.
        // In that case this method calls only onConnected, once the connected pass is past.
        if (callbackCountDownLatch != null && callbackCountDownLatch.getCount() > 0) {
            // Example: after a connect with the remote ready, the latch starts at 2; a call before
            // the connected pass gets nothing now, one between the passes gets onConnected only,
            // and one after both takes the direct path below.
            AILog.i(TAG, "executeImmediatelyIfReady: executeRemoteReady is running in worker thread");
            // One count left: the connected pass has run (or none is pending), so only the ready
            // pass is to come, and it does not call onConnected.
            if (callbackCountDownLatch.getCount() == 1 && isBinderAlive() && readyListener instanceof OnSpeechCycleListener) {
                ((OnSpeechCycleListener) readyListener).onConnected();
            }
        } else {
            // With no pass pending, callbacks come from the current state: onConnected if the pool
            // is alive, and onSpeechReady only if the remote also reports ready.
            if (isBinderAlive()) {
                if (readyListener instanceof OnSpeechCycleListener) {
                    ((OnSpeechCycleListener) readyListener).onConnected();
                }
            }
            if (isRemoteReady()) {
                readyListener.onSpeechReady();
            } else {
                AILog.i(TAG, "executeImmediatelyIfReady: remote not ready %s", readyListener);
            }
        }
    }

    /**
     * 回调 AbstractAI 已连接
     */
    private void executeRemoteConnected() {
        AILog.d(TAG, "executeRemoteConnected");
        // Two counts, one for this pass and one for the ready pass; if the remote is not ready
        // yet, the latch rests at 1 until the remote's ready callback runs that pass.
        callbackCountDownLatch = new CountDownLatch(2);
        // Posted at the front so this pass runs before any ready pass already waiting on the same
        // thread.
        getReadyHandler().postAtFrontOfQueue(new Runnable() {
            @Override
            public void run() {
                AILog.d(TAG, "executeRemoteConnected#run");
                // 刷新托管类 Binder
                if (binderUsers != null) {
                    Iterator<AbstractMaintainableManager> iterator = binderUsers.iterator();
                    while (iterator.hasNext()) {
                        AbstractMaintainableManager binderUser = iterator.next();
                        if (binderUser.getBinderCycle() != BinderCycle.BINDER_CONNECTED) {
                            continue;
                        }
                        binderUser.acquireBinder();
                        AILog.d(TAG, "executeRemoteConnected#run " + binderUser);
                    }
                }
                // 回调 初始化完成监听
                List<OnSpeechReadyListener> readyListeners = IntegrateContext.getInstance().getReadyListeners();
                // The count drops once the managers hold fresh binders, before the listener loop,
                // so from here executeImmediatelyIfReady treats the connected stage as done.
                callbackCountDownLatch.countDown();
                if (readyListeners != null) {
                    Iterator<OnSpeechReadyListener> iterator = readyListeners.iterator();
                    while (iterator.hasNext()) {
                        OnSpeechReadyListener readyListener = iterator.next();
                        if (readyListener != null && readyListener instanceof OnSpeechCycleListener) {
                            AILog.d(TAG, "executeRemoteConnected: %s", readyListener);
                            ((OnSpeechCycleListener) readyListener).onConnected();
                        }
                    }
                } else {
                    AILog.w(TAG, "readyListeners is null!");
                }
            }
        });
    }

    /**
     * 回调 AbstractAI 初始化完成相关接口
     */
    private void executeRemoteReady() {
        AILog.d(TAG, "executeRemoteReady");
        // Reuses the connected pass's latch while a count is left, so both passes share one latch;
        // otherwise a new one-count latch covers this pass alone.
        if (callbackCountDownLatch == null || callbackCountDownLatch.getCount() <= 0) {
            callbackCountDownLatch = new CountDownLatch(1);
        }
        getReadyHandler().post(new Runnable() {
            @Override
            public void run() {
                AILog.d(TAG, "executeRemoteReady#run");
                // 开启daemon保活机制
                setDaemonEnabled(true);
                // 刷新托管类 Binder
                if (binderUsers != null) {
                    Iterator<AbstractMaintainableManager> iterator = binderUsers.iterator();
                    while (iterator.hasNext()) {
                        AbstractMaintainableManager binderUser = iterator.next();
                        // Only READY users are refreshed here; BINDER_CONNECTED users were handled
                        // by the connected pass.
                        if (binderUser.getBinderCycle() != BinderCycle.READY) {
                            continue;
                        }
                        binderUser.acquireBinder();
                        AILog.d(TAG, "executeRemoteReady#run " + binderUser);
                    }
                }
                List<OnSpeechReadyListener> readyListeners = IntegrateContext.getInstance().getReadyListeners();
                // After a connected pass has already counted down, the latch reaches zero here,
                // and executeImmediatelyIfReady then answers directly from the current state.
                callbackCountDownLatch.countDown();
                if (readyListeners != null) {
                    Iterator<OnSpeechReadyListener> iterator = readyListeners.iterator();
                    while (iterator.hasNext()) {
                        OnSpeechReadyListener readyListener = iterator.next();
                        if (readyListener != null) {
                            AILog.d(TAG, "executeRemoteReady: %s", readyListener);
                            // Unlike the connected pass, every non-null listener is called here,
                            // not only OnSpeechCycleListener ones.
                            readyListener.onSpeechReady();
                        }
                    }
                } else {
                    AILog.w(TAG, "readyListeners is null!");
                }
            }
        });
    }

    private class BinderPoolServiceConnection implements ServiceConnection {

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            AILog.d(TAG, "onServiceConnected with: " +
                    "name = " + name + ", " +
                    "service = " + service + ", " +
                    "client = " + IntegrateContext.getInstance().getPackageName());
            // The pool is stored before the latch counts down, so a thread released from
            // connectServiceLatch sees it already set.
            binderPool = BinderPoolInterface.Stub.asInterface(service);
            AILog.i(TAG, "onServiceConnected: count down latch[%s], binderPool[%s]", connectServiceLatch.getCount(), binderPool);
            if (connectServiceLatch.getCount() > 0) {
                connectServiceLatch.countDown();
            }
            try {
                if (isBinderAlive()) {
                    // The ready callback is registered under this app's package name; a
                    // RemoteException at any step skips the remaining steps, both passes included.
                    binderPool.asBinder().linkToDeath(binderPoolDeathRecipient, 0);
                    binderPool.registerRemoteReadyCallback(IntegrateContext.getInstance().getPackageName(), remoteReadyListener);
                    if (IntegrateContext.getInstance().getSpeechConf() != null) {
                        binderPool.startQuavaDorService(IntegrateContext.getInstance().getSpeechConf().toJson());
                    }
                    executeRemoteConnected();
                    // A remote that is already ready gets its ready pass queued now; otherwise
                    // RemoteReadyListener.onSpeechReady triggers it later.
                    if (isRemoteReady()) {
                        executeRemoteReady();
                    }
                } else {
                    AILog.w(TAG, "onServiceConnected: binder pool is null");
                }

            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            AILog.d(TAG, "onServiceDisconnected with: name = " + name);
            // A lost connection goes straight back to bindService, which rebinds only when
            // isBinderAlive reports the stored pool dead.
            bindService();
        }
    }

    private class RemoteReadyListener extends RemoteReadyInterface.Stub {
        @Override
        public void onSpeechReady() throws RemoteException {
            AILog.d(TAG, "onSpeechReady");
            // Ready signals are ignored while the pool binder is dead; the next connection checks
            // readiness itself in onServiceConnected.
            if (isBinderAlive()) {
                executeRemoteReady();
            } else {
                AILog.d(TAG, "onSpeechReady: binder is not ready");
            }
        }

        @Override
        public void onSpeechRebooted() throws RemoteException {
            AILog.d(TAG, "onSpeechRebooted");
            // A reboot is handled as a new ready signal, so the whole ready pass runs again,
            // including the daemon login and the binder refresh.
            onSpeechReady();
        }
    }

    /**
     * INSTANCE is built the first time SingletonHolder is used, and class initialization runs
     * once, so only one BinderPoolHolder is created.
     */
    private static class SingletonHolder {
        private static final BinderPoolHolder INSTANCE = new BinderPoolHolder();
    }
}
