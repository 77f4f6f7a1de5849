/*
 * Fills the phone server binder slot until a real server is ready. Every method only writes an
 * error log line with its arguments and returns nothing. Bluetooth state, sync state, contacts,
 * call records and callbacks are not kept, and no callback is ever called. Each call therefore has
 * no effect on the calls after it.
 */
package com.quavador.integrate.api.phone;

import android.os.RemoteException;

import com.quavador.integrate.contract.phone.ContactsInfo;
import com.quavador.integrate.contract.phone.PhoneCallbackInterface;
import com.quavador.integrate.contract.phone.PhoneServerInterface;
import com.quavador.lyra.ailog.AILog;

import java.util.List;

/**
 * 电话服务未准备之前默认实现：每个方法只在 error 级别打日志，蓝牙状态、联系人、通话记录和
 * 回调都不会被保存
 */
public class UnpreparedPhoneServer extends PhoneServerInterface.Stub {
    /**
     * Every error line from this class uses this tag.
     */
    private static final String TAG = "UnpreparedPhoneServer";

    @Override
    public void registerCallback(String moduleName, String packageName, PhoneCallbackInterface cb) throws RemoteException {
        // The callback is only logged through its toString, so any later phone events reach
        // nobody.
        AILog.e(TAG, "registerCallback with: moduleName = " + moduleName + ", packageName = " + packageName + ", cb = " + cb);
    }

    @Override
    public void unregisterCallback(String moduleName, String packageName, PhoneCallbackInterface cb) throws RemoteException {
        AILog.e(TAG, "unregisterCallback with: moduleName = " + moduleName + ", packageName = " + packageName + ", cb = " + cb);
    }

    @Override
    public void setBTDeviceState(String deviceId, boolean isConnected) throws RemoteException {
        // The connection flag is logged but not stored, so no later call can read it.
        AILog.e(TAG, "setBTDeviceState with: deviceId = " + deviceId + ", isConnected = " + isConnected);
    }

    @Override
    public void updateSyncState(String syncState) throws RemoteException {
        AILog.e(TAG, "updateSyncState with: syncState = " + syncState);
    }

    @Override
    public void syncContacts(String contactsJsonArray) throws RemoteException {
        // The whole JSON text goes into the log, so its length grows with the contact list.
        AILog.e(TAG, "syncContacts with: contacts = " + contactsJsonArray);
    }

    @Override
    public void syncBigContacts(List<ContactsInfo> contacts) throws RemoteException {
        // Only the list size is logged, and a null list counts as 0, so the contacts themselves
        // never appear in the log.
        AILog.e(TAG, "syncBigContacts with: size = " + (contacts == null ? 0 : contacts.size()));
    }

    @Override
    public void clearContacts() throws RemoteException {
        // Nothing was stored, so there is nothing to clear and the call only logs.
        AILog.e(TAG, "clearContacts");
    }

    @Override
    public void syncCallRecords(String callRecordsJsonArray, boolean isAdd) throws RemoteException {
        // isAdd is logged but does not change anything, because no records are kept to add to or
        // replace.
        AILog.e(TAG, "syncCallRecords with: callRecords = " + callRecordsJsonArray + ", isAdd = " + isAdd);
    }

    @Override
    public void clearCallRecords() throws RemoteException {
        AILog.e(TAG, "clearCallRecords");
    }

    @Override
    public void incomingCallRing(String name, String number) throws RemoteException {
        // Name and number are written to the error log exactly as given, and null values appear as
        // the text null.
        AILog.e(TAG, "incomingCallRing with: name = " + name + ", number = " + number);
    }

    @Override
    public void outgoingCallRing(String name, String number) throws RemoteException {
        AILog.e(TAG, "outgoingCallRing with: name = " + name + ", number = " + number);
    }

    @Override
    public void callOffHook() throws RemoteException {
        // Call state changes such as off hook, end and failure are logged one line each and then
        // dropped.
        AILog.e(TAG, "callOffHook");
    }

    @Override
    public void callEnd() throws RemoteException {
        AILog.e(TAG, "callEnd");
    }

    @Override
    public void callFailed(String name, String number) throws RemoteException {
        AILog.e(TAG, "callFailed with: name = " + name + ", number = " + number);
    }

    @Override
    public void enterMainPage() throws RemoteException {
        // Even this navigation request only produces a log line.
        AILog.e(TAG, "enterMainPage");
    }
}
