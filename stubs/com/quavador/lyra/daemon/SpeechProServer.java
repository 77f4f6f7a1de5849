package com.quavador.lyra.daemon;

import android.os.RemoteCallbackList;
import android.os.RemoteException;

import com.quavador.integrate.contract.professional.speech.SpeechCallbackInterfacePro;
import com.quavador.integrate.contract.professional.speech.SpeechServerInterfacePro;
import com.quavador.integrate.contract.professional.speech.TriggerAsrIntent;
import com.quavador.lyra.ailog.AILog;

import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for the host app's professional speech server (module "speech.pro" of
 * {@code com.quavador.lyra.daemon}), which is not part of this project. It keeps the ASR requests
 * by id, the texts it was asked to read and the callbacks registered per module ("speech.asr").
 * The methods after the AIDL ones let a test play the host's recogniser: each ASR event reaches
 * the "speech.asr" callbacks.
 */
public class SpeechProServer extends SpeechServerInterfacePro.Stub {
    private static final String TAG = "SpeechProServer";

    private final Map<String, RemoteCallbackList<SpeechCallbackInterfacePro>> callbacks = new ConcurrentHashMap<>();
    /**
     * ASR requests running, by id.
     */
    private final Map<String, TriggerAsrIntent> asrRequests = new ConcurrentHashMap<>();
    private final List<String> textsRead = new CopyOnWriteArrayList<>();
    private final List<String> textsReadNoWakeUp = new CopyOnWriteArrayList<>();

    @Override
    public void registerCallback(String moduleName, String packageName, SpeechCallbackInterfacePro cb) throws RemoteException {
        AILog.d(TAG, "registerCallback with: moduleName = " + moduleName + ", packageName = " + packageName);
        callbacks.putIfAbsent(moduleName, new RemoteCallbackList<SpeechCallbackInterfacePro>());
        callbacks.get(moduleName).register(cb, packageName);
    }

    @Override
    public void unregisterCallback(String moduleName, String packageName, SpeechCallbackInterfacePro cb) throws RemoteException {
        AILog.d(TAG, "unregisterCallback with: moduleName = " + moduleName + ", packageName = " + packageName);
        RemoteCallbackList<SpeechCallbackInterfacePro> list = callbacks.get(moduleName);
        if (list != null) {
            list.unregister(cb);
        }
    }

    @Override
    public void startAsr(TriggerAsrIntent info, boolean hasCallback) throws RemoteException {
        AILog.d(TAG, "startAsr with: info = " + info + ", hasCallback = " + hasCallback);
        asrRequests.put(info.getId(), info);
    }

    @Override
    public void stopAsr(String id) throws RemoteException {
        AILog.d(TAG, "stopAsr with: id = " + id);
        if (id != null) {
            asrRequests.remove(id);
        }
    }

    @Override
    public void readText(String text) throws RemoteException {
        AILog.d(TAG, "readText with: text = " + text);
        textsRead.add(text);
    }

    @Override
    public void readTextNoWakeUp(String text) throws RemoteException {
        AILog.d(TAG, "readTextNoWakeUp with: text = " + text);
        textsReadNoWakeUp.add(text);
    }

    // ---- the host's recogniser, played by a test ----

    public void asrBegan(final String id) {
        broadcast(cb -> cb.onAsrBeginning(id));
    }

    public void asrEnded(final String id) {
        broadcast(cb -> cb.onAsrEnd(id));
    }

    public void asrFailed(final String id, final String errorInfo) {
        broadcast(cb -> cb.onAsrError(id, errorInfo));
    }

    public void partialResults(final String id, final String text) {
        broadcast(cb -> cb.onPartialResults(id, text));
    }

    public void finalResults(final String id, final String text) {
        broadcast(cb -> cb.onFinalResults(id, text));
    }

    public void rmsChanged(final String id, final float volume) {
        broadcast(cb -> cb.onRmsChanged(id, volume));
    }

    /**
     * The recording of the request is written out, which ends the request.
     */
    public void fileEncodeCompleted(final String id) {
        asrRequests.remove(id);
        broadcast(cb -> cb.onFileEncodeCompleted(id));
    }

    // ---- what the host holds ----

    public TriggerAsrIntent getAsrRequest(String id) {
        return asrRequests.get(id);
    }

    public List<String> getTextsRead() {
        return Collections.unmodifiableList(textsRead);
    }

    public List<String> getTextsReadNoWakeUp() {
        return Collections.unmodifiableList(textsReadNoWakeUp);
    }

    private interface Event {
        void send(SpeechCallbackInterfacePro cb) throws RemoteException;
    }

    /**
     * Hands the event to each "speech.asr" callback, one at a time.
     */
    private void broadcast(Event event) {
        RemoteCallbackList<SpeechCallbackInterfacePro> list = callbacks.get("speech.asr");
        if (list == null) {
            AILog.w(TAG, "broadcast: nobody registered speech.asr");
            return;
        }
        synchronized (list) {
            int count = list.beginBroadcast();
            try {
                for (int i = 0; i < count; i++) {
                    try {
                        event.send(list.getBroadcastItem(i));
                    } catch (RemoteException e) {
                        AILog.w(TAG, "broadcast: to %s failed", list.getBroadcastCookie(i));
                    }
                }
            } finally {
                list.finishBroadcast();
            }
        }
    }
}
