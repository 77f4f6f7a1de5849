package com.quavador.ipc.internal.hawk.impl;

import com.quavador.ipc.listener.OnSpeechReadyListener;
import com.quavador.lyra.ailog.AILog;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Watches the dialog engine in the host process and tells its listeners when the engine is
 * ready or has been rebooted. The engine reports through {@link #notifyReady()} and
 * {@link #notifyRebooted()}; listeners are called one at a time, never nested or concurrently.
 * <br/>
 * 监听对话引擎的就绪状态，并逐个回调监听者。
 */
public class DuiHawk {
    private static final String TAG = "DuiHawk";
    private final List<OnSpeechReadyListener> listeners = new CopyOnWriteArrayList<>();
    private final Object notifyLock = new Object();
    private volatile boolean dialogReady;

    private DuiHawk() {
    }

    public static DuiHawk getInstance() {
        return Hold.instance;
    }

    public void addOnSpeechReadyListener(OnSpeechReadyListener listener) {
        AILog.d(TAG, "addOnSpeechReadyListener with: listener = " + listener);
        if (listener != null) {
            listeners.add(listener);
        }
    }

    public void removeOnSpeechReadyListener(OnSpeechReadyListener listener) {
        AILog.d(TAG, "removeOnSpeechReadyListener with: listener = " + listener);
        listeners.remove(listener);
    }

    public boolean isDialogReady() {
        return dialogReady;
    }

    /**
     * The dialog engine is ready.
     */
    public void notifyReady() {
        AILog.i(TAG, "notifyReady");
        synchronized (notifyLock) {
            dialogReady = true;
            for (OnSpeechReadyListener listener : listeners) {
                listener.onSpeechReady();
            }
        }
    }

    /**
     * The dialog engine has restarted and is ready again.
     */
    public void notifyRebooted() {
        AILog.i(TAG, "notifyRebooted");
        synchronized (notifyLock) {
            dialogReady = true;
            for (OnSpeechReadyListener listener : listeners) {
                listener.onSpeechRebooted();
            }
        }
    }

    static class Hold {
        static final DuiHawk instance = new DuiHawk();
    }
}
