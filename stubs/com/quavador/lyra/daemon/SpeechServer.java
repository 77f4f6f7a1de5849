package com.quavador.lyra.daemon;

import android.os.RemoteCallbackList;
import android.os.RemoteException;
import android.text.TextUtils;

import com.quavador.integrate.contract.speech.CommandWakeUp;
import com.quavador.integrate.contract.speech.CommandWakeupPlus;
import com.quavador.integrate.contract.speech.CommandWord;
import com.quavador.integrate.contract.speech.GeneralWakeUp;
import com.quavador.integrate.contract.speech.NotificationInfo;
import com.quavador.integrate.contract.speech.SpeakInfo;
import com.quavador.integrate.contract.speech.SpeechCallbackInterface;
import com.quavador.integrate.contract.speech.SpeechServerInterface;
import com.quavador.integrate.contract.speech.adapter.CommandWakeUpAdapter;
import com.quavador.integrate.contract.speech.adapter.CommandWakeUpPlusAdapter;
import com.quavador.integrate.contract.speech.adapter.GeneralWakeUpAdapter;
import com.quavador.integrate.contract.speech.adapter.NotificationInfoAdapter;
import com.quavador.integrate.contract.system.ControlResponse;
import com.quavador.lyra.ailog.AILog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for the host app's speech server (module "speech" of {@code com.quavador.lyra.daemon}),
 * which is not part of this project. It keeps what clients give it (command words with their
 * tokens, command wake-up words, major and minor wake-up words, the wake-up switch, thresholds, the
 * TTS resource and speed, the utterances to speak, notifications) and the callbacks registered per
 * module, and answers from that state. The methods after the AIDL ones let a test play the host's
 * engine: a registered word was spoken, TTS began or ended, the user answered a notification...
 * Each reaches the callbacks registered for its module.
 */
public class SpeechServer extends SpeechServerInterface.Stub {
    private static final String TAG = "SpeechServer";

    private final Map<String, RemoteCallbackList<SpeechCallbackInterface>> callbacks = new ConcurrentHashMap<>();
    private final List<CommandWord> commandWords = new CopyOnWriteArrayList<>();
    /**
     * Command wake-up words by action, with the token each was added under.
     */
    private final Map<String, CommandWakeUp> commandWakeUps = new ConcurrentHashMap<>();
    private final Map<String, String> commandWakeUpTokens = new ConcurrentHashMap<>();
    private final List<GeneralWakeUp> majorWakeUps = new CopyOnWriteArrayList<>();
    private volatile GeneralWakeUp minorWakeUp;
    private volatile boolean voiceWakeUpEnabled = true;
    private volatile float[] thresholds = {1f, 1f, 1f, 1f, 1f};
    private volatile String ttsResource = "";
    private volatile float ttsSpeed = 1f;
    /**
     * Utterances waiting or being spoken, by id.
     */
    private final Map<String, SpeakInfo> utterances = new ConcurrentHashMap<>();
    private final Map<String, NotificationInfo> notifications = new ConcurrentHashMap<>();
    private volatile boolean interacting;
    private volatile String interactionReason;
    private final List<String> releasedPackages = new CopyOnWriteArrayList<>();

    @Override
    public void registerCallback(String moduleName, String packageName, SpeechCallbackInterface cb) throws RemoteException {
        AILog.d(TAG, "registerCallback with: moduleName = " + moduleName + ", packageName = " + packageName);
        callbacks.putIfAbsent(moduleName, new RemoteCallbackList<SpeechCallbackInterface>());
        callbacks.get(moduleName).register(cb, packageName);
    }

    @Override
    public void unregisterCallback(String moduleName, String packageName, SpeechCallbackInterface cb) throws RemoteException {
        AILog.d(TAG, "unregisterCallback with: moduleName = " + moduleName + ", packageName = " + packageName);
        RemoteCallbackList<SpeechCallbackInterface> list = callbacks.get(moduleName);
        if (list != null) {
            list.unregister(cb);
        }
    }

    @Override
    public void setVoiceWakeUpEnable(boolean enable) throws RemoteException {
        AILog.d(TAG, "setVoiceWakeUpEnable with: enable = " + enable);
        voiceWakeUpEnabled = enable;
    }

    @Override
    public String getTtsResource() throws RemoteException {
        return ttsResource;
    }

    /**
     * Switches the voice and tells "speech.tts.resource".
     */
    @Override
    public void setTtsResource(final String newResource) throws RemoteException {
        AILog.d(TAG, "setTtsResource with: newResource = " + newResource);
        ttsResource = newResource;
        broadcast("speech.tts.resource", cb -> {
            cb.onTtsResourceUpdated(newResource);
            return null;
        });
    }

