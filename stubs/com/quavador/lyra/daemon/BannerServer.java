package com.quavador.lyra.daemon;

import android.os.RemoteException;

import com.quavador.integrate.contract.business.banner.BannerCallbackInterface;
import com.quavador.integrate.contract.business.banner.BannerKeysChangedInterface;
import com.quavador.integrate.contract.business.banner.BannerServerInterface;
import com.quavador.lyra.ailog.AILog;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the host app's (com.quavador.lyra.daemon) "banner" module server, which is not part
 * of this project. It keeps the scene-push tasks by the id in their JSON, the third-party feedback
 * state, the banner's key values and the key subscriptions, and lets a test play the host by
 * changing a key, which each subscriber of that key is told of.
 */
public class BannerServer extends BannerServerInterface.Stub {
    private static final String TAG = "BannerServer";

    private final Map<Integer, String> tasks = new LinkedHashMap<>();
    private final Map<String, String> keys = new HashMap<>();
    private final Map<BannerKeysChangedInterface, List<String>> subscriptions = new LinkedHashMap<>();
    private volatile boolean thirdSelfFeedback;

    public BannerServer() {
    }

    @Override
    public void registerCallback(String moduleName, String packageName, BannerCallbackInterface cb) throws RemoteException {
        AILog.d(TAG, "registerCallback with: moduleName = " + moduleName + ", packageName = " + packageName);
    }

    @Override
    public void unregisterCallback(String moduleName, String packageName, BannerCallbackInterface cb) throws RemoteException {
        AILog.d(TAG, "unregisterCallback with: moduleName = " + moduleName + ", packageName = " + packageName);
    }

    /**
     * Keeps the task under the int "id" of its JSON; false when it has none.
     */
    @Override
    public synchronized boolean addTask(String scenePushJson) throws RemoteException {
        AILog.d(TAG, "addTask with: scenePushJson = " + scenePushJson);
        try {
            tasks.put(new JSONObject(scenePushJson).getInt("id"), scenePushJson);
            return true;
        } catch (JSONException | NullPointerException e) {
            AILog.w(TAG, "addTask: " + e.getMessage());
            return false;
        }
    }

    @Override
    public synchronized boolean deleteTask(int id) throws RemoteException {
        AILog.d(TAG, "deleteTask with: id = " + id);
        return tasks.remove(id) != null;
    }

    /**
     * The task's JSON, or null when no task has that id.
     */
    @Override
    public synchronized String queryTask(int id) throws RemoteException {
        AILog.d(TAG, "queryTask with: id = " + id);
        return tasks.get(id);
    }

    @Override
    public boolean setThirdSelfFeedback(boolean status) throws RemoteException {
        AILog.d(TAG, "setThirdSelfFeedback with: status = " + status);
        thirdSelfFeedback = status;
        return true;
    }

    @Override
    public synchronized void subscribeKeyChange(BannerKeysChangedInterface callback, List<String> keys) throws RemoteException {
        AILog.d(TAG, "subscribeKeyChange with: keys = " + keys);
        subscriptions.put(callback, new ArrayList<>(keys));
    }

    public boolean isThirdSelfFeedback() {
        return thirdSelfFeedback;
    }

    /**
     * Sets a banner key and tells each subscriber of that key its old and new value.
     */
    public void changeKey(String key, String newValue) throws RemoteException {
        String oldValue;
        List<BannerKeysChangedInterface> subscribers = new ArrayList<>();
        synchronized (this) {
            oldValue = keys.put(key, newValue);
            for (Map.Entry<BannerKeysChangedInterface, List<String>> subscription : subscriptions.entrySet()) {
                if (subscription.getValue().contains(key)) {
                    subscribers.add(subscription.getKey());
                }
            }
        }
        AILog.d(TAG, "changeKey with: key = " + key + ", " + oldValue + " -> " + newValue);
        for (BannerKeysChangedInterface subscriber : subscribers) {
            subscriber.onKeyChanged(key, oldValue, newValue);
        }
    }
}
