package com.quavador.integrate.contract.professional.speech;

interface SpeechCallbackInterfacePro {
    void onAsrBeginning(String id);
    void onAsrEnd(String id);
    void onAsrError(String id, String errorInfo);
    void onPartialResults(String id, String text);
    void onFinalResults(String id, String text);
    void onRmsChanged(String id, float volume);
    void onFileEncodeCompleted(String id);
}