    @Override
    public float getTtsSpeed() throws RemoteException {
        return ttsSpeed;
    }

    @Override
    public void setTtsSpeed(float speed) throws RemoteException {
        AILog.d(TAG, "setTtsSpeed with: speed = " + speed);
        ttsSpeed = speed;
    }

    /**
     * Takes a notification that has an id and content.
     */
    @Override
    public boolean reportNotification(String notificationJson) throws RemoteException {
        AILog.d(TAG, "reportNotification with: notificationJson = " + notificationJson);
        NotificationInfoAdapter adapter = new NotificationInfoAdapter();
        NotificationInfo info = adapter.fromJson(notificationJson);
        if (adapter.isEmpty(info)) {
            return false;
        }
        notifications.put(info.getId(), info);
        return true;
    }

    @Override
    public boolean cancelNotification(String id) throws RemoteException {
        AILog.d(TAG, "cancelNotification with: id = " + id);
        return id != null && notifications.remove(id) != null;
    }

    @Override
    public List<GeneralWakeUp> getMajorWakeUpWord() throws RemoteException {
        return new ArrayList<>(majorWakeUps);
    }

    @Override
    public boolean setMinorWakeUpWord(GeneralWakeUp minorWakeUpWord) throws RemoteException {
        AILog.d(TAG, "setMinorWakeUpWord with: minorWakeUpWord = " + minorWakeUpWord);
        minorWakeUp = minorWakeUpWord;
        return minorWakeUpWord != null;
    }

    @Override
    public List<GeneralWakeUp> getMinorWakeUpWord() throws RemoteException {
        List<GeneralWakeUp> minors = new ArrayList<>();
        if (minorWakeUp != null) {
            minors.add(minorWakeUp);
        }
        return minors;
    }

    @Override
    public void startInteraction() throws RemoteException {
        AILog.d(TAG, "startInteraction");
        interacting = true;
    }

    @Override
    public void stopInteraction(String reason) throws RemoteException {
        AILog.d(TAG, "stopInteraction with: reason = " + reason);
        interacting = false;
        interactionReason = reason;
    }

    @Override
    public void toggleInteraction(String reason) throws RemoteException {
        AILog.d(TAG, "toggleInteraction with: reason = " + reason);
        interacting = !interacting;
        interactionReason = reason;
    }

    /**
     * Queues the text to be spoken.
     *
     * @return the request's id, which the TTS events carry
     */
    @Override
    public String speak(SpeakInfo speakInfo, boolean hasCallback) throws RemoteException {
        AILog.d(TAG, "speak with: speakInfo = " + speakInfo + ", hasCallback = " + hasCallback);
        utterances.put(speakInfo.getId(), speakInfo);
        return speakInfo.getId();
    }

    /**
     * Stops the utterance with this id; "" stops all.
     */
    @Override
    public void shutUp(String utteranceId) throws RemoteException {
        AILog.d(TAG, "shutUp with: utteranceId = " + utteranceId);
        if (TextUtils.isEmpty(utteranceId)) {
            utterances.clear();
        } else {
            utterances.remove(utteranceId);
        }
    }

    @Override
    public boolean addCommandWord(String token, List<CommandWord> commands) throws RemoteException {
        AILog.d(TAG, "addCommandWord with: token = " + token + ", commands = " + commands);
        if (commands == null || commands.isEmpty()) {
            return false;
        }
        removeCommandWord(commands);
        commandWords.addAll(commands);
        return true;
    }

    @Override
    public boolean removeCommandWord(List<CommandWord> commands) throws RemoteException {
        AILog.d(TAG, "removeCommandWord with: commands = " + commands);
        boolean removed = false;
        if (commands != null) {
            for (CommandWord stored : commandWords) {
                for (CommandWord command : commands) {
                    if (command != null && TextUtils.equals(stored.getCommand(), command.getCommand())
                            && TextUtils.equals(stored.getWord(), command.getWord())) {
                        removed |= commandWords.remove(stored);
                    }
                }
            }
        }
        return removed;
    }

    @Override
    public boolean addCommandWakeUp(String token, List<CommandWakeUp> words) throws RemoteException {
        AILog.d(TAG, "addCommandWakeUp with: token = " + token + ", words = " + words);
        boolean added = false;
        if (words != null) {
            for (CommandWakeUp word : words) {
                if (word != null && word.getAction() != null) {
                    commandWakeUps.put(word.getAction(), word);
                    commandWakeUpTokens.put(word.getAction(), token == null ? "" : token);
                    added = true;
                }
            }
        }
        return added;
    }

