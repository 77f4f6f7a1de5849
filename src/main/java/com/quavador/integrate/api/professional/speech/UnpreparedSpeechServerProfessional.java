package com.quavador.integrate.api.professional.speech;

import android.os.RemoteException;

import com.quavador.integrate.contract.professional.speech.SpeechCallbackInterfacePro;
import com.quavador.integrate.contract.professional.speech.SpeechServerInterfacePro;
import com.quavador.integrate.contract.professional.speech.TriggerAsrIntent;
import com.quavador.lyra.ailog.AILog;

/**
 * Placeholder server used while the remote service cannot be called. Every method only logs at
 * error level and never throws, so requests are dropped, not queued. getAidlServer creates a fresh
 * instance each time, so this class holds no state.
 */
public class UnpreparedSpeechServerProfessional extends SpeechServerInterfacePro.Stub {
    private static final String TAG = "UnpreparedSpeechServerProfessional";

    @Override
    public void registerCallback(String moduleName, String packageName, SpeechCallbackInterfacePro cb) throws RemoteException {
        AILog.e(TAG, "registerCallback with: moduleName = " + moduleName + ", packageName = " + packageName + ", cb = " + cb);
    }

    @Override
    public void unregisterCallback(String moduleName, String packageName, SpeechCallbackInterfacePro cb) throws RemoteException {
        AILog.e(TAG, "unregisterCallback with: moduleName = " + moduleName + ", packageName = " + packageName + ", cb = " + cb);
    }

    @Override
    public void startAsr(TriggerAsrIntent info, boolean hasCallback) throws RemoteException {
        AILog.e(TAG, "startAsr with: info = " + info + ", hasCallback = " + hasCallback);
    }

    @Override
    public void stopAsr(String id) throws RemoteException {
        AILog.e(TAG, "stopAsr with: id = " + id);
    }

    @Override
    public void readText(String text) throws RemoteException {
        AILog.e(TAG, "readText with: text = " + text);
    }

    @Override
    public void readTextNoWakeUp(String text) throws RemoteException {
        AILog.e(TAG, "readTextNoWakeUp with: text = " + text);
    }
}
