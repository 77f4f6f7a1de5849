/*
 * Bound service base that hands every client one BinderPool stub. Clients call login with a token
 * binder and their package name; each token gets a BinderDeathRecipient, and when a token dies, or
 * the service is unbound, wakeupDeathApplication is called with that package. acquireBinder serves
 * module binders from the static binders map, and getBusServiceAddress reads ReadyHelper.
 * Readiness callbacks and service start do nothing here for subclasses to override.
 */
package com.quavador.ipc.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.os.RemoteException;

import com.quavador.ipc.RemoteReadyInterface;
import com.quavador.ipc.binder.AcquireResponse;
import com.quavador.ipc.binder.BinderPoolInterface;
import com.quavador.lyra.ailog.AILog;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public abstract class BinderPoolService extends Service {
    private static String TAG = "BinderPoolService";
    /**
     * Static so it is shared across service instances and with the static addAccessor in the
     * subclass.
     */
    protected static Map<String, IBinder> binders = new ConcurrentHashMap<>();
    /**
     * A copy-on-write list, so onUnbind iterates a snapshot while binderDied or logout remove
     * entries.
     */
    private List<BinderDeathRecipient> binderDeathRecipients = new CopyOnWriteArrayList<>();
    /**
     * Subclasses may replace this in onCreate before onBind hands it out.
     */
    protected BinderPool binderPool = new BinderPool();

    public BinderPoolService() {
    }

    @Override
    public IBinder onBind(Intent intent) {
        AILog.d(TAG, "onBind with: intent = " + intent);
        // Every client gets this same stub instance.
        return binderPool;
    }

    @Override
    public void onCreate() {
        AILog.i(TAG, "onCreate");
        super.onCreate();
    }

    @Override
    public void onDestroy() {
        AILog.i(TAG, "onDestroy");
        super.onDestroy();
    }

    @Override
    public boolean onUnbind(Intent intent) {
        AILog.i(TAG, "onUnbind with: intent = " + intent);
        // One wake-up per application, each with one package name, as binderDied sends it.
        for (BinderDeathRecipient recipient : binderDeathRecipients) {
            wakeupDeathApplication(recipient.packageName);
        }
        return super.onUnbind(intent);
    }

    protected abstract void wakeupDeathApplication(String packageName);

    @Override
    public void onRebind(Intent intent) {
        AILog.i(TAG, "onRebind with: intent = " + intent);
        super.onRebind(intent);
    }

    protected class BinderPool extends BinderPoolInterface.Stub {
        @Override
        public void login(String packageName, IBinder binder) throws RemoteException {
            AILog.d(TAG, "login with: packageName = " + packageName + ", token = " + binder);
            // Tokens are matched by reference, so a repeat login with the same token object is
            // ignored.
            int index = searchByToken(binder);
            if (index >= 0) {
                AILog.d(TAG, "application logged in");
                return;
            }
            BinderDeathRecipient recipient =
                    new BinderDeathRecipient(binder, packageName);
            // linkToDeath throws RemoteException if the token is already dead, and then no entry
            // is added.
            binder.linkToDeath(recipient, 0);
            binderDeathRecipients.add(recipient);
        }

        @Override
        public void logout(IBinder binder) throws RemoteException {
            AILog.d(TAG, "logout with: token = " + binder);
            int index = searchByToken(binder);
            if (index < 0) {
                AILog.d(TAG, "application logged out");
                return;
            }
            BinderDeathRecipient recipient =
                    binderDeathRecipients.get(index);
            // Unlinking first means a later death of this token no longer triggers a wake-up.
            recipient.token.unlinkToDeath(recipient, 0);
            binderDeathRecipients.remove(recipient);
        }

        @Override
        public void registerRemoteReadyCallback(String packageName, RemoteReadyInterface cb) throws RemoteException {
            AILog.d(TAG, "registerRemoteReadyCallback with: packageName = " + packageName + ", cb = " + cb);
        }

        @Override
        public void unregisterRemoteReadyCallback(String packageName, RemoteReadyInterface cb) throws RemoteException {
            AILog.d(TAG, "unregisterRemoteReadyCallback with: packageName = " + packageName + ", cb = " + cb);
        }

        @Override
        public boolean isRemoteReady() throws RemoteException {
            // The base pool always reports ready; the accessor pool asks DuiHawk instead.
            return true;
        }

        @Override
        public AcquireResponse acquireBinder(String moduleName) throws RemoteException {
            IBinder moduleBinder = null;
            // A missing module yields a null binder, yet the status is still 200:
            // acquireBinder("x") with no entry returns AcquireResponse(null, "x", 200).
            if (binders != null && binders.containsKey(moduleName)) {
                AILog.d(TAG, "acquireBinder with: moduleName = %s,  binders[%d] =%s ",
                        moduleName, binders.size(), binders);
                moduleBinder = binders.get(moduleName);
            }
            AILog.d(TAG, "acquireBinder with: moduleName = " + moduleName
                    + (binders == null ? " and binds is empty" : ("" + binders)));
            return new AcquireResponse(moduleBinder, moduleName, 200);
        }

        @Override
        public void startQuavaDorService(String configJson) throws RemoteException {
            AILog.d(TAG, "startQuavaDorService  with:  configJson = " + configJson);
        }

        @Override
        public String getBusServiceAddress() throws RemoteException {
            AILog.d(TAG, "getBusServiceAddress: ");
            return ReadyHelper.getInstance().getServiceAddr();
        }
    }

    public final class BinderDeathRecipient
            implements IBinder.DeathRecipient {
        public final IBinder token;
        public final String packageName;

        public BinderDeathRecipient(IBinder token, String packageName) {
            this.token = token;
            this.packageName = packageName;
        }

        @Override
        public void binderDied() {
            AILog.d(TAG, "BinderDeathRecipient#binderDied");
            // Skips recipients that logout has already removed, so binderDied wakes a package only
            // for tokens still tracked.
            if (binderDeathRecipients.indexOf(this) < 0) return;
            AILog.d(TAG, "application died: " + packageName);
            binderDeathRecipients.remove(this);
            wakeupDeathApplication(packageName);
        }
    }

    /**
     * Linear scan by reference; -1 when the token is not tracked.
     */
    private int searchByToken(IBinder token) {
        for (int i =0; i<binderDeathRecipients.size(); i++){
            if (binderDeathRecipients.get(i).token == token){
                return i;
            }
        }
        return -1;
    }
}
