/*
 * Implements the system service's binder stub with methods that only log their arguments at error
 * level and change no state, so isAccOn reports false however often setAccState(true) is called.
 * Callbacks, recorder requests, key events and back-car state are all logged and then dropped.
 */
package com.quavador.integrate.api.system;

import android.os.RemoteException;

import com.quavador.integrate.contract.system.SystemCallbackInterface;
import com.quavador.integrate.contract.system.SystemServerInterface;
import com.quavador.integrate.contract.system.mmi.bean.KeyEventInfo;
import com.quavador.integrate.contract.system.mmi.bean.KeyEventStrategy;
import com.quavador.lyra.ailog.AILog;

public class UnpreparedSystemServer extends SystemServerInterface.Stub {
    private static final String TAG = "UnpreparedSystemServer";


    /**
     * The callback is logged and not stored, so the server never calls back into it.
     */
    @Override
    public void registerCallback(String moduleName, String packageName, SystemCallbackInterface cb) throws RemoteException {
        AILog.e(TAG, "registerSystemCallback with: moduleName = " + moduleName + ", packageName = " + packageName + ", cb = " + cb);
    }

    @Override
    public void unregisterCallback(String moduleName, String packageName, SystemCallbackInterface cb) throws RemoteException {
        AILog.e(TAG, "unregisterSystemCallback with: moduleName = " + moduleName + ", packageName = " + packageName + ", cb = " + cb);
    }


    @Override
    public void setAccState(boolean accOn) throws RemoteException {
        AILog.e(TAG, "setACC with: accOn = " + accOn);

    }

    @Override
    public boolean isAccOn() throws RemoteException {
        AILog.e(TAG, "isAccOn: ");

        return false;
    }

    @Override
    public void startRecorder() throws RemoteException {
        AILog.e(TAG, "startRecorder");
    }

    @Override
    public void stopRecorder() throws RemoteException {
        AILog.e(TAG, "stopRecorder");
    }


    /**
     * The strategy and package name are logged and not applied, so key routing is left unchanged
     * by this call.
     */
    @Override
    public void setKeyEventStrategy(KeyEventStrategy keyEventStrategy, String packageName) throws RemoteException {
        AILog.e(TAG, "setKeyEventStrategy with: strategy = " + keyEventStrategy + ", packageName = " + packageName);

    }

    /**
     * The key event appears in the log through its own toString and is not dispatched anywhere.
     */
    @Override
    public void sendKeyEvent(KeyEventInfo keyEventInfo) throws RemoteException {
        AILog.e(TAG, "sendKeyEvent with: keyEventInfo = " + keyEventInfo);

    }

    @Override
    public void setBackCarState(boolean backCar) throws RemoteException {
        AILog.e(TAG, "setBackCarState with: backCar = " + backCar);
    }


}
