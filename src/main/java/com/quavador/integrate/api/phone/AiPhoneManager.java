/*
 * Client-side singleton that forwards phone events (Bluetooth state, contact and call-record sync,
 * ringing, off-hook, end and failure of calls) to a remote phone service, and routes the service's
 * callbacks to app-supplied listeners. acquireBinder fetches the "phone" binder from
 * BinderPoolHolder and wraps it as phoneServer, and serverDied clears it, both while holding
 * binderServiceLock. Each outgoing call goes through getAidlServer, which substitutes
 * UnpreparedPhoneServer when the service is not usable. Listeners are cached in one ListenerInfo,
 * so registerCachedListener can register them again after a reconnect. RemoteExceptions are
 * printed and swallowed, so none of the public methods throws one.
 */
package com.quavador.integrate.api.phone;

import android.os.IInterface;
import android.os.RemoteException;

import com.quavador.integrate.api.phone.callback.DialUpCallback;
import com.quavador.integrate.contract.internal.binder.AbstractMaintainableManager;
import com.quavador.integrate.contract.internal.binder.BinderPoolHolder;
import com.quavador.integrate.contract.internal.context.IntegrateContext;
import com.quavador.integrate.contract.phone.CallRecords;
import com.quavador.integrate.contract.phone.ContactsInfo;
import com.quavador.integrate.contract.phone.PhoneCallbackInterface;
import com.quavador.integrate.contract.phone.PhoneServerInterface;
import com.quavador.integrate.contract.phone.adapter.CallRecordsAdapter;
import com.quavador.integrate.contract.phone.adapter.ContactsInfoAdapter;
import com.quavador.ipc.binder.AbstractMaintainableBinderUser;
import com.quavador.ipc.binder.AcquireResponse;
import com.quavador.ipc.binder.BinderDetector;
import com.quavador.lyra.ailog.AILog;

import java.util.List;

public class AiPhoneManager extends AbstractMaintainableManager {
    private static final String TAG = "AiPhoneManager";
    /**
     * Volatile, so getAidlServer sees the latest value written by acquireBinder or serverDied on
     * another thread without taking binderServiceLock.
     */
    protected volatile PhoneServerInterface phoneServer;
    /**
     * The single callback stub passed with every register and unregister call. It is replaced only
     * when BinderDetector reports it dead.
     */
    private PhoneCallbackInterface phoneCallback;
    private ListenerInfo listenerInfo;
    private ContactsInfoAdapter contactsInfoAdapter = new ContactsInfoAdapter();
    private CallRecordsAdapter callRecordsAdapter = new CallRecordsAdapter();

    /**
     * Holder idiom: the instance is built on the first getInstance call, and JVM class
     * initialization makes that thread-safe.
     */
    private static class SingletonHolder {
        private static final AiPhoneManager sInstance = new AiPhoneManager();
    }

    public static AiPhoneManager getInstance() {
        return SingletonHolder.sInstance;
    }

    /**
     * Lets subclasses pass their own tag. The singleton uses the private constructor below with
     * TAG.
     */
    protected AiPhoneManager(String tag) {
        super(tag);
    }

    private AiPhoneManager() {
        this(TAG);
    }

    /**
     * Forwards to the two-argument overload with an empty deviceId.
     */
    @Deprecated
    public void setBluetoothState(boolean isConnected){
        setBluetoothState("", isConnected);
    }

