package com.quavador.integrate.contract.professional.speech.listener;

/**
 * 专业版识别(ASR)回调，id 为 TriggerAsrIntent 的 id
 */
public interface OnAsrTriggerListener {

    void onAsrBeginning(String id);

    void onAsrEnd(String id);

    void onAsrError(String id, String errorInfo);

    void onPartialResults(String id, String context);

    void onFinalResults(String id, String context);

    void onRmsChanged(String id, float volume);

    void onFileEncodeCompleted(String id);
}
