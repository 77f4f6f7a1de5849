package com.quavador.lyra.daemon;

import android.os.RemoteException;

import com.quavador.integrate.contract.business.media.MediaCallbackInterface;
import com.quavador.integrate.contract.business.media.MediaServerInterface;
import com.quavador.lyra.ailog.AILog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the host app's (com.quavador.lyra.daemon) "media" module server, which is not part
 * of this project. It keeps the callbacks registered for "media", the media control requests
 * (requestMediaControl modes, gainControl), and the media launched and not yet exited; control is
 * granted while an app is registered to take it. A test plays the host through the registered
 * callback.
 */
public class MediaServer extends MediaServerInterface.Stub {
    private static final String TAG = "MediaServer";

    /**
     * module name -> package name -> callback, in the order they registered.
     */
    private final Map<String, Map<String, MediaCallbackInterface>> callbacks = new HashMap<>();
    private final List<Integer> controlRequests = new ArrayList<>();
    private final Map<String, String> launchedMedia = new HashMap<>();
    private volatile boolean controlGained;

    public MediaServer() {
    }

    @Override
    public synchronized void registerCallback(String moduleName, String packageName, MediaCallbackInterface cb) throws RemoteException {
        AILog.d(TAG, "registerCallback with: moduleName = " + moduleName + ", packageName = " + packageName);
        Map<String, MediaCallbackInterface> module = callbacks.get(moduleName);
        if (module == null) {
            callbacks.put(moduleName, module = new LinkedHashMap<>());
        }
        module.remove(packageName);
        module.put(packageName, cb);
    }

    @Override
    public synchronized void unregisterCallback(String moduleName, String packageName, MediaCallbackInterface cb) throws RemoteException {
        AILog.d(TAG, "unregisterCallback with: moduleName = " + moduleName + ", packageName = " + packageName);
        if (callbacks.containsKey(moduleName)) {
            callbacks.get(moduleName).remove(packageName);
        }
    }

    /**
     * Granted when an app is registered for "media" to take it.
     */
    @Override
    public synchronized boolean requestMediaControl(int type) throws RemoteException {
        AILog.d(TAG, "requestMediaControl with: type = " + type);
        controlRequests.add(type);
        return callback("media") != null;
    }

    @Override
    public synchronized boolean gainControl(boolean gain) throws RemoteException {
        AILog.d(TAG, "gainControl with: gain = " + gain);
        controlGained = gain && callback("media") != null;
        return controlGained;
    }

    @Override
    public synchronized boolean onMediaLaunchAndPlay(String mediaName, String packageName) throws RemoteException {
        AILog.d(TAG, "onMediaLaunchAndPlay with: mediaName = " + mediaName + ", packageName = " + packageName);
        launchedMedia.put(mediaName, packageName);
        return true;
    }

    /**
     * Succeeds only for media launched before and not yet exited.
     */
    @Override
    public synchronized boolean exitMedia(String mediaName, String packageName) throws RemoteException {
        AILog.d(TAG, "exitMedia with: mediaName = " + mediaName + ", packageName = " + packageName);
        return launchedMedia.remove(mediaName) != null;
    }

    /**
     * requestMediaControl modes in the order they came.
     */
    public synchronized List<Integer> getControlRequests() {
        return new ArrayList<>(controlRequests);
    }

    public boolean isControlGained() {
        return controlGained;
    }

    /**
     * The callback the host asks for a module ("media"): the one registered last, or null when no
     * app registered it.
     */
    public synchronized MediaCallbackInterface callback(String moduleName) {
        MediaCallbackInterface last = null;
        if (callbacks.containsKey(moduleName)) {
            for (MediaCallbackInterface cb : callbacks.get(moduleName).values()) {
                last = cb;
            }
        }
        return last;
    }
}
