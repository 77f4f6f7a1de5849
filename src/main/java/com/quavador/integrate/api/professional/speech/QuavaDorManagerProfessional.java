/*
 * Client-side manager for the remote professional speech service. acquireBinder obtains the
 * "speech.pro" binder from BinderPoolHolder and wraps it as SpeechServerInterfacePro. Every
 * request goes through getAidlServer, which hands back UnpreparedSpeechServerProfessional whenever
 * that server is unusable, so calls then only log. startAsr records listener-bearing intents in
 * mapOfAsr and registers one shared SpeechCallbackProImpl for "speech.asr". The inner class routes
 * service callbacks to the matching listener by ASR id. acquireBinder and serverDied both work
 * under binderServiceLock.
 */
package com.quavador.integrate.api.professional.speech;

import android.os.IInterface;
import android.os.RemoteException;
import android.text.TextUtils;

import com.quavador.integrate.contract.internal.binder.AbstractMaintainableManager;
import com.quavador.integrate.contract.internal.binder.BinderPoolHolder;
import com.quavador.integrate.contract.internal.context.IntegrateContext;
import com.quavador.integrate.contract.professional.speech.SpeechCallbackInterfacePro;
import com.quavador.integrate.contract.professional.speech.SpeechServerInterfacePro;
import com.quavador.integrate.contract.professional.speech.TriggerAsrIntent;
import com.quavador.integrate.contract.professional.speech.listener.OnAsrTriggerListener;
import com.quavador.ipc.binder.AbstractMaintainableBinderUser;
import com.quavador.ipc.binder.AcquireResponse;
import com.quavador.ipc.binder.BinderDetector;
import com.quavador.lyra.ailog.AILog;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class QuavaDorManagerProfessional extends AbstractMaintainableManager {

    private static final String TAG = "QuavaDorManagerProfessional";
    /**
     * Key is the ASR id. An entry is added in startAsr when the intent has a listener and removed
     * on onFileEncodeCompleted. Synchronized, since the app's thread and binder threads use it.
     */
    private Map<String, TriggerAsrIntent> mapOfAsr = Collections.synchronizedMap(new HashMap<String, TriggerAsrIntent>());
    /**
     * Volatile so that getAidlServer, which takes no lock, sees the value written or cleared under
     * binderServiceLock.
     */
    private volatile SpeechServerInterfacePro speechServerPro;
    /**
     * One callback object serves every ASR session. It is replaced with a new
     * SpeechCallbackProImpl whenever BinderDetector reports it dead, both in changeListener and in
     * acquireBinder.
     */
    private SpeechCallbackInterfacePro speechCallbackPro;

    private QuavaDorManagerProfessional() {
        this(TAG);
    }

    /**
     * The tag is handed to the superclass. The private no-arg constructor passes TAG.
     */
    protected QuavaDorManagerProfessional(String tag) {
        super(tag);
    }

    public static QuavaDorManagerProfessional getInstance() {
        return SingletonHolder.sInstance;
    }

    /**
     * Holder idiom: sInstance is created when this class is first loaded, on the first
     * getInstance, and JVM class initialization makes that happen once even across threads.
     */
    private static class SingletonHolder {
        private static final QuavaDorManagerProfessional sInstance = new QuavaDorManagerProfessional();
    }

    /**
     * 触发ASR
     *
     * @throws IllegalArgumentException 设置了监听器但id为空时抛出
     */
    public void startAsr(TriggerAsrIntent info) throws IllegalArgumentException {
        AILog.d(TAG, "startAsr with: info = " + info);
        // Only intents with a listener are tracked and trigger callback registration. Those
        // without one are still sent to the server, with hasCallback false.
        OnAsrTriggerListener listener = info.getListener();
        if (listener != null) {
            if (mapOfAsr == null) {
                mapOfAsr = Collections.synchronizedMap(new HashMap<String, TriggerAsrIntent>());
            }
            // Checked before put, so an intent rejected here leaves the map unchanged and
            // registers no callback.
            if (TextUtils.isEmpty(info.getId())) {
                throw new IllegalArgumentException("TriggerAsrIntent gets empty id");
            }
            // A repeated id replaces the earlier intent. changeListener registers again on every
            // listener-bearing start, not only the first.
            mapOfAsr.put(info.getId(), info);
            changeListener("speech.asr", true);
        }
        try {
            // hasCallback is true exactly when the intent was tracked above. A RemoteException is
            // printed and not reported to the caller.
            getAidlServer().startAsr(info, info.getListener() != null);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    /**
     * 停止ASR
     */
    public void stopAsr(String id) {
        AILog.d(TAG, "stopAsr with: id = " + id);
        try {
            // Does not touch mapOfAsr. A tracked entry is removed only when onFileEncodeCompleted
            // arrives for its id.
            getAidlServer().stopAsr(id);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    /**
     * TTS接口
     */
    public void readText(String text) {
        AILog.d(TAG, "readText with: text = " + text);
        try {
            getAidlServer().readText(text);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    /**
     * TTS接口-不唤醒
     */
    public void readTextNoWakeUp(String text) {
        // Same path as readText but with no log here. When no server is ready, the unprepared stub
        // logs the text instead.
        try {
            getAidlServer().readTextNoWakeUp(text);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    /**
     * Each method looks up the intent by id and forwards the event to its listener on the binder
     * thread that delivered the call. Ids that are not tracked are logged as warnings and dropped.
     */
    private class SpeechCallbackProImpl extends SpeechCallbackInterfacePro.Stub {

        @Override
        public void onAsrBeginning(String id) throws RemoteException {
            AILog.d(TAG, "onAsrBeginning with: id = " + id);
            // containsKey and get are separate calls on the synchronized map. The null check on
            // the result covers an entry removed between them.
            if (mapOfAsr.containsKey(id)) {
                TriggerAsrIntent asrIntent = mapOfAsr.get(id);
                if (asrIntent != null) {
                    OnAsrTriggerListener callback = asrIntent.getListener();
                    if (callback != null) {
                        callback.onAsrBeginning(id);
                    }
                }
            } else {
                AILog.w(TAG, "not found TriggerAsrIntent by id[%s]", id);
            }
        }

        @Override
        public void onAsrEnd(String id) throws RemoteException {
            AILog.d(TAG, "onAsrEnd with: id = " + id);
            if (mapOfAsr.containsKey(id)) {
                TriggerAsrIntent asrIntent = mapOfAsr.get(id);
                if (asrIntent != null) {
                    OnAsrTriggerListener callback = asrIntent.getListener();
                    if (callback != null) {
                        callback.onAsrEnd(id);
                    }
                }
            } else {
                AILog.w(TAG, "not found TriggerAsrIntent by id[%s]", id);
            }
        }

        @Override
        public void onAsrError(String id, String errorInfo) throws RemoteException {
            AILog.d(TAG, "onAsrError with: id = " + id + ", errorInfo = " + errorInfo);
            if (mapOfAsr.containsKey(id)) {
                TriggerAsrIntent asrIntent = mapOfAsr.get(id);
                if (asrIntent != null) {
                    OnAsrTriggerListener callback = asrIntent.getListener();
                    if (callback != null) {
                        callback.onAsrError(id, errorInfo);
                    }
                }
            } else {
                AILog.w(TAG, "not found TriggerAsrIntent by id[%s]", id);
            }
        }

        @Override
        public void onPartialResults(String id, String context) throws RemoteException {
            AILog.d(TAG, "onPartialResults with: id = " + id + ", context = " + context);
            if (mapOfAsr.containsKey(id)) {
                TriggerAsrIntent asrIntent = mapOfAsr.get(id);
                if (asrIntent != null) {
                    OnAsrTriggerListener callback = asrIntent.getListener();
                    if (callback != null) {
                        callback.onPartialResults(id, context);
                    }
                }
            } else {
                AILog.w(TAG, "not found TriggerAsrIntent by id[%s]", id);
            }
        }

        @Override
        public void onFinalResults(String id, String context) throws RemoteException {
            AILog.d(TAG, "onFinalResults with: id = " + id + ", context = " + context);
            if (mapOfAsr.containsKey(id)) {
                TriggerAsrIntent asrIntent = mapOfAsr.get(id);
                if (asrIntent != null) {
                    OnAsrTriggerListener callback = asrIntent.getListener();
                    if (callback != null) {
                        callback.onFinalResults(id, context);
                    }
                }
            } else {
                AILog.w(TAG, "not found TriggerAsrIntent by id[%s]", id);
            }
        }

        @Override
        public void onRmsChanged(String id, float volume) throws RemoteException {
            AILog.d(TAG, "onRmsChanged with: id = " + id + ", volume = " + volume);
            if (mapOfAsr.containsKey(id)) {
                TriggerAsrIntent asrIntent = mapOfAsr.get(id);
                if (asrIntent != null) {
                    OnAsrTriggerListener callback = asrIntent.getListener();
                    if (callback != null) {
                        callback.onRmsChanged(id, volume);
                    }
                }
            } else {
                AILog.w(TAG, "not found TriggerAsrIntent by id[%s]", id);
            }
        }

        @Override
        public void onFileEncodeCompleted(String id) throws RemoteException {
            AILog.d(TAG, "onFileEncodeCompleted with: id = " + id);
            // The listener gets this event before its entry is removed below, so it is the last
            // callback that id can receive.
            if (mapOfAsr.containsKey(id)) {
                TriggerAsrIntent asrIntent = mapOfAsr.get(id);
                if (asrIntent != null) {
                    OnAsrTriggerListener callback = asrIntent.getListener();
                    if (callback != null) {
                        callback.onFileEncodeCompleted(id);
                    }
                }
            } else {
                AILog.w(TAG, "not found TriggerAsrIntent by id[%s]", id);
            }
            if (mapOfAsr != null) {
                // When the last tracked session ends, the callback is unregistered for
                // "speech.asr". The next startAsr with a listener registers it again; the lock keeps
                // a new entry from slipping in between the removal and the unregistering.
                synchronized (mapOfAsr) {
                    mapOfAsr.remove(id);
                    // Example: with "a" and "b" tracked, completing "a" leaves size 1 and the
                    // callback stays registered. Completing "b" leaves 0 and unregisters it.
                    if (mapOfAsr.size() <= 0) {
                        changeListener("speech.asr", false);
                    }
                }
            }
        }
    }


    /**
     * true registers the shared callback for moduleName and false unregisters it. The callback is
     * rebuilt first if it has died, and failures from either call are printed so the caller
     * carries on.
     */
    private void changeListener(String moduleName, boolean registerOrNot) {
        if (BinderDetector.isBinderDied(speechCallbackPro)) {
            speechCallbackPro = new SpeechCallbackProImpl();
        }
        try {
            if (registerOrNot) {
                // The package name comes from IntegrateContext, which AiLitProfessional.initialize
                // supplied.
                getAidlServer().registerCallback(moduleName, IntegrateContext.getInstance().getPackageName(), speechCallbackPro);
            } else {
                getAidlServer().unregisterCallback(moduleName, IntegrateContext.getInstance().getPackageName(), speechCallbackPro);
            }
        } catch (RemoteException | NullPointerException e) {
            e.printStackTrace();
        }
    }


    /**
     * Reads the volatile field once, so the null check and the return refer to the same reference
     * even if serverDied clears it meanwhile. Each fallback call builds a new unprepared stub.
     */
    private SpeechServerInterfacePro getAidlServer() {
        SpeechServerInterfacePro server = speechServerPro;
        if (canInvokeRemoteCall() && server != null) {
            return server;
        }
        return new UnpreparedSpeechServerProfessional();
    }

    @Override
    protected IInterface getIInterface() {
        // Null before the first successful acquireBinder and again after serverDied.
        return speechServerPro;
    }

    @Override
    protected boolean registerCachedListener() {
        // Reports success without re-registering anything. The ASR callback is registered again
        // only by the next startAsr that carries a listener.
        AILog.d(TAG, "registerCachedListener");
        return true;
    }

    @Override
    protected void acquireBinder() {
        AILog.d(TAG, "acquireBinder");
        synchronized (binderServiceLock) {
            AILog.v(TAG, "acquireBinder: sync begin");
            // On a null response, serviceBinder, isAssemble and speechServerPro keep their
            // previous values.
            AcquireResponse acquireResponse = BinderPoolHolder.getInstance().acquireBinder("speech.pro");
            if (acquireResponse != null) {
                serviceBinder = acquireResponse.getBinder();
                isAssemble = isAssemble(acquireResponse.getResponseCode());
                try {
                    // Only a live binder gets a death recipient and becomes the server. Otherwise
                    // speechServerPro is not reassigned.
                    if (BinderDetector.isBinderAlive(serviceBinder)) {
                        // Linked before the interface is published, so a death from here on
                        // reaches the recipient.
                        serviceBinder.linkToDeath(new AbstractMaintainableBinderUser.MaintainDeathRecipient(TAG), 0);
                        speechServerPro = SpeechServerInterfacePro.Stub.asInterface(serviceBinder);
                        // Ensures the callback used in later registrations with the new server is
                        // alive.
                        if (BinderDetector.isBinderDied(speechCallbackPro)) {
                            speechCallbackPro = new SpeechCallbackProImpl();
                        }
                    }
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }
            AILog.v(TAG, "acquireBinder: sync end");
        }
    }

    @Override
    protected void serverDied() {
        synchronized (binderServiceLock) {
            // The superclass runs first under the same lock acquireBinder uses. Clearing both
            // fields then makes getAidlServer fall back to the unprepared stub.
            super.serverDied();
            serviceBinder = null;
            speechServerPro = null;
        }
    }

}
