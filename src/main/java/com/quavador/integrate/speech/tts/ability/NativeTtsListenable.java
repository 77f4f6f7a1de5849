/*
 * Declares adding and removing playback listeners that are not bound to any single speak request.
 */
package com.quavador.integrate.speech.tts.ability;

import com.quavador.integrate.contract.speech.listener.OnTtsPlayListener;

/**
 * TTS本地播放监听
 */
public interface NativeTtsListenable {
    /**
     * 获取TTS本地播放回调
     *
     * @param callback 结果回调
     */
    void addNativeTtsPlayListener(OnTtsPlayListener callback);

    void removeNativeTtsPlayListener(OnTtsPlayListener callback);

}
