package com.quavador.lyra.daemon;

import android.os.RemoteException;

import com.quavador.integrate.contract.system.SystemCallbackInterface;
import com.quavador.integrate.contract.system.SystemServerInterface;
import com.quavador.integrate.contract.system.mmi.bean.KeyEventInfo;
import com.quavador.integrate.contract.system.mmi.bean.KeyEventStrategy;
import com.quavador.lyra.ailog.AILog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the host app's (com.quavador.lyra.daemon) "system" module server, which is not part
 * of this project. It keeps the callbacks registered per module ("system.*"), the ACC and reversing
 * state, the key-event strategy of each package and the key events sent to it,
 * and lets a test play the host: ask a module's callback to act, or dispatch a key event to the app
 * whose strategy takes it.
 */
public class SystemServer extends SystemServerInterface.Stub {
    private static final String TAG = "SystemServer";

    /**
     * module name -> package name -> callback, in the order they registered.
     */
    private final Map<String, Map<String, SystemCallbackInterface>> callbacks = new HashMap<>();
    private final Map<String, KeyEventStrategy> keyEventStrategies = new HashMap<>();
    private final List<KeyEventInfo> keyEvents = new ArrayList<>();
    private volatile boolean accOn;
    private volatile boolean backCar;

    public SystemServer() {
    }

    @Override
    public synchronized void registerCallback(String moduleName, String packageName, SystemCallbackInterface cb) throws RemoteException {
        AILog.d(TAG, "registerCallback with: moduleName = " + moduleName + ", packageName = " + packageName);
        Map<String, SystemCallbackInterface> module = callbacks.get(moduleName);
        if (module == null) {
            callbacks.put(moduleName, module = new LinkedHashMap<>());
        }
        module.remove(packageName);
        module.put(packageName, cb);
    }

    @Override
    public synchronized void unregisterCallback(String moduleName, String packageName, SystemCallbackInterface cb) throws RemoteException {
        AILog.d(TAG, "unregisterCallback with: moduleName = " + moduleName + ", packageName = " + packageName);
        if (callbacks.containsKey(moduleName)) {
            callbacks.get(moduleName).remove(packageName);
        }
    }

    @Override
    public void setAccState(boolean accOn) throws RemoteException {
        AILog.d(TAG, "setAccState with: accOn = " + accOn);
        this.accOn = accOn;
    }

    @Override
    public boolean isAccOn() throws RemoteException {
        return accOn;
    }

    @Override
    public void startRecorder() throws RemoteException {
        AILog.d(TAG, "startRecorder");
    }

    @Override
    public void stopRecorder() throws RemoteException {
        AILog.d(TAG, "stopRecorder");
    }

    @Override
    public synchronized void setKeyEventStrategy(KeyEventStrategy strategy, String packageName) throws RemoteException {
        AILog.d(TAG, "setKeyEventStrategy with: strategy = " + strategy + ", packageName = " + packageName);
        keyEventStrategies.put(packageName, strategy);
    }

    @Override
    public synchronized void sendKeyEvent(KeyEventInfo keyEventInfo) throws RemoteException {
        AILog.d(TAG, "sendKeyEvent with: keyEventInfo = " + keyEventInfo);
        keyEvents.add(keyEventInfo);
    }

    @Override
    public void setBackCarState(boolean backCar) throws RemoteException {
        AILog.d(TAG, "setBackCarState with: backCar = " + backCar);
        this.backCar = backCar;
    }

    public boolean isBackCar() {
        return backCar;
    }

    /**
     * The key events apps sent to the host, oldest first.
     */
    public synchronized List<KeyEventInfo> getKeyEvents() {
        return new ArrayList<>(keyEvents);
    }

    /**
     * The callback the host asks for a module, e.g. "system.volume": the one registered last, or
     * null when no app registered that module.
     */
    public synchronized SystemCallbackInterface callback(String moduleName) {
        SystemCallbackInterface last = null;
        if (callbacks.containsKey(moduleName)) {
            for (SystemCallbackInterface cb : callbacks.get(moduleName).values()) {
                last = cb;
            }
        }
        return last;
    }

    /**
     * Dispatches a key event as the host does: to each app registered for "system.key.event" whose
     * strategy takes it (enabled, and background delivery on or the app on top), highest priority
     * first, until one consumes it.
     *
     * @return whether an app consumed the event
     */
    public boolean dispatchKeyEvent(KeyEventInfo keyEvent, String topApplication) throws RemoteException {
        final List<String> takers = new ArrayList<>();
        final Map<String, SystemCallbackInterface> receivers = new HashMap<>();
        synchronized (this) {
            if (callbacks.containsKey("system.key.event")) {
                receivers.putAll(callbacks.get("system.key.event"));
            }
            for (String packageName : receivers.keySet()) {
                KeyEventStrategy strategy = keyEventStrategies.get(packageName);
                if (strategy != null && strategy.isEnable()
                        && (strategy.isBackgroundEnable() || packageName.equals(topApplication))) {
                    takers.add(packageName);
                }
            }
            Collections.sort(takers, new Comparator<String>() {
                @Override
                public int compare(String a, String b) {
                    return keyEventStrategies.get(b).getPriority() - keyEventStrategies.get(a).getPriority();
                }
            });
        }
        AILog.d(TAG, "dispatchKeyEvent with: keyEvent = " + keyEvent + ", takers = " + takers);
        for (String packageName : takers) {
            if (receivers.get(packageName).onKeyEventTrigger(keyEvent, topApplication)) {
                return true;
            }
        }
        return false;
    }
}