    public void setBluetoothState(String deviceId, boolean isConnected) {
        AILog.d(TAG, "setBluetoothState with: deviceId = " + deviceId + ", isConnected = " + isConnected);
        try {
            getAidlServer().setBTDeviceState(deviceId, isConnected);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    /**
     * 设置同步状态
     *
     * @param syncState 同步状态
     */
    public void updateSyncState(String syncState) {
        AILog.d(TAG, "updateSyncState with: syncState = " + syncState);
        try {
            getAidlServer().updateSyncState(syncState);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    /**
     * A null list is ignored. Lists longer than MAX_CONTACTS are sent as objects through
     * syncBigContacts, and shorter ones as one JSON array string: 1000 contacts take the JSON
     * path, 1001 take syncBigContacts.
     */
    public void syncContacts(List<ContactsInfo> list) {
        AILog.d(TAG, "syncContacts with: list = %s", list);
        if(list != null) {
            try {
                if (list.size() > MAX_CONTACTS) {
                    getAidlServer().syncBigContacts(list);
                }else{
                    getAidlServer().syncContacts(contactsInfoAdapter.toJsonArrayString(list));
                }
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 清除联系人数据
     */
    public void clearContacts() {
        AILog.d(TAG, "cleanContacts");
        try {
            getAidlServer().clearContacts();
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    /**
     * 同步通话记录
     */
    public void syncCallRecords(List<CallRecords> lstOfRecords, boolean isAdd) {
        AILog.d(TAG, "syncCallRecords with: lstOfRecords = " + lstOfRecords + ", isAdd = " + isAdd);
        if(lstOfRecords != null) {
            try {
                getAidlServer().syncCallRecords(callRecordsAdapter.toJsonArrayString(lstOfRecords), isAdd);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 清除通话记录
     */
    public void clearCallRecords() {
        AILog.d(TAG, "cleanRecords");
        try {
            getAidlServer().clearCallRecords();
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    /**
     * 来电振铃
     *
     * @param name   联系人姓名，允许为null，如果为空则使用number;
     * @param number 联系号码，允许为null;
     */
    public void incomingCallRing(String name, String number) {
        AILog.d(TAG, "incomingCallRing with: name = " + name + ", number = " + number);
        // A null number becomes "", then a null name takes the number. For example, (null, "123")
        // sends ("123", "123"), and (null, null) sends ("", "").
        if (number == null) {
            number = "";
        }
        try {
            if (name == null) {
                name = number;
            }
            getAidlServer().incomingCallRing(name, number);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    /**
     * 去电振铃
     *
     * @param name   联系人姓名
     * @param number 联系人号码
     */
    public void outgoingCallRing(String name, String number) {
        AILog.d(TAG, "outgoingCallRing with: name = " + name + ", number = " + number);
        // Same null defaults as incomingCallRing: the number falls back to "", then the name falls
        // back to the number.
        if (number == null) {
            number = "";
        }
        try {
            if (name == null) {
                name = number;
            }
            getAidlServer().outgoingCallRing(name, number);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    /**
     * 通话开始
     */
    public void callOffHook() {
        AILog.d(TAG, "callOffHook");
        try {
            getAidlServer().callOffHook();
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    /**
     * 通话结束
     */
    public void callEnd() {
        AILog.d(TAG, "callEnd");
        try {
            getAidlServer().callEnd();
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    public void callFailed(String name, String number) {
        AILog.d(TAG, "callFailed with: name = " + name + ", number = " + number);
        // Same null defaults as incomingCallRing before the failure is reported.
        if (number == null) {
            number = "";
        }
        try {
            if (name == null) {
                name = number;
            }
            getAidlServer().callFailed(name, number);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    /**
     * 进入主页面
     */
    public void enterMainPage() {
        AILog.d(TAG, "enterMainPage");
        try {
            getAidlServer().enterMainPage();
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    public void setDialUpCallback(DialUpCallback dialUpCallback) {
        AILog.d(TAG, "setDialUpCallback with: dialUpCallback = " + dialUpCallback);
        // A non-null callback registers for "phone.talk", and null unregisters. The callback is
        // cached even when the service is not connected, in which case the call reaches
        // UnpreparedPhoneServer, so registerCachedListener can replay it later.
        changeListener("phone.talk", dialUpCallback != null);
        getListenerInfo().dialUpCallback = dialUpCallback;
    }

    public void setOnContactsSyncListener(OnContactsSyncListener listener) {
        AILog.d(TAG, "setOnContactsSyncListener with: listener = " + listener);
        // Same pattern as setDialUpCallback, but for the "phone.contacts" module.
        changeListener("phone.contacts", listener != null);
        getListenerInfo().onContactsSyncListener = listener;
    }

    @Override
    protected IInterface getIInterface() {
        return phoneServer;
    }

    @Override
    protected boolean registerCachedListener() {
        // Sends each cached non-null listener back through its setter, which registers it again
        // with the newly connected service. Always reports success.
        ListenerInfo listenerInfo = getListenerInfo();
        AILog.d(TAG, "registerCachedListener: %s", listenerInfo);
        if (listenerInfo.dialUpCallback != null) {
            setDialUpCallback(listenerInfo.dialUpCallback);
        }
        if (listenerInfo.onContactsSyncListener != null) {
            setOnContactsSyncListener(listenerInfo.onContactsSyncListener);
        }
        return true;
    }

    @Override
    protected void acquireBinder() {
        AILog.d(TAG, "acquireResponse");
        // Holding the lock keeps serverDied from clearing serviceBinder and phoneServer halfway
        // through this assignment.
        synchronized (binderServiceLock) {
            AILog.v(TAG, "acquireBinder: sync begin");
            AcquireResponse acquireResponse = BinderPoolHolder.getInstance().acquireBinder("phone");
            // A null response leaves every field as it was.
            if (acquireResponse != null) {
                serviceBinder = acquireResponse.getBinder();
                isAssemble = isAssemble(acquireResponse.getResponseCode());

                try {
                    // phoneServer is assigned only when the binder is alive and linkToDeath
                    // succeeds. linkToDeath throws RemoteException if the binder has already died,
                    // and that path skips the assignment.
                    if (BinderDetector.isBinderAlive(serviceBinder)) {
                        serviceBinder.linkToDeath(new AbstractMaintainableBinderUser.MaintainDeathRecipient(TAG), 0);
                        phoneServer = PhoneServerInterface.Stub.asInterface(serviceBinder);
                        // The stub is recreated here so that registerCachedListener, which runs
                        // after the connection, has a live callback to register.
                        if (BinderDetector.isBinderDied(phoneCallback)) {
                            phoneCallback = new PhoneCallbackImpl();
                        }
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
        // Uses the same lock as acquireBinder, so a death notice and a reconnect cannot interleave
        // their writes.
        synchronized (binderServiceLock) {
            super.serverDied();
            serviceBinder = null;
            phoneServer = null;
        }
    }

    private PhoneServerInterface getAidlServer() {
        // Reads the volatile field once, so the null check and the return use the same reference
        // even if serverDied clears it in between. Callers therefore never get null.
        PhoneServerInterface server = phoneServer;
        if (canInvokeRemoteCall() && server != null) {
            return server;
        }else{
            return new UnpreparedPhoneServer();
        }
    }

    /**
     * Created on first use and then kept, so listeners set before the service connects are still
     * there for registerCachedListener. Synchronized, so a binder thread calling back meanwhile
     * cannot create a second one.
     */
    private synchronized ListenerInfo getListenerInfo() {
        if (listenerInfo != null) {
            return listenerInfo;
        }
        listenerInfo = new ListenerInfo();
        return listenerInfo;
    }

    private void changeListener(String moduleName, boolean registerOrNot) {
        // Recreates the callback stub if it has died before registering. The package name from
        // IntegrateContext identifies this client to the service, and NullPointerException is
        // caught alongside RemoteException.
        if(BinderDetector.isBinderDied(phoneCallback)) {
            phoneCallback = new PhoneCallbackImpl();
        }
        try {
            if (registerOrNot) {
                getAidlServer().registerCallback(moduleName, IntegrateContext.getInstance().getPackageName(), phoneCallback);
            } else {
                getAidlServer().unregisterCallback(moduleName, IntegrateContext.getInstance().getPackageName(), phoneCallback);
            }
        } catch (RemoteException | NullPointerException e) {
            e.printStackTrace();
        }
    }

    /**
     * Holds the latest listener set through each setter. Fields are null until set, and setting
     * null clears them.
     */
    private static class ListenerInfo {
        DialUpCallback dialUpCallback;
        OnContactsSyncListener onContactsSyncListener;

        @Override
        public String toString() {
            return "ListenerInfo{" +
                    "dialUpCallback=" + dialUpCallback +
                    ", onContactsSyncListener=" + onContactsSyncListener +
                    '}';
        }
    }

    public interface OnContactsSyncListener {
        /**
         * 回调同步联系人结果。
         *
         * @param isSuccess 是否成功
         * @return 提示语
         */
        String onContactsSynced(boolean isSuccess);
    }

    /**
     * Compared against list.size() in syncContacts, with the int size widened to long.
     */
    private static final long MAX_CONTACTS = 1000;

    /**
     * The service calls these methods on binder threads. Each one reads the current ListenerInfo
     * and delegates to the listener, or logs a warning and returns a default when no listener is
     * set.
     */
    private class PhoneCallbackImpl extends PhoneCallbackInterface.Stub {

        @Override
        public String onBluetoothNameGet() throws RemoteException {
            AILog.d(TAG, "onBluetoothNameGet");
            ListenerInfo listenerInfo = getListenerInfo();
            if (listenerInfo.dialUpCallback != null) {
                return listenerInfo.dialUpCallback.onBluetoothNameGet();
            } else {
                AILog.w(TAG, "onBluetoothNameGet: listener all null[%s]", listenerInfo);
                return "";
            }
        }

        @Override
        public boolean onBluetoothStateGet() throws RemoteException {
            AILog.d(TAG, "onBluetoothStateGet");
            ListenerInfo listenerInfo = getListenerInfo();
            if (listenerInfo.dialUpCallback != null) {
                return listenerInfo.dialUpCallback.onBluetoothStateGet();
            } else {
                AILog.w(TAG, "onGetBluetoothStatus: listener all null[%s]", listenerInfo);
                return false;
            }
        }

        @Override
        public void onIncomingCallAccept() throws RemoteException {
            AILog.d(TAG, "onIncomingCallAccept");
            ListenerInfo listenerInfo = getListenerInfo();
            if (listenerInfo.dialUpCallback != null) {
                listenerInfo.dialUpCallback.onIncomingCallAccept();
            } else {
                AILog.w(TAG, "onIncomingCallAccept: listener all null[%s]", listenerInfo);
            }
        }

        @Override
        public void onIncomingCallReject() throws RemoteException {
            AILog.d(TAG, "onIncomingCallReject");
            ListenerInfo listenerInfo = getListenerInfo();
            if (listenerInfo.dialUpCallback != null) {
                listenerInfo.dialUpCallback.onIncomingCallReject();
            } else {
                AILog.w(TAG, "onIncomingCallReject: listener all null[%s]", listenerInfo);
            }
        }

        @Override
        public void onHangup() throws RemoteException {
            AILog.d(TAG, "onHangup");
            ListenerInfo listenerInfo = getListenerInfo();
            if (listenerInfo.dialUpCallback != null) {
                listenerInfo.dialUpCallback.onHangUp();
            } else {
                AILog.w(TAG, "onHangup: listener all null[%s]", listenerInfo);
            }
        }

        @Override
        public void onDialing(String name, String number) throws RemoteException {
            AILog.d(TAG, "onDialing with: name = " + name + ", number = " + number);
            ListenerInfo listenerInfo = getListenerInfo();
            if (listenerInfo.dialUpCallback != null) {
                listenerInfo.dialUpCallback.onDialing(name, number);
            } else {
                AILog.w(TAG, "onMakeCall: listener all null[%s]", listenerInfo);
            }
        }

        @Override
        public void onDialCancel() throws RemoteException {
            AILog.d(TAG, "onDialCancel");
            ListenerInfo listenerInfo = getListenerInfo();
            if (listenerInfo.dialUpCallback != null) {
                listenerInfo.dialUpCallback.onDialCancel();
            } else {
                AILog.w(TAG, "onMakeCall: listener all null[%s]", listenerInfo);
            }
        }

        @Override
        public void onBluetoothSettingOpen() throws RemoteException {
            AILog.d(TAG, "onBluetoothSettingOpen");
            ListenerInfo listenerInfo = getListenerInfo();
            if (listenerInfo.dialUpCallback != null) {
                listenerInfo.dialUpCallback.onBluetoothSettingOpen();
            } else {
                AILog.w(TAG, "onBluetoothSettingOpen: listener all null[%s]", listenerInfo);
            }
        }

        @Override
        public String onContactsSynced(boolean isSuccess) throws RemoteException {
            AILog.d(TAG, "onContactsSynced with: isSuccess = " + isSuccess);
            ListenerInfo listenerInfo = getListenerInfo();
            String speakText = "";
            if (listenerInfo.onContactsSyncListener != null) {
                speakText = listenerInfo.onContactsSyncListener.onContactsSynced(isSuccess);
            } else {
                AILog.w(TAG, "onSyncFinish: listener all null[%s]", listenerInfo);
            }
            return speakText;
        }
    }
}
