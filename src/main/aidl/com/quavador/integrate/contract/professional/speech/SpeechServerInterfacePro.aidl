package com.quavador.integrate.contract.professional.speech;

import com.quavador.integrate.contract.professional.speech.SpeechCallbackInterfacePro;
import com.quavador.integrate.contract.professional.speech.TriggerAsrIntent;

interface SpeechServerInterfacePro {
    void registerCallback(String moduleName, String packageName, SpeechCallbackInterfacePro cb);
    void unregisterCallback(String moduleName, String packageName, SpeechCallbackInterfacePro cb);
    void startAsr(in TriggerAsrIntent info, boolean hasCallback);
    void stopAsr(String id);
    void readText(String text);
    void readTextNoWakeUp(String text);
}
