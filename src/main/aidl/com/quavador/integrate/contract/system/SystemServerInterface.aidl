package com.quavador.integrate.contract.system;

import com.quavador.integrate.contract.system.SystemCallbackInterface;
import com.quavador.integrate.contract.system.mmi.bean.KeyEventInfo;
import com.quavador.integrate.contract.system.mmi.bean.KeyEventStrategy;

interface SystemServerInterface {
    void registerCallback(String moduleName, String packageName, SystemCallbackInterface cb);
    void unregisterCallback(String moduleName, String packageName, SystemCallbackInterface cb);
    void setAccState(boolean accOn);
    boolean isAccOn();
    void startRecorder();
    void stopRecorder();
    void setKeyEventStrategy(in KeyEventStrategy strategy, String packageName);
    void sendKeyEvent(in KeyEventInfo keyEventInfo);
    void setBackCarState(boolean backCar);
}
