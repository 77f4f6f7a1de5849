package com.quavador.integrate.contract.business.account;

import com.quavador.integrate.contract.business.account.AccountCallbackInterface;

interface AccountServerInterface {
    void registerCallback(String moduleName, String packageName, AccountCallbackInterface cb);
    void unRegisterCallback(String moduleName, String packageName, AccountCallbackInterface cb);
    void register(String userId, String word);
    void use(String userId, String word);
    void stop();
    void unRegister(String userId, String word);
    String onCmdProc(String jsonCmd);
}
