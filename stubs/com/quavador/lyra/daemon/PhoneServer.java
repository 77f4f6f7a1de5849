package com.quavador.lyra.daemon;

import android.os.RemoteException;

import com.quavador.integrate.contract.phone.CallRecords;
import com.quavador.integrate.contract.phone.ContactsInfo;
import com.quavador.integrate.contract.phone.PhoneCallbackInterface;
import com.quavador.integrate.contract.phone.PhoneServerInterface;
import com.quavador.integrate.contract.phone.adapter.CallRecordsAdapter;
import com.quavador.integrate.contract.phone.adapter.ContactsInfoAdapter;
import com.quavador.lyra.ailog.AILog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the host app's (com.quavador.lyra.daemon) "phone" module server, which is not part
 * of this project. It keeps the callbacks registered per module ("phone.talk", "phone.contacts"),
 * the Bluetooth devices, the contacts and call records as synced, the sync state and the call state
 * with its party, and lets a test play the host through the registered callbacks.
 */
public class PhoneServer extends PhoneServerInterface.Stub {
    private static final String TAG = "PhoneServer";

    /**
     * module name -> package name -> callback, in the order they registered.
     */
    private final Map<String, Map<String, PhoneCallbackInterface>> callbacks = new HashMap<>();
    private final Map<String, Boolean> bluetoothDevices = new HashMap<>();
    private final List<ContactsInfo> contacts = new ArrayList<>();
    private final List<CallRecords> callRecords = new ArrayList<>();
    private final ContactsInfoAdapter contactsInfoAdapter = new ContactsInfoAdapter();
    private final CallRecordsAdapter callRecordsAdapter = new CallRecordsAdapter();
    private volatile String syncState = ContactsInfo.SYNC_UNKNOWN;
    /**
     * "idle", "incoming", "outgoing", "offhook", "failed" or "main" (the phone's main page), with
     * the name and number of the call's other party.
     */
    private volatile String callState = "idle";
    private volatile String callName = "";
    private volatile String callNumber = "";

    public PhoneServer() {
    }

    @Override
    public synchronized void registerCallback(String moduleName, String packageName, PhoneCallbackInterface cb) throws RemoteException {
        AILog.d(TAG, "registerCallback with: moduleName = " + moduleName + ", packageName = " + packageName);
        Map<String, PhoneCallbackInterface> module = callbacks.get(moduleName);
        if (module == null) {
            callbacks.put(moduleName, module = new LinkedHashMap<>());
        }
        module.remove(packageName);
        module.put(packageName, cb);
    }

    @Override
    public synchronized void unregisterCallback(String moduleName, String packageName, PhoneCallbackInterface cb) throws RemoteException {
        AILog.d(TAG, "unregisterCallback with: moduleName = " + moduleName + ", packageName = " + packageName);
        if (callbacks.containsKey(moduleName)) {
            callbacks.get(moduleName).remove(packageName);
        }
    }

    @Override
    public synchronized void setBTDeviceState(String deviceId, boolean isConnected) throws RemoteException {
        AILog.d(TAG, "setBTDeviceState with: deviceId = " + deviceId + ", isConnected = " + isConnected);
        bluetoothDevices.put(deviceId, isConnected);
    }

    @Override
    public void updateSyncState(String syncState) throws RemoteException {
        AILog.d(TAG, "updateSyncState with: syncState = " + syncState);
        this.syncState = syncState;
    }

    @Override
    public synchronized void syncContacts(String contactsJsonArray) throws RemoteException {
        AILog.d(TAG, "syncContacts");
        contacts.clear();
        contacts.addAll(contactsInfoAdapter.fromJsonArray(contactsJsonArray));
    }

    @Override
    public synchronized void syncBigContacts(List<ContactsInfo> list) throws RemoteException {
        AILog.d(TAG, "syncBigContacts with: size = " + list.size());
        contacts.clear();
        contacts.addAll(list);
    }

    @Override
    public synchronized void clearContacts() throws RemoteException {
        AILog.d(TAG, "clearContacts");
        contacts.clear();
    }

    /**
     * isAdd appends the records to those kept; otherwise they replace them.
     */
    @Override
    public synchronized void syncCallRecords(String callRecordsJsonArray, boolean isAdd) throws RemoteException {
        AILog.d(TAG, "syncCallRecords with: isAdd = " + isAdd);
        if (!isAdd) {
            callRecords.clear();
        }
        callRecords.addAll(callRecordsAdapter.fromJsonArray(callRecordsJsonArray));
    }

    @Override
    public synchronized void clearCallRecords() throws RemoteException {
        AILog.d(TAG, "clearCallRecords");
        callRecords.clear();
    }

    @Override
    public void incomingCallRing(String name, String number) throws RemoteException {
        setCall("incoming", name, number);
    }

    @Override
    public void outgoingCallRing(String name, String number) throws RemoteException {
        setCall("outgoing", name, number);
    }

    @Override
    public void callOffHook() throws RemoteException {
        setCall("offhook", callName, callNumber);
    }

    @Override
    public void callEnd() throws RemoteException {
        setCall("idle", "", "");
    }

    @Override
    public void callFailed(String name, String number) throws RemoteException {
        setCall("failed", name, number);
    }

    @Override
    public void enterMainPage() throws RemoteException {
        setCall("main", "", "");
    }

    private synchronized void setCall(String state, String name, String number) {
        AILog.d(TAG, "call state " + state + " with: name = " + name + ", number = " + number);
        callState = state;
        callName = name;
        callNumber = number;
    }

    /**
     * Bluetooth state as last set for the device id; null when never set.
     */
    public synchronized Boolean getBluetoothState(String deviceId) {
        return bluetoothDevices.get(deviceId);
    }

    public String getSyncState() {
        return syncState;
    }

    public synchronized List<ContactsInfo> getContacts() {
        return new ArrayList<>(contacts);
    }

    public synchronized List<CallRecords> getCallRecords() {
        return new ArrayList<>(callRecords);
    }

    /**
     * The call state followed by the party's name and number, e.g. "incoming,Tom,10086".
     */
    public synchronized String getCall() {
        return callState + "," + callName + "," + callNumber;
    }

    /**
     * The callback the host asks for a module ("phone.talk" or "phone.contacts"): the one registered
     * last, or null when no app registered that module.
     */
    public synchronized PhoneCallbackInterface callback(String moduleName) {
        PhoneCallbackInterface last = null;
        if (callbacks.containsKey(moduleName)) {
            for (PhoneCallbackInterface cb : callbacks.get(moduleName).values()) {
                last = cb;
            }
        }
        return last;
    }

    /**
     * Reports a finished contacts sync to the app listening on "phone.contacts" and returns the tip
     * it answers for the host to speak; null when no app listens.
     */
    public String reportContactsSynced(boolean isSuccess) throws RemoteException {
        PhoneCallbackInterface cb = callback("phone.contacts");
        return cb == null ? null : cb.onContactsSynced(isSuccess);
    }
}
