/*
 * Implements the speech service's binder stub with methods that only log their arguments at error
 * level and return fixed results, so a caller bound to it gets the same answer for every call.
 * List getters return null, string results are empty, the speed reads as zero and every boolean
 * operation reports false. No state is kept between calls, so registered callbacks are never
 * stored or invoked, and the order of calls makes no difference.
 */
package com.quavador.integrate.api.speech;

import android.os.RemoteException;

import com.quavador.integrate.contract.speech.CommandWakeUp;
import com.quavador.integrate.contract.speech.CommandWord;
import com.quavador.integrate.contract.speech.GeneralWakeUp;
import com.quavador.integrate.contract.speech.SpeakInfo;
import com.quavador.integrate.contract.speech.SpeechCallbackInterface;
import com.quavador.integrate.contract.speech.SpeechServerInterface;
import com.quavador.lyra.ailog.AILog;

import java.util.Arrays;
import java.util.List;

/**
 * Extending the generated Stub makes each instance a Binder that a service can hand out from
 * onBind; every override below must keep the signature declared by SpeechServerInterface.
 */
public class UnpreparedSpeechServer extends SpeechServerInterface.Stub {
    private static final String TAG = "UnpreparedSpeechServer";

    /**
     * The callback is logged and not kept, so nothing will ever be delivered to it from this
     * server, and unregistering has nothing to remove.
     */
    @Override
    public void registerCallback(String moduleName, String packageName, SpeechCallbackInterface cb) throws RemoteException {
        AILog.e(TAG, "registerCustomizeCallback with: moduleName = " + moduleName + ", packageName = " + packageName + ", cb = " + cb);
    }

    @Override
    public void unregisterCallback(String moduleName, String packageName, SpeechCallbackInterface cb) throws RemoteException {
        AILog.e(TAG, "unregisterCustomizeCallback with: moduleName = " + moduleName + ", packageName = " + packageName + ", cb = " + cb);

    }

    @Override
    public void setVoiceWakeUpEnable(boolean enable) throws RemoteException {
        AILog.e(TAG, "setVoiceWakeUpEnable with: enable = " + enable);

    }

    /**
     * An empty string is returned rather than null, so a caller that compares or prints the
     * resource name will not meet a null here.
     */
    @Override
    public String getTtsResource() throws RemoteException {
        AILog.e(TAG, "getTtsResource");
        return "";
    }

    @Override
    public void setTtsResource(String newResource) throws RemoteException {
        AILog.e(TAG, "setTtsResource with: resourceName = " + newResource);

    }

    /**
     * The zero is read from no engine and is the same on every call, whatever setTtsSpeed received
     * before.
     */
    @Override
    public float getTtsSpeed() throws RemoteException {
        AILog.e(TAG, "getTtsSpeed");
        return 0;
    }

    @Override
    public void setTtsSpeed(float speed) throws RemoteException {
        AILog.e(TAG, "setTtsSpeed with: newSpeed = " + speed);

    }

    /**
     * The notification JSON is logged whole and never parsed, so malformed JSON causes no error;
     * false tells the caller it was not accepted.
     */
    @Override
    public boolean reportNotification(String notificationJson) throws RemoteException {
        AILog.e(TAG, "reportNotification with: notification = " + notificationJson);
        return false;
    }

    @Override
    public boolean cancelNotification(String id) throws RemoteException {
        AILog.e(TAG, "cancelNotification with: id = " + id);
        return false;
    }

    /**
     * Null is returned, not an empty list, so a caller that iterates the result must check for
     * null first; the minor word getter behaves the same way.
     */
    @Override
    public List<GeneralWakeUp> getMajorWakeUpWord() throws RemoteException {
        AILog.e(TAG, "getMajorWakeUpWord");

        return null;
    }

    @Override
    public boolean setMinorWakeUpWord(GeneralWakeUp minorWakeUpWord) throws RemoteException {
        AILog.e(TAG, "setMinorWakeUpWord with: minorWakeUpWord = " + minorWakeUpWord);

        return false;
    }

