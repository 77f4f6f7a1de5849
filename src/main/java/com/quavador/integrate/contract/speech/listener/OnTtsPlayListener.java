package com.quavador.integrate.contract.speech.listener;

/**
 * TTS 播报状态回调，id 为播报的 utteranceId
 */
public interface OnTtsPlayListener {

    void onPlayBeginning(String id);

    void onPlayEnd(String id, int errorCode);

    void onPlayError(String id, String error);
}
