/*
 * Stands in for the account service whenever AiAccountManager has no usable remote server. Each
 * method only logs an error under its own tag and returns without contacting any service or
 * throwing RemoteException. onCmdProc returns an empty string, so callers that parse the reply
 * fall through to their own error handling.
 */
package com.quavador.integrate.api.business.account;

import android.os.RemoteException;

import com.quavador.integrate.contract.business.account.AccountCallbackInterface;
import com.quavador.integrate.contract.business.account.AccountServerInterface;
import com.quavador.lyra.ailog.AILog;

public class UnpreparedAccountServer extends AccountServerInterface.Stub {

    private static final String TAG = "UnpreparedAccountServer";

    @Override
    public void registerCallback(String moduleName, String packageName, AccountCallbackInterface accountCallback) throws RemoteException {
        AILog.e(TAG, "registerCallback: ");
    }

    @Override
    public void unRegisterCallback(String moduleName, String packageName, AccountCallbackInterface accountCallback) throws RemoteException {
        AILog.e(TAG, "unRegisterCallback: ");
    }

    @Override
    public void register(String userId, String word) throws RemoteException {
        AILog.e(TAG, "register");
    }

    @Override
    public void use(String userId, String word) throws RemoteException {
        AILog.e(TAG, "use");
    }

    @Override
    public void stop() throws RemoteException {
        AILog.e(TAG, "stop");
    }

    @Override
    public void unRegister(String userId, String word) throws RemoteException {
        AILog.e(TAG, "unRegister");
    }

    @Override
    public String onCmdProc(String jsonCmd) throws RemoteException {
        AILog.e(TAG, "onCmdProc: ");
        return "";
    }
}
