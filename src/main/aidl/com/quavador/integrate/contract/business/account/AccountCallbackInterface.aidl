package com.quavador.integrate.contract.business.account;

interface AccountCallbackInterface {
    void onState(String state);
    void onError(String error);
    void onResults(String result);
    void onEvent(String jsonEvent);
}