    @Override
    public boolean removeCommandWakeUp(String[] actions) throws RemoteException {
        AILog.d(TAG, "removeCommandWakeUp with: actions = " + Arrays.toString(actions));
        boolean removed = false;
        if (actions != null) {
            for (String action : actions) {
                if (action != null && commandWakeUps.remove(action) != null) {
                    commandWakeUpTokens.remove(action);
                    removed = true;
                }
            }
        }
        return removed;
    }

    @Override
    public boolean removeCommandWakeUpList(List<CommandWakeUp> list) throws RemoteException {
        List<String> actions = new ArrayList<>();
        if (list != null) {
            for (CommandWakeUp word : list) {
                if (word != null) {
                    actions.add(word.getAction());
                }
            }
        }
        return removeCommandWakeUp(actions.toArray(new String[0]));
    }

    @Override
    public boolean setMajorWakeUpWord(List<GeneralWakeUp> majorWakeUpWords) throws RemoteException {
        AILog.d(TAG, "setMajorWakeUpWord with: majorWakeUpWords = " + majorWakeUpWords);
        if (majorWakeUpWords == null) {
            return false;
        }
        majorWakeUps.clear();
        majorWakeUps.addAll(majorWakeUpWords);
        return true;
    }

    @Override
    public boolean setThresholdCoefficient(float major, float minor, float shortcut, float command, float customize) throws RemoteException {
        AILog.d(TAG, "setThresholdCoefficient with: " + major + ", " + minor + ", " + shortcut + ", " + command + ", " + customize);
        thresholds = new float[]{major, minor, shortcut, command, customize};
        return true;
    }

    /**
     * Drops the command wake-up words that came from this package.
     */
    @Override
    public void releaseCmd(String packageName) throws RemoteException {
        AILog.d(TAG, "releaseCmd with: packageName = " + packageName);
        releasedPackages.add(packageName);
        for (CommandWakeUp word : commandWakeUps.values()) {
            if (word instanceof CommandWakeupPlus && TextUtils.equals(packageName, ((CommandWakeupPlus) word).getFromPkg())) {
                removeCommandWakeUp(new String[]{word.getAction()});
            }
        }
    }

    @Override
    public boolean addCommandWakeUpJson(String token, String cmdWakeupPlusJsonArray) throws RemoteException {
        return addCommandWakeUp(token, new ArrayList<CommandWakeUp>(new CommandWakeUpPlusAdapter().fromJsonArray(cmdWakeupPlusJsonArray)));
    }

    @Override
    public boolean removeCommandWakeUpJson(String token, String cmdWakeupJsonArray) throws RemoteException {
        return removeCommandWakeUpList(new CommandWakeUpAdapter().fromJsonArray(cmdWakeupJsonArray));
    }

    // ---- the host's engine, played by a test ----

    /**
     * The user said a registered command word: "speech.command" gets its command and word.
     *
     * @return the first client's answer, or null when the word is not registered or nobody answered
     */
    public ControlResponse commandSpoken(String word) {
        for (final CommandWord command : commandWords) {
            if (TextUtils.equals(command.getWord(), word)) {
                return broadcast("speech.command", cb -> cb.onCommandTriggered(command.getToken(), command.getCommand(), command));
            }
        }
        AILog.w(TAG, "commandSpoken: %s is not registered", word);
        return null;
    }

    /**
     * The user said a registered command wake-up word: "speech.command.wakeup" gets its action and pinyin.
     *
     * @return the first client's answer, or null when the word is not registered or nobody answered
     */
    public ControlResponse commandWakeUpSpoken(String word) {
        for (final CommandWakeUp wakeUp : commandWakeUps.values()) {
            if (TextUtils.equals(wakeUp.getWord(), word)) {
                final String token = commandWakeUpTokens.get(wakeUp.getAction());
                return broadcast("speech.command.wakeup", cb -> cb.onCmdWakeUpTriggered(token, wakeUp.getAction(), wakeUp.getPinyin()));
            }
        }
        AILog.w(TAG, "commandWakeUpSpoken: %s is not registered", word);
        return null;
    }

    /**
     * The engine took the minor wake-up word: "speech.word.update.minor" gets it.
     */
    public void minorWakeUpWordUpdated() {
        final String json = new GeneralWakeUpAdapter().toJsonString(minorWakeUp);
        broadcast("speech.word.update.minor", cb -> {
            cb.onWakeUpWordUpdated(json);
            return null;
        });
    }

    /**
     * The engine refused the minor wake-up word.
     */
    public void minorWakeUpWordFailed(final int errorCode, final String errorMsg) {
        broadcast("speech.word.update.minor", cb -> {
            cb.onWakeUpWordError(errorCode, errorMsg);
            return null;
        });
    }

    public void ttsBegan(final String id) {
        broadcast("speech.speak", cb -> {
            cb.onTtsBeginning(id);
            return null;
        });
    }

