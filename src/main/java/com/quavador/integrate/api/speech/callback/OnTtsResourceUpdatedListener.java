package com.quavador.integrate.api.speech.callback;

/**
 * TTS 发音人资源变化监听
 */
public interface OnTtsResourceUpdatedListener {

    /**
     * @param newTtsResourceName 新的发音人资源
     */
    void onUpdated(String newTtsResourceName);

}