    @Override
    public List<GeneralWakeUp> getMinorWakeUpWord() throws RemoteException {
        AILog.e(TAG, "getMinorWakeUpWord");

        return null;
    }

    @Override
    public void startInteraction() throws RemoteException {
        AILog.e(TAG, "startInteraction");

    }

    @Override
    public void stopInteraction(String reason) throws RemoteException {
        AILog.e(TAG, "stopInteraction with: reason = " + reason);

    }

    @Override
    public void toggleInteraction(String reason) throws RemoteException {
        AILog.e(TAG, "toggleInteraction");
    }

    /**
     * The empty string identifies no utterance, and hasCallback changes nothing because no
     * callback is held to report playback.
     */
    @Override
    public String speak(SpeakInfo speakInfo, boolean hasCallback) throws RemoteException {
        AILog.e(TAG, "speak with: speakInfo = " + speakInfo + ", hasCallback = " + hasCallback);
        return "";
    }

    @Override
    public void shutUp(String utteranceId) throws RemoteException {
        AILog.e(TAG, "shutUp with: id = " + utteranceId);

    }

    @Override
    public boolean addCommandWord(String token, List<CommandWord> lstOfCommand) throws RemoteException {
        AILog.e(TAG, "addCommandWord with: token = " + token + ", lstOfCommand = " + lstOfCommand);
        return false;
    }

    @Override
    public boolean removeCommandWord(List<CommandWord> lstOfCommand) throws RemoteException {
        AILog.e(TAG, "removeCommandWord with: lstOfCommand = " + lstOfCommand);
        return false;
    }

    @Override
    public boolean addCommandWakeUp(String token, List<CommandWakeUp> lstOfCmdWakeUp) throws RemoteException {
        AILog.e(TAG, "addCommandWakeUp with: token = " + token + ", lstOfCmdWakeUp = " + lstOfCmdWakeUp);

        return false;
    }

    /**
     * Arrays.toString renders the elements in the log, so an array holding a and b prints as [a,
     * b]; concatenating the array directly would print only its type and hash.
     */
    @Override
    public boolean removeCommandWakeUp(String[] actions) throws RemoteException {
        AILog.e(TAG, "removeCommandWakeUp with: words = " + Arrays.toString(actions));

        return false;
    }

    @Override
    public boolean removeCommandWakeUpList(List<CommandWakeUp> list) throws RemoteException {
        AILog.e(TAG, "removeCommandWakeUpList with: list = " + list);
        return false;
    }

    @Override
    public boolean setMajorWakeUpWord(List<GeneralWakeUp> majorWakeUpWords) throws RemoteException {
        AILog.e(TAG, "setMajorWakeUpWord with: list=" + majorWakeUpWords);
        return false;
    }

    /**
     * All five coefficients are logged in the order received; none is range-checked or stored.
     */
    @Override
    public boolean setThresholdCoefficient(float major, float minor, float shortcut, float command, float customize) throws RemoteException {
        AILog.e(TAG, "setThresholdCoefficient with: major=" + major + ", minor=" + minor + ", shortCut=" + shortcut + ", command=" + command + ", customize=" + customize);
        return false;
    }

    @Override
    public void releaseCmd(String packageName) throws RemoteException {
        AILog.e(TAG, "releaseCmd with: pkg=" + packageName);
    }

    /**
     * 设置命令词
     */
    @Override
    public boolean addCommandWakeUpJson(String token, String cmdWakeupPlusJson) throws RemoteException {
        // The JSON string is logged as it is and not parsed, so malformed JSON raises nothing here
        // and the call still reports false.
        AILog.e(TAG, "addCommandWakeUpJson with: token = " + token + ", cmdWakeupPlusJson = " + cmdWakeupPlusJson);

        return false;
    }

    @Override
    public boolean removeCommandWakeUpJson(String token, String cmdWakeupJson) throws RemoteException {
        AILog.e(TAG, "removeCommandWakeUpJson with: token = " + token + ", cmdWakeupJson = " + cmdWakeupJson);
        return false;
    }

}
