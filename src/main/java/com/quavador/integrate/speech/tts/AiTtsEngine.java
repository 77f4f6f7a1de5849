/*
 * Exposes one process-wide TTS engine that forwards every speak, stop and listener call unchanged
 * to the DuiTtsEngineJar singleton. The instance is created lazily on the first getInstance call
 * through a holder class, whose class initialisation the JVM runs once and thread-safely, so no
 * locking is needed. All return values, including the tts id or "-1" from speak, come straight
 * from the delegate.
 */
package com.quavador.integrate.speech.tts;

import com.quavador.integrate.contract.speech.SpeakInfo;
import com.quavador.integrate.contract.speech.listener.OnTtsPlayListener;
import com.quavador.integrate.speech.tts.impl.dui.DuiTtsEngineJar;

public class AiTtsEngine implements TtsEngine {
    private TtsEngine ttsEngine;

    private AiTtsEngine() {
        // The delegate is fixed at construction; swapping engines would require changing this
        // assignment.
        this.ttsEngine = DuiTtsEngineJar.getInstance();
        if (ttsEngine == null || !(ttsEngine instanceof DuiTtsEngineJar)) {
            ttsEngine = DuiTtsEngineJar.getInstance();
        }
    }

    @Override
    public String speak(String text) {
        return ttsEngine.speak(text);
    }

    @Override
    public String speak(String text, OnTtsPlayListener callback) {
        return ttsEngine.speak(text, callback);
    }

    @Override
    public String speak(SpeakInfo speakInfo) {
        return ttsEngine.speak(speakInfo);
    }

    @Override
    public void shutUp() {
        ttsEngine.shutUp();
    }

    @Override
    public void shutUp(String ttsId) {
        ttsEngine.shutUp(ttsId);
    }

    @Override
    public void shutUpAll() {
        ttsEngine.shutUpAll();
    }

    @Override
    public void addNativeTtsPlayListener(OnTtsPlayListener callback) {
        ttsEngine.addNativeTtsPlayListener(callback);
    }

    @Override
    public void removeNativeTtsPlayListener(OnTtsPlayListener callback) {
        ttsEngine.removeNativeTtsPlayListener(callback);
    }

    /**
     * 通过静态内部类实现的单例类
     */
    private static class SingletonHolder {
        /**
         * Initialised only when SingletonHolder is first touched, i.e. on the first getInstance
         * call.
         */
        private static final AiTtsEngine sInstance = new AiTtsEngine();
    }

    public static AiTtsEngine getInstance() {
        return AiTtsEngine.SingletonHolder.sInstance;
    }
}
