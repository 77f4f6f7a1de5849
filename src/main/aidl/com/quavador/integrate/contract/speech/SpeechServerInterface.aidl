package com.quavador.integrate.contract.speech;

import com.quavador.integrate.contract.speech.SpeechCallbackInterface;
import com.quavador.integrate.contract.speech.CommandWord;
import com.quavador.integrate.contract.speech.CommandWakeUp;
import com.quavador.integrate.contract.speech.GeneralWakeUp;
import com.quavador.integrate.contract.speech.SpeakInfo;

interface SpeechServerInterface {
    void registerCallback(String moduleName, String packageName, SpeechCallbackInterface cb);
    void unregisterCallback(String moduleName, String packageName, SpeechCallbackInterface cb);
    void setVoiceWakeUpEnable(boolean enable);
    String getTtsResource();
    void setTtsResource(String newResource);
    float getTtsSpeed();
    void setTtsSpeed(float speed);
    boolean reportNotification(String notificationJson);
    boolean cancelNotification(String id);
    List<GeneralWakeUp> getMajorWakeUpWord();
    boolean setMinorWakeUpWord(in GeneralWakeUp minorWakeUpWord);
    List<GeneralWakeUp> getMinorWakeUpWord();
    void startInteraction();
    void stopInteraction(String reason);
    void toggleInteraction(String reason);
    String speak(in SpeakInfo speakInfo, boolean hasCallback);
    void shutUp(String utteranceId);
    boolean addCommandWord(String token, in List<CommandWord> commands);
    boolean removeCommandWord(in List<CommandWord> commands);
    boolean addCommandWakeUp(String token, in List<CommandWakeUp> words);
    boolean removeCommandWakeUp(in String[] actions);
    boolean removeCommandWakeUpList(in List<CommandWakeUp> list);
    boolean setMajorWakeUpWord(in List<GeneralWakeUp> majorWakeUpWords);
    boolean setThresholdCoefficient(float major, float minor, float shortcut, float command, float customize);
    void releaseCmd(String packageName);
    boolean addCommandWakeUpJson(String token, String cmdWakeupPlusJsonArray);
    boolean removeCommandWakeUpJson(String token, String cmdWakeupJsonArray);
}
