package com.quavador.integrate.contract.speech;

import com.quavador.integrate.contract.speech.CommandWord;
import com.quavador.integrate.contract.system.ControlResponse;

interface SpeechCallbackInterface {
    void onListeningStart();
    void onListeningEnd();
    void onRecognitionStart();
    void onRecognitionEnd();
    void onContextInput(String contextData);
    void onContextRealTimeInput(String shortContext);
    void onContextOutput(String context);
    void onInteractionStart(String reason);
    void onInteractionStartGender(String reason, String gender);
    void onInteractionEnd(String reason);
    void onTtsBeginning(String id);
    void onTtsEnd(String id, int errorCode);
    void onTtsError(String id, String error);
    void onTtsResourceUpdated(String state);
    ControlResponse onCommandTriggered(String token, String action, in CommandWord commandWord);
    ControlResponse onCmdWakeUpTriggered(String token, String action, String pinyin);
    void onInitialize(String messageId);
    String onSelect(String messageId, String action);
    void onInterrupted(String messageId, int errorCode, String errorMsg);
    String onFailed(String messageId, int errorCode, String errorMsg);
    void onWakeUpWordUpdated(String generalWakeUpJson);
    void onWakeUpWordError(int errorCode, String errorMsg);
}
