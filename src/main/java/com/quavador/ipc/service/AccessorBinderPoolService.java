/*
 * Binder pool service for the speech side: modules register their binders through the static
 * addAccessor and removeAccessor, and clients fetch them through the inherited acquireBinder. It
 * replaces the base pool with one that records ready callbacks, answers isRemoteReady from DuiHawk
 * and starts the daemon's service on request. DuiHawk's ready and rebooted events are relayed to
 * every registered callback, and ready is also broadcast as ACCESS_READY. A client app's death
 * becomes an ACCESS_DEATH broadcast.
 */
package com.quavador.ipc.service;

import android.content.Intent;
import android.os.IBinder;
import android.os.RemoteCallbackList;
import android.os.RemoteException;
import android.text.TextUtils;
import android.util.Log;

import com.quavador.ipc.RemoteReadyInterface;
import com.quavador.ipc.internal.hawk.impl.DuiHawk;
import com.quavador.ipc.listener.OnSpeechReadyListener;
import com.quavador.lyra.ailog.AILog;

import java.util.concurrent.ConcurrentHashMap;

public class AccessorBinderPoolService extends BinderPoolService {
    private static final String TAG = "ACS-BinderPoolService";
    private RemoteCallbackList<RemoteReadyInterface> speechReadyCallbacks;
    private OnSpeechReadyListener speechReadyListener;
    public final static String ACCESS_READY = "com.quavador.lyra.action.ACCESS_READY";
    public final static String ACCESS_DEATH = "com.quavador.lyra.action.ACCESS_DEATH";

    public AccessorBinderPoolService() {
    }

    /**
     * Returns true only when an existing binder for the module was replaced, false for a first
     * registration.
     */
    public static boolean addAccessor(String module, IBinder binder) {
        AILog.i(TAG, "addAccessor with: name = " + module + ", binder = " + binder);
        if (binders == null) {
            binders = new ConcurrentHashMap<>();
        }
        return binders.put(module, binder) != null;
    }

    public static boolean removeAccessor(String module) {
        AILog.i(TAG, "removeAccessor with: name = " + module);
        // True only if a binder was registered for the module.
        return binders != null && binders.remove(module) != null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        speechReadyCallbacks = new RemoteCallbackList<>();
        // onCreate runs before onBind, so clients receive this subclass pool rather than the base
        // one.
        binderPool = new BinderPoolCareReady();
        // The listener is kept in a field so onDestroy removes the same instance.
        DuiHawk.getInstance().addOnSpeechReadyListener(speechReadyListener = new OnSpeechReadyListener() {
            @Override
            public void onSpeechReady() {
                AILog.d(TAG, "onSpeechReady");
                // FLAG_INCLUDE_STOPPED_PACKAGES lets receivers in stopped apps get the intent too.
                sendBroadcast(new Intent(ACCESS_READY).addFlags(Intent.FLAG_INCLUDE_STOPPED_PACKAGES));
                int count = speechReadyCallbacks.beginBroadcast();
                for (int i = 0; i < count; i++) {
                    // A RemoteException from one callback is logged and the loop goes on to the
                    // rest; finishBroadcast must follow every beginBroadcast.
                    try {
                        speechReadyCallbacks.getBroadcastItem(i).onSpeechReady();
                        AILog.d(TAG, "callback[%s] is invoked", speechReadyCallbacks.getBroadcastCookie(i));
                    } catch (RemoteException e) {
                        e.printStackTrace();
                    }
                }
                speechReadyCallbacks.finishBroadcast();
            }

            @Override
            public void onSpeechRebooted() {
                AILog.d(TAG, "onSpeechRebooted");
                // Reboots reach only the registered callbacks; no intent is broadcast.
                int count = speechReadyCallbacks.beginBroadcast();
                for (int i = 0; i < count; i++) {
                    try {
                        speechReadyCallbacks.getBroadcastItem(i).onSpeechRebooted();
                        AILog.d(TAG, "callback[%s] is invoked", speechReadyCallbacks.getBroadcastCookie(i));
                    } catch (RemoteException e) {
                        e.printStackTrace();
                    }
                }
                speechReadyCallbacks.finishBroadcast();
            }
        });
    }

    @Override
    public void onDestroy() {
        DuiHawk.getInstance().removeOnSpeechReadyListener(speechReadyListener);
        super.onDestroy();
    }

    /**
     * 尝试唤醒应用
     */
    @Override
    protected void wakeupDeathApplication(String packageName) {
        AILog.d(TAG, "wakeupDeathApplication with: packageName = " + packageName);
        // Receivers read the dead app's package from the package.name extra.
        Intent broadcast = new Intent(ACCESS_DEATH);
        broadcast.putExtra("package.name", packageName);
        broadcast.addFlags(Intent.FLAG_INCLUDE_STOPPED_PACKAGES);
        sendBroadcast(broadcast);
    }

    public void startDDSService(String configJson) {
        // Explicit package so only the daemon's service is started; the config extra is omitted
        // when empty.
        Intent intent = new Intent("com.quavador.action.DDS_SERVICE");
        intent.setPackage("com.quavador.lyra.daemon");
        if (!TextUtils.isEmpty(configJson)) {
            intent.putExtra("speech_config_json", configJson);
        }

        startService(intent);
    }

    private class BinderPoolCareReady extends BinderPool {

        @Override
        public void registerRemoteReadyCallback(String packageName, RemoteReadyInterface cb) throws RemoteException {
            AILog.d(TAG, "registerRemoteReadyCallback with: packageName = " + packageName + ", cb = " + cb);
            // Guards calls arriving before onCreate has built the list.
            if (speechReadyCallbacks == null) {
                speechReadyCallbacks = new RemoteCallbackList<>();
            }
            // The package name is the cookie logged when callbacks are invoked.
            speechReadyCallbacks.register(cb, packageName);
        }

        @Override
        public void unregisterRemoteReadyCallback(String packageName, RemoteReadyInterface cb) throws RemoteException {
            AILog.d(TAG, "unregisterRemoteReadyCallback with: packageName = " + packageName + ", cb = " + cb);
            if (speechReadyCallbacks != null) {
                speechReadyCallbacks.unregister(cb);
            }
        }

        @Override
        public boolean isRemoteReady() throws RemoteException {
            AILog.d(TAG, "isRemoteReady");
            return DuiHawk.getInstance().isDialogReady();
        }

        @Override
        public void startQuavaDorService(String configJson) throws RemoteException {
            Log.d(TAG, "startQuavaDorService  with:  configJson = " + configJson);
            startDDSService(configJson);
        }
    }
}
