/*
 * Forwards banner task requests (add, delete, query by id, feedback flag) and key-change
 * subscriptions to a remote service, over a binder taken from a shared pool under the key
 * "banner". acquireBinder sets the volatile server field under binderServiceLock once the binder
 * is alive and linked to death. serverDied clears it under the same lock. Every call goes through
 * getAidlServer, which hands back an UnpreparedBannerServer while remote calls aren't allowed or
 * no server is held, so callers get neutral values rather than a null. RemoteException is printed
 * and turned into false or "".
 */
package com.quavador.integrate.api.business.banner;

import android.os.IInterface;
import android.os.RemoteException;

import com.quavador.integrate.api.business.banner.callback.OnKeyChangedListener;
import com.quavador.integrate.contract.business.banner.BannerKeysChangedInterface;
import com.quavador.integrate.contract.business.banner.BannerServerInterface;
import com.quavador.integrate.contract.internal.binder.AbstractMaintainableManager;
import com.quavador.integrate.contract.internal.binder.BinderPoolHolder;
import com.quavador.ipc.binder.AbstractMaintainableBinderUser;
import com.quavador.ipc.binder.AcquireResponse;
import com.quavador.ipc.binder.BinderDetector;
import com.quavador.lyra.ailog.AILog;

import java.util.Arrays;

/**
 * Banner 管理者
 */
public class AiBannerManager extends AbstractMaintainableManager {

    /**
     * Also passed to the base constructor and to each death recipient, so log lines and death
     * notices share one name.
     */
    private static final String TAG = "AiBannerManager";

    /**
     * Volatile because acquireBinder and serverDied write it under binderServiceLock, while
     * getAidlServer and getIInterface read it without the lock.
     */
    private volatile BannerServerInterface bannerServer;

    /**
     * Private, so the only instance is the one built by SingletonHolder.
     */
    private AiBannerManager() {
        super(TAG);
    }

    public static AiBannerManager getInstance() {
        return SingletonHolder.sInstance;
    }

    /**
     * Returns false and registers nothing, so key subscriptions made through subscribeKeyChange
     * are not replayed by this class after a reconnect.
     */
    @Override
    protected boolean registerCachedListener() {
        AILog.d(TAG, "registerCachedListener");
        return false;
    }

    @Override
    protected void acquireBinder() {
        AILog.d(TAG, "acquireBinder");
        synchronized (binderServiceLock) {
            AILog.v(TAG, "acquireBinder: sync begin");
            // A null response leaves serviceBinder, isAssemble and bannerServer as they were.
            AcquireResponse acquireResponse = BinderPoolHolder.getInstance().acquireBinder("banner");
            if (acquireResponse != null) {
                serviceBinder = acquireResponse.getBinder();
                isAssemble = isAssemble(acquireResponse.getResponseCode());
                try {
                    // If the binder is not alive, serviceBinder still holds it but bannerServer is
                    // not assigned.
                    if (BinderDetector.isBinderAlive(serviceBinder)) {
                        // linkToDeath throws RemoteException if the binder has already died; in
                        // that case bannerServer is not assigned and the exception is only
                        // printed.
                        serviceBinder.linkToDeath(new AbstractMaintainableBinderUser.MaintainDeathRecipient(TAG), 0);
                        bannerServer = BannerServerInterface.Stub.asInterface(serviceBinder);
                    }
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }
            AILog.v(TAG, "acquireBinder: sync end");
        }
    }

    @Override
    protected void serverDied() {
        synchronized (binderServiceLock) {
            // The base cleanup runs first, and both fields are cleared inside the lock, so
            // acquireBinder cannot interleave and leave a half-set pair.
            super.serverDied();
            serviceBinder = null;
            bannerServer = null;
        }
    }

    @Override
    protected IInterface getIInterface() {
        return bannerServer;
    }

    private BannerServerInterface getAidlServer() {
        // Read once: serverDied may clear the field after the check.
        BannerServerInterface server = bannerServer;
        if (canInvokeRemoteCall() && server != null)
            return server;
        return new UnpreparedBannerServer();
    }

    private boolean addTask(String scenePushJson) {
        // Starts at false so that a RemoteException yields false.
        boolean status = false;
        AILog.i(TAG, "addTask with: addTask = " + scenePushJson);
        try {
            status = getAidlServer().addTask(scenePushJson);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return status;
    }

    /**
     * SDK 删除本地缓存的主动式场景
     * @param taskId 指定主动式场景的Id
     */
    private boolean deleteTask(int taskId) {
        boolean status = false;
        AILog.i(TAG, "deleteTask with: id = " + taskId);
        try {
            status = getAidlServer().deleteTask(taskId);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return status;
    }

    /**
     * SDK 获取本地缓存的主动式场景
     * @param taskId 指定主动式场景Id
     */
    private String queryTask(int taskId) {
        // "" is returned only when the remote call throws; otherwise the remote result is passed
        // through unchanged.
        String defValue = "";
        AILog.i(TAG, "queryTask with: key = " + ", defValue = " + defValue);
        try {
            return getAidlServer().queryTask(taskId);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return defValue;
    }

    /**
     * 第三方自定义主动式场景反馈接口
     * @param status 反馈状态
     */
    private boolean setFeedback(boolean status) {
        AILog.i(TAG, "setFeedback with: status = " + status);
        try {
            return getAidlServer().setThirdSelfFeedback(status);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * The public methods are thin wrappers over the private ones, which hold the logging and the
     * exception handling.
     */
    public boolean addTaskEvent(String value) {
        return addTask(value);
    }

    public boolean deleteTaskEvent(int taskId) {
        return deleteTask(taskId);
    }

    public String queryTaskEvent(int taskId) {
        return queryTask(taskId);
    }

    public boolean setThirdSelfFeedback(boolean status){
        return setFeedback(status);
    }

    /**
     * Builds a new stub on every call and does not cache the listener. The stub forwards each
     * remote key change to the listener. The varargs become a list, e.g. subscribeKeyChange(l,
     * "a", "b") sends ["a", "b"].
     */
    public void subscribeKeyChange(final OnKeyChangedListener listener, String... keys) {
        AILog.d(TAG, "subscribeKeyChange with: listener = " + listener + ", keys = " + Arrays.toString(keys));
        try {
            BannerKeysChangedInterface bannerKeysChangedInterface = new BannerKeysChangedInterface.Stub() {
                @Override
                public void onKeyChanged(String changedKey, String oldValue, String newValue) throws RemoteException {
                    AILog.d(TAG, "onKeyChanged with: changedKey = " + changedKey + ", oldValue = " + oldValue
                            + ", newValue = " + newValue);
                    listener.onKeyChanged(changedKey, oldValue, newValue);
                }
            };
            // While the server is unavailable, this lands on UnpreparedBannerServer, which drops
            // the stub, so the listener never fires.
            getAidlServer().subscribeKeyChange(bannerKeysChangedInterface, Arrays.asList(keys));
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    /**
     * The holder class is initialised on the first getInstance call, and JVM class initialisation
     * makes that creation happen once.
     */
    private static class SingletonHolder {
        private static final AiBannerManager sInstance = new AiBannerManager();
    }

}