    public void ttsEnded(final String id, final int errorCode) {
        utterances.remove(id);
        broadcast("speech.speak", cb -> {
            cb.onTtsEnd(id, errorCode);
            return null;
        });
    }

    public void ttsFailed(final String id, final String error) {
        utterances.remove(id);
        broadcast("speech.speak", cb -> {
            cb.onTtsError(id, error);
            return null;
        });
    }

    public void listeningStarted() {
        broadcast("speech.state", cb -> {
            cb.onListeningStart();
            return null;
        });
    }

    public void listeningEnded() {
        broadcast("speech.state", cb -> {
            cb.onListeningEnd();
            return null;
        });
    }

    public void recognitionStarted() {
        broadcast("speech.state", cb -> {
            cb.onRecognitionStart();
            return null;
        });
    }

    public void recognitionEnded() {
        broadcast("speech.state", cb -> {
            cb.onRecognitionEnd();
            return null;
        });
    }

    public void contextInput(final String context) {
        broadcast("speech.state", cb -> {
            cb.onContextInput(context);
            return null;
        });
    }

    public void contextRealTimeInput(final String context) {
        broadcast("speech.state", cb -> {
            cb.onContextRealTimeInput(context);
            return null;
        });
    }

    public void contextOutput(final String context) {
        broadcast("speech.state", cb -> {
            cb.onContextOutput(context);
            return null;
        });
    }

    public void interactionStarted(final String reason) {
        interacting = true;
        broadcast("speech.state", cb -> {
            cb.onInteractionStart(reason);
            return null;
        });
    }

    public void interactionStarted(final String reason, final String gender) {
        interacting = true;
        broadcast("speech.state", cb -> {
            cb.onInteractionStartGender(reason, gender);
            return null;
        });
    }

    public void interactionEnded(final String reason) {
        interacting = false;
        interactionReason = reason;
        broadcast("speech.state", cb -> {
            cb.onInteractionEnd(reason);
            return null;
        });
    }

    public void notificationInitialized(final String id) {
        broadcast("speech.notification", cb -> {
            cb.onInitialize(id);
            return null;
        });
    }

    /**
     * The user picked an option of the notification, which ends it.
     *
     * @return the text the client answers with
     */
    public String notificationSelected(final String id, final String action) {
        notifications.remove(id);
        return broadcast("speech.notification", cb -> cb.onSelect(id, action));
    }

    public void notificationInterrupted(final String id, final int errorCode, final String errorMsg) {
        notifications.remove(id);
        broadcast("speech.notification", cb -> {
            cb.onInterrupted(id, errorCode, errorMsg);
            return null;
        });
    }

    /**
     * @return the text the client answers with
     */
    public String notificationFailed(final String id, final int errorCode, final String errorMsg) {
        notifications.remove(id);
        return broadcast("speech.notification", cb -> cb.onFailed(id, errorCode, errorMsg));
    }

    // ---- what the host holds ----

    public List<CommandWord> getCommandWords() {
        return Collections.unmodifiableList(commandWords);
    }

    public CommandWakeUp getCommandWakeUp(String action) {
        return commandWakeUps.get(action);
    }

    public boolean isVoiceWakeUpEnabled() {
        return voiceWakeUpEnabled;
    }

    /**
     * @return major, minor, shortcut, command and customize coefficients
     */
    public float[] getThresholds() {
        return thresholds.clone();
    }

    public SpeakInfo getUtterance(String id) {
        return utterances.get(id);
    }

    public NotificationInfo getNotification(String id) {
        return notifications.get(id);
    }

    public boolean isInteracting() {
        return interacting;
    }

    public String getInteractionReason() {
        return interactionReason;
    }

    public List<String> getReleasedPackages() {
        return Collections.unmodifiableList(releasedPackages);
    }

    private interface Event<R> {
        R send(SpeechCallbackInterface cb) throws RemoteException;
    }

    /**
     * Hands the event to each callback registered for the module, one at a time.
     *
     * @return the first non-null answer
     */
    private <R> R broadcast(String module, Event<R> event) {
        RemoteCallbackList<SpeechCallbackInterface> list = callbacks.get(module);
        if (list == null) {
            AILog.w(TAG, "broadcast: nobody registered %s", module);
            return null;
        }
        R answer = null;
        synchronized (list) {
            int count = list.beginBroadcast();
            try {
                for (int i = 0; i < count; i++) {
                    try {
                        R r = event.send(list.getBroadcastItem(i));
                        if (answer == null) {
                            answer = r;
                        }
                    } catch (RemoteException e) {
                        AILog.w(TAG, "broadcast: %s to %s failed", module, list.getBroadcastCookie(i));
                    }
                }
            } finally {
                list.finishBroadcast();
            }
        }
        return answer;
    }
}
