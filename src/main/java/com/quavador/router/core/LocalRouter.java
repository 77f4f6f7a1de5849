package com.quavador.router.core;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.RemoteException;
import android.text.TextUtils;

import com.quavador.lyra.ailog.AILog;
import com.quavador.router.MaAction;
import com.quavador.router.MaApplication;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

/**
 * The router of this process. A destination in this process goes to the action registered in
 * MaApplication; a destination in another process goes to the wide router service configured for
 * that process, over {@link RouterConnectInterface}.
 */
public class LocalRouter {
    private static final String TAG = "LocalRouter";

    private static LocalRouter sInstance;

    private final MaApplication mApplication;
    /**
     * process name to its wide router connection
     */
    private final HashMap<String, WideRouterConnection> mWideRouterMap = new HashMap<>();
    /**
     * runs the actions that say they are asynchronous
     */
    private final ExecutorService mActionExecutor = Executors.newCachedThreadPool();

    private LocalRouter(MaApplication application) {
        mApplication = application;
    }

    /**
     * The router of this application.
     */
    public static synchronized LocalRouter getInstance(MaApplication application) {
        if (sInstance == null || sInstance.mApplication != application) {
            sInstance = new LocalRouter(application);
        }
        return sInstance;
    }

    /**
     * Records the wide router of {@code process} and binds it at once, so routes queued for it go
     * out as soon as it is connected.
     */
    public void configWideRouter(String process, ConnectServiceWrapper wrapper) {
        AILog.d(TAG, "configWideRouter with: process = " + process + ", wrapper = " + wrapper);
        getWideRouter(process).bind(wrapper);
    }

    /**
     * Fire and forget. A remote request waits in order until its wide router is connected.
     */
    public void asyncRoute(Context context, RouterRequestUtil requestUtil) {
        RouterRequest request = requestUtil.build();
        AILog.d(TAG, "asyncRoute with: request = " + request);
        if (isLocal(request)) {
            routeLocal(context, request, false);
        } else {
            getWideRouter(request.getProcess()).send(request);
        }
    }

    /**
     * Blocks until the result arrives. A remote request fails at once while its wide router is not
     * connected.
     */
    public MaActionResult syncRoute(Context context, RouterRequestUtil requestUtil) {
        RouterRequest request = requestUtil.build();
        AILog.d(TAG, "syncRoute with: request = " + request);
        if (isLocal(request)) {
            return routeLocal(context, request, true);
        }
        return getWideRouter(request.getProcess()).call(request);
    }

    private boolean isLocal(RouterRequest request) {
        return TextUtils.equals(request.getProcess(), mApplication.getPackageName());
    }

    private MaActionResult routeLocal(final Context context, final RouterRequest request, boolean wait) {
        final MaAction action = mApplication.findAction(request.getProcess(), request.getProvider(), request.getAction());
        if (action == null) {
            AILog.w(TAG, "routeLocal: not found action " + request);
            return new MaActionResult.Builder<>().ErrorResult("not found action: " + request.getProvider() + "/" + request.getAction());
        }
        if (!action.isAsync(context, request)) {
            return action.invoke(context, request);
        }
        Future<MaActionResult> future = mActionExecutor.submit(new Callable<MaActionResult>() {
            @Override
            public MaActionResult call() {
                return action.invoke(context, request);
            }
        });
        if (!wait) {
            return new MaActionResult.Builder<>().SuccessResult();
        }
        try {
            return future.get();
        } catch (Exception e) {
            e.printStackTrace();
            return new MaActionResult.Builder<>().ErrorResult(String.valueOf(e));
        }
    }

    private synchronized WideRouterConnection getWideRouter(String process) {
        WideRouterConnection connection = mWideRouterMap.get(process);
        if (connection == null) {
            connection = new WideRouterConnection();
            mWideRouterMap.put(process, connection);
        }
        return connection;
    }

    /**
     * The binding to one process's wide router, with the requests that wait for it.
     */
    private class WideRouterConnection implements ServiceConnection {
        private final ArrayList<RouterRequest> pending = new ArrayList<>();
        /**
         * one thread, so the remote side gets async requests in the order they were made
         */
        private final ExecutorService sender = Executors.newSingleThreadExecutor();
        private volatile RouterConnectInterface remote;

        private void bind(ConnectServiceWrapper wrapper) {
            Intent intent = new Intent();
            intent.setComponent(new ComponentName(wrapper.pkgName, wrapper.clsName));
            boolean ret = mApplication.bindService(intent, this, Context.BIND_AUTO_CREATE);
            AILog.d(TAG, "bind " + wrapper + ", ret:" + ret);
        }

        private synchronized void send(RouterRequest request) {
            if (remote == null) {
                AILog.i(TAG, "send: wide router not connected, queue " + request);
                pending.add(request);
            } else {
                post(remote, request);
            }
        }

        private MaActionResult call(RouterRequest request) {
            RouterConnectInterface connected = remote;
            if (connected == null) {
                return new MaActionResult.Builder<>().ErrorResult("wide router not connected: " + request.getProcess());
            }
            try {
                return connected.route(request.getProcess(), request.getProvider(), request.getAction(), request.getData());
            } catch (RemoteException e) {
                e.printStackTrace();
                return new MaActionResult.Builder<>().ErrorResult(String.valueOf(e));
            }
        }

        private void post(final RouterConnectInterface connected, final RouterRequest request) {
            sender.execute(new Runnable() {
                @Override
                public void run() {
                    try {
                        connected.route(request.getProcess(), request.getProvider(), request.getAction(), request.getData());
                    } catch (RemoteException e) {
                        e.printStackTrace();
                    }
                }
            });
        }

        @Override
        public synchronized void onServiceConnected(ComponentName name, IBinder service) {
            AILog.d(TAG, "onServiceConnected with: name = " + name + ", service = " + service);
            remote = RouterConnectInterface.Stub.asInterface(service);
            if (remote != null) {
                for (RouterRequest request : pending) {
                    post(remote, request);
                }
                pending.clear();
            }
        }

        @Override
        public synchronized void onServiceDisconnected(ComponentName name) {
            AILog.w(TAG, "onServiceDisconnected with: name = " + name);
            remote = null;
        }
    }
}
