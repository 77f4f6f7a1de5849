/*
 * Stands in for the banner service while AiBannerManager cannot make remote calls. Each method
 * only logs at error level and returns a neutral value: false from addTask, deleteTask and
 * setThirdSelfFeedback, "" from queryTask, and nothing from the callback registrations and the
 * subscription. It extends the generated Stub so it fits the interface type, but the manager calls
 * it directly in-process, and none of these bodies throw RemoteException.
 */
package com.quavador.integrate.api.business.banner;

import android.os.RemoteException;

import com.quavador.integrate.contract.business.banner.BannerCallbackInterface;
import com.quavador.integrate.contract.business.banner.BannerKeysChangedInterface;
import com.quavador.integrate.contract.business.banner.BannerServerInterface;
import com.quavador.lyra.ailog.AILog;

import java.util.List;

/**
 * Banner 未准备之前默认实现
 */
public class UnpreparedBannerServer extends BannerServerInterface.Stub {

    private static final String TAG = "UnpreparedBannerServer";

    @Override
    public void registerCallback(String moduleName, String packageName, BannerCallbackInterface cb) throws RemoteException {
        AILog.e(TAG, "registerCallback with: moduleName = " + moduleName + ", packageName = " + packageName + ", cb = " + cb);
    }

    @Override
    public void unregisterCallback(String moduleName, String packageName, BannerCallbackInterface cb) throws RemoteException {
        AILog.e(TAG, "unregisterCallback with: moduleName = " + moduleName + ", packageName = " + packageName + ", cb = " + cb);
    }

    @Override
    public boolean addTask(String scenePushJson) throws RemoteException {
        AILog.e(TAG, "setKey with: scenePushJson = " + scenePushJson);
        return false;
    }

    @Override
    public boolean deleteTask(int id) throws RemoteException {
        AILog.e(TAG, "setKey with: deleteTask id = " + id);
        return false;
    }

    /**
     * Returns "", which matches the default that AiBannerManager.queryTask uses when the remote
     * call throws.
     */
    @Override
    public String queryTask(int id) throws RemoteException {
        AILog.e(TAG, "getKey with: taskId = " + id);
        return "";
    }

    @Override
    public boolean setThirdSelfFeedback(boolean status) throws RemoteException {
        AILog.e(TAG, "setKey with: setThirdSelfFeedback = " + status);
        return false;
    }

    /**
     * The callback is not kept, so no key change ever reaches it.
     */
    @Override
    public void subscribeKeyChange(BannerKeysChangedInterface callback, List<String> keys) throws RemoteException {
        AILog.e(TAG, "subscribeKeyChange with: callback = " + callback + ", keys = " + keys);
    }

}
