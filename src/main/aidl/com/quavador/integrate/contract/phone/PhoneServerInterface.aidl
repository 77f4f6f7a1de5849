package com.quavador.integrate.contract.phone;

import com.quavador.integrate.contract.phone.PhoneCallbackInterface;
import com.quavador.integrate.contract.phone.ContactsInfo;

interface PhoneServerInterface {
    void registerCallback(String moduleName, String packageName, PhoneCallbackInterface cb);
    void unregisterCallback(String moduleName, String packageName, PhoneCallbackInterface cb);
    void setBTDeviceState(String deviceId, boolean isConnected);
    void updateSyncState(String syncState);
    void syncContacts(String contactsJsonArray);
    void syncBigContacts(in List<ContactsInfo> contacts);
    void clearContacts();
    void syncCallRecords(String callRecordsJsonArray, boolean isAdd);
    void clearCallRecords();
    void incomingCallRing(String name, String number);
    void outgoingCallRing(String name, String number);
    void callOffHook();
    void callEnd();
    void callFailed(String name, String number);
    void enterMainPage();
}
