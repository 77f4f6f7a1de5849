package com.quavador.integrate.contract.phone;

interface PhoneCallbackInterface {
    String onBluetoothNameGet();
    boolean onBluetoothStateGet();
    void onIncomingCallAccept();
    void onIncomingCallReject();
    void onHangup();
    void onDialing(String name, String number);
    void onDialCancel();
    void onBluetoothSettingOpen();
    String onContactsSynced(boolean isSuccess);
}
