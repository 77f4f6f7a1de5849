/*
 * Routes speech-input requests from this app to a daemon through the local router and passes the
 * daemon's callbacks back to listeners registered by the app. Commands such as wakeup, intent
 * triggers, vocabulary updates and feedback are built as JSON and sent to the daemon's
 * "thirdParty"/"inputer" action. Listeners for native APIs, commands and messages are kept per
 * topic in three maps. The first listener on a topic causes a subscribe request, and a topic whose
 * listener list becomes empty is sent in an unsubscribe request. Incoming callbacks enter through
 * onDispatch, which InputerCallbackAction calls; vocabulary listeners are keyed by the token that
 * updateVocab returns and fire once. When the speech service becomes ready or reboots, every
 * stored subscription is sent again.
 */
package com.quavador.integrate.speech.inputer.impl.dui;

import android.text.TextUtils;

import com.quavador.integrate.api.AiLitContext;
import com.quavador.integrate.speech.AiEngine;
import com.quavador.integrate.speech.inputer.AiInputer;
import com.quavador.integrate.speech.inputer.IInputer;
import com.quavador.integrate.speech.inputer.listener.OnCommandTriggeredListener;
import com.quavador.integrate.speech.inputer.listener.OnMessageTriggeredListener;
import com.quavador.integrate.speech.inputer.listener.OnNativeApiTriggeredListener;
import com.quavador.integrate.speech.inputer.listener.OnVocabUpdatedListener;
import com.quavador.integrate.speech.internal.JsonInflater;
import com.quavador.ipc.listener.OnSpeechReadyListener;
import com.quavador.lyra.ailog.AILog;
import com.quavador.router.MaApplication;
import com.quavador.router.core.LocalRouter;
import com.quavador.router.core.MaActionResult;
import com.quavador.router.core.RouterRequestUtil;

import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Only one instance exists per process, reached through getInstance, so every subscription and
 * pending vocabulary callback lives in that instance's maps.
 */
public class DuiInputerJar implements IInputer {

    private static final String TAG = "DuiInputerJar";
    private static final String DEFAULT_INTENT = "sys.用户选择";

    /**
     * Each lock makes one kind of subscribe or unsubscribe a single step: the check-then-put on
     * its map and the route call that follows. onDispatch reads the maps without these locks and
     * relies on ConcurrentHashMap and CopyOnWriteArrayList, so iterating a list while another
     * thread changes it does not throw.
     */
    private Object apiLock = new Object();
    private Object cmdLock = new Object();
    private Object msgLock = new Object();

    /**
     * Maps a token returned by the daemon to the listener that waits for that vocabulary update.
     * An entry is added only after a successful updateVocab and is removed when its callback
     * fires.
     */
    private Map<String, OnVocabUpdatedListener> tagMappingListener =
            new ConcurrentHashMap<>();
    /**
     * Maps a topic to its listeners. Lists are CopyOnWriteArrayList, and a list can stay in the
     * map with no listeners after an unsubscribe.
     */
    private Map<String, List<OnNativeApiTriggeredListener>> apiMappingListener =
            new ConcurrentHashMap<>();
    private Map<String, List<OnCommandTriggeredListener>> cmdMappingListener =
            new ConcurrentHashMap<>();
    private Map<String, List<OnMessageTriggeredListener>> msgMappingListener =
            new ConcurrentHashMap<>();

    /**
     * The constructor runs once, through SingletonHolder, so the ready listener is registered with
     * AiLitContext only once per process.
     */
    private DuiInputerJar() {
        AiLitContext.addOnReadyListener(new OnSpeechReadyListener() {
            @Override
            public void onSpeechReady() {
                AILog.d(TAG, "onSpeechReady");
                // Snapshot every map, clear it, and then re-subscribe from the snapshot. Each
                // subscribeX call only tells the daemon about a topic that is missing from its
                // map or has no listeners. Without the clear, nothing would be re-sent to a speech
                // service that has just come up or restarted.
                ConcurrentHashMap<String, List<OnNativeApiTriggeredListener>> apiMappingListenerTemp = new ConcurrentHashMap<>(apiMappingListener);
                ConcurrentHashMap<String, List<OnCommandTriggeredListener>> cmdMappingListenerTemp = new ConcurrentHashMap<>(cmdMappingListener);
                ConcurrentHashMap<String, List<OnMessageTriggeredListener>> msgMappingListenerTemp = new ConcurrentHashMap<>(msgMappingListener);
                apiMappingListener.clear();
                cmdMappingListener.clear();
                msgMappingListener.clear();
                // Empty topics are dropped. Each listener is re-added one at a time. The first
                // listener for a topic finds it absent from the now-cleared map, so that topic is
                // sent to the daemon. Later listeners for the same topic are only appended
                // locally.
                for (Map.Entry<String, List<OnNativeApiTriggeredListener>> item : apiMappingListenerTemp.entrySet()) {
                    if (!TextUtils.isEmpty(item.getKey())) {
                        for (OnNativeApiTriggeredListener listener : item.getValue()) {
                            AILog.d(TAG, "onSpeechReady: re subscribeApi:" + item.getKey());
                            subscribeApi(listener, item.getKey());
                        }
                    }
                }
                for (Map.Entry<String, List<OnCommandTriggeredListener>> item : cmdMappingListenerTemp.entrySet()) {
                    if (!TextUtils.isEmpty(item.getKey())) {
                        for (OnCommandTriggeredListener listener : item.getValue()) {
                            AILog.d(TAG, "onSpeechReady: re subscribeCmd:" + item.getKey());
                            subscribeCmd(listener, item.getKey());
                        }
                    }
                }
                for (Map.Entry<String, List<OnMessageTriggeredListener>> item : msgMappingListenerTemp.entrySet()) {
                    if (!TextUtils.isEmpty(item.getKey())) {
                        for (OnMessageTriggeredListener listener : item.getValue()) {
                            AILog.d(TAG, "onSpeechReady: re subscribeMsg:" + item.getKey());
                            subscribeMsg(listener, item.getKey());
                        }
                    }
                }
            }

            @Override
            public void onSpeechRebooted() {
                AILog.d(TAG, "onSpeechRebooted");
                // A reboot is handled exactly like first readiness, so subscriptions are replayed
                // again after a restart.
                onSpeechReady();
            }
        });
    }

    /**
     * The holder class is initialised lazily and thread-safely by the JVM, so the instance is
     * built on the first getInstance call and not when DuiInputerJar loads.
     */
    private static class SingletonHolder {
        private static final DuiInputerJar sInstance = new DuiInputerJar();
    }

    public static DuiInputerJar getInstance() {
        return DuiInputerJar.SingletonHolder.sInstance;
    }

    /**
     * Handles the two callback topics the daemon sends. Any other non-empty topic is ignored and
     * still returns success. Only an empty topic gives an error result. A JSON parse failure is
     * printed and also ends in success. Example: topic "speech.inputer.passthrough.triggered" with
     * parts {"type":"command","topic":"t","data":"d"} calls onCall("t","d") on each non-null
     * listener stored under "t".
     */
    public MaActionResult onDispatch(String topic, String parts) {
        AILog.d(TAG, "onDispatch with: topic = " + topic + ", parts = " + parts);
        if (TextUtils.isEmpty(topic)) {
            return new MaActionResult.Builder<>().ErrorResult("topic is null");
        }
        if (TextUtils.equals(topic, "speech.inputer.vocab.updated")) {
            try {
                JSONObject dataObj = new JSONObject(parts);
                // getString and getBoolean throw when a field is missing or has the wrong type, so
                // a payload without updateId or isUpdated skips the callback. The passthrough
                // branch uses optString instead, which gives "" for missing fields.
                String updateId = dataObj.getString("updateId");
                boolean isUpdated = dataObj.getBoolean("isUpdated");
                // The key is the token that updateVocab returned. The entry is removed as it
                // fires.
                if (tagMappingListener != null && tagMappingListener.containsKey(updateId)) {
                    // remove hands back the listener, so a token fires at most once. A second
                    // callback with the same updateId finds nothing and only logs the map.
                    tagMappingListener.remove(updateId).onUpdated(updateId, isUpdated);
                } else {
                    AILog.w(TAG, "onDispatch: " + tagMappingListener);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else if (TextUtils.equals(topic, "speech.inputer.passthrough.triggered")) {
            try {
                JSONObject dataObj = new JSONObject(parts);
                String type = dataObj.optString("type");
                String realTopic = dataObj.optString("topic");
                String data = dataObj.optString("data");
                // The type field picks which of the three maps is searched. A type other than
                // nativeApi, command or message calls no listener.
                if ("nativeApi".equals(type)) {
                    if (apiMappingListener.containsKey(realTopic)) {
                        List<OnNativeApiTriggeredListener> lstOfListener = apiMappingListener.get(realTopic);
                        if (lstOfListener != null && lstOfListener.size() > 0) {
                            for (OnNativeApiTriggeredListener listener : lstOfListener) {
                                if (listener != null) {
                                    listener.onQuery(realTopic, data);
                                }
                            }
                        }
                    } else {
                        AILog.w(TAG, "onDispatch: not found matched-nativeApi listener");
                    }
                } else if ("command".equals(type)) {
                    if (cmdMappingListener.containsKey(realTopic)) {
                        List<OnCommandTriggeredListener> lstOfListener = cmdMappingListener.get(realTopic);
                        if (lstOfListener != null && lstOfListener.size() > 0) {
                            for (OnCommandTriggeredListener listener : lstOfListener) {
                                if (listener != null) {
                                    listener.onCall(realTopic, data);
                                }
                            }
                        }
                    } else {
                        AILog.w(TAG, "onDispatch: not found matched-command listener");
                    }
                } else if ("message".equals(type)) {
                    if (msgMappingListener.containsKey(realTopic)) {
                        List<OnMessageTriggeredListener> lstOfListener = msgMappingListener.get(realTopic);
                        if (lstOfListener != null && lstOfListener.size() > 0) {
                            for (OnMessageTriggeredListener listener : lstOfListener) {
                                if (listener != null) {
                                    listener.onMessage(realTopic, data);
                                }
                            }
                        }
                    } else {
                        AILog.w(TAG, "onDispatch: not found matched-message listener");
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return new MaActionResult.Builder<>().SuccessResult();
    }

    @Override
    public boolean wakeup() {
        // Returns whether the async request was handed to the router without throwing, not whether
        // the daemon woke up.
        return route("speech.inputer.wakeup", "");
    }

    @Override
    public boolean pause() {
        return false;
    }

    @Override
    public boolean sleep(String reason) {
        return route("speech.inputer.sleep", "");
    }

    @Override
    public boolean toggle(String reason) {
        return route("speech.inputer.toggle", "");
    }

    @Override
    public void triggerIntent(String skill, String task, String intent, String slots) {
        AILog.d(TAG, "triggerIntent with: skill = " + skill + ", task = " + task + ", intent = " + intent + ", slots = " + slots);
        // Discards the generated id, so a caller of this variant cannot pass it to finishTrigger
        // later.
        triggerIntentWithId(skill, task, intent, slots);
    }

    @Override
    public String triggerIntentWithId(String skill, String task, String intent, String slots) {
        AILog.d(TAG, "triggerIntentWithId with: skill = " + skill + ", task = " + task + ", intent = " + intent + ", slots = " + slots);
        JSONObject obj = new JSONObject();
        // A fresh random id goes into the request and is returned, so the caller can end this
        // trigger later with finishTrigger(id).
        String id = UUID.randomUUID().toString();
        try {
            obj.put("id", id);
            obj.put("skill", skill);
            obj.put("task", task);
            obj.put("intent", intent);
            // slots must be a JSON object string. If it fails to parse, the exception is caught
            // after id, skill, task and intent were already added, so the request is still routed
            // without slots.
            if (!TextUtils.isEmpty(slots)) {
                obj.put("slots", new JSONObject(slots));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The route result is ignored, so the id is returned even if handing the request to the
        // router failed.
        route("speech.inputer.intent.trigger", obj.toString());
        return id;
    }

    @Override
    public void finishTrigger(String id) {
        AILog.d(TAG, "finishTrigger with: id = " + id);
        JSONObject obj = new JSONObject();
        try {
            obj.put("id", id);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        route("speech.inputer.intent.finish", obj.toString());
    }

    @Override
    public String updateVocab(String vocabName, String data, boolean isAdd, boolean needSegment, OnVocabUpdatedListener listener) {
        AILog.d(TAG, "updateVocab with: vocabName = " + vocabName + ", data = " + data + ", isAdd = " + isAdd + ", needSegment = " + needSegment + ", listener = " + listener);
        if (TextUtils.isEmpty(vocabName)) {
            AILog.w(TAG, "updateVocab: wrong params");
            return "";
        }
        JSONObject obj = new JSONObject();
        String token = "";
        try {
            obj.put("name", vocabName);
            obj.put("content", data == null ? "" : data);
            obj.put("isAdd", isAdd);
            obj.put("needSegment", needSegment);
            // Tells the daemon whether to send a vocab.updated callback for this request.
            obj.put("hasCallback", listener != null);
            MaActionResult result = LocalRouter.getInstance(MaApplication.getMaApplication()).syncRoute(
                    MaApplication.getMaApplication(),
                    RouterRequestUtil.obtain(MaApplication.getMaApplication())
                            .destination("com.quavador.lyra.daemon",
                                    "thirdParty",
                                    "inputer")
                            .data("identify", "speech.inputer.vocab.updating")
                            .data("data", obj.toString())
                            .data("source", AiEngine.getPackageName()));

            AILog.i(TAG, "updateVocab-result: " + result);
            // A token is kept only when the result message equals MSG_SUCCESS. Otherwise "" is
            // returned and no listener is stored.
            if (TextUtils.equals(result.getMsg(), MaActionResult.MSG_SUCCESS)) {
                token = result.getData();
                if (listener != null && !TextUtils.isEmpty(token)) {
                    addOnVocabUpdatedListener(token, listener);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        AILog.i(TAG, "updateVocab-token: %s", token);
        return token;
    }

    @Override
    public boolean clearVocab(String vocabName, OnVocabUpdatedListener listener) {
        AILog.d(TAG, "clearVocab with: vocabName = " + vocabName + ", listener = " + listener);
        // Clears by sending an update with empty content and isAdd false. It returns true only
        // when the daemon handed back a non-empty token.
        return !TextUtils.isEmpty(updateVocab(vocabName, null, false, false, listener));
    }

    @Override
    public void feedbackText(String nativeApi, String text) {
        // Answers a native API query with plain text. The daemon receives type "text", the
        // nativeApi name and the text as content.
        AILog.d(TAG, "feedbackText with: nativeApi = " + nativeApi + ", text = " + text);
        route("speech.inputer.feedback",
                JsonInflater.obtain()
                        .inflate("type", "text")
                        .inflate("nativeApi", nativeApi)
                        .inflate("content", text)
                        .toText()
        );
    }

    @Override
    public void feedbackCollections(String nativeApi, String collections) {
        // Same as feedbackText, but with type "collections", so the content is passed on as a
        // collection and not as text.
        AILog.d(TAG, "feedbackCollections with: nativeApi = " + nativeApi + ", collections = " + collections);
        route("speech.inputer.feedback",
                JsonInflater.obtain()
                        .inflate("type", "collections")
                        .inflate("nativeApi", nativeApi)
                        .inflate("content", collections)
                        .toText()
        );
    }

    @Override
    public void feedbackCollections(String nativeApi, String collections, String extraTag) {
        // Adds the extra field to the collections feedback. The rest of the payload matches the
        // two-argument overload.
        AILog.d(TAG, "feedbackCollections with: nativeApi = " + nativeApi + ", collections = " + collections
                + ", extraTag = " + extraTag);
        route("speech.inputer.feedback",
                JsonInflater.obtain()
                        .inflate("type", "collections")
                        .inflate("nativeApi", nativeApi)
                        .inflate("content", collections)
                        .inflate("extra", extraTag)
                        .toText()
        );
    }

    /**
     * Sends to the same daemon action as updateVocab, but asynchronously and without the source
     * field. It returns true once asyncRoute returns and false only if building or sending the
     * request throws.
     */
    private boolean route(String identify, String data) {
        AILog.d(TAG, "route with: identify = " + identify + ", data = " + data);
        try {
            LocalRouter.getInstance(MaApplication.getMaApplication()).asyncRoute(
                    MaApplication.getMaApplication(),
                    RouterRequestUtil.obtain(MaApplication.getMaApplication())
                            .destination("com.quavador.lyra.daemon",
                                    "thirdParty",
                                    "inputer")
                            .data("identify", identify)
                            .data("data", data));
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Called only from updateVocab, with a non-empty token. Storing under a token that already
     * exists replaces the earlier listener.
     */
    private void addOnVocabUpdatedListener(String token, OnVocabUpdatedListener listener) {
        AILog.d(TAG, "addOnVocabUpdatedListener with: token = " + token + ", listener = " + listener);
        if (listener != null) {
            if (tagMappingListener == null) {
                tagMappingListener = new ConcurrentHashMap<>();
            }
            tagMappingListener.put(token, listener);
        }
    }

    /**
     * Topic names sent to the daemon are joined with AiInputer.SEPARATOR, each one followed by it.
     * Example: listener L1 on "a" and "b" when neither exists sends "a"+SEPARATOR+"b"+SEPARATOR. A
     * later call with L2 on "a" sends neither name and only appends L2 to the list for "a". A
     * listener already in a topic's list is not added twice.
     */
    public void subscribeApi(OnNativeApiTriggeredListener listener, String... nativeApis) {
        synchronized (apiLock) {
            AILog.d(TAG, "subscribeApi with: observer = " + listener + ", nativeApis = " + Arrays.toString(nativeApis));
            StringBuilder nativeApiArray = new StringBuilder();
            for (String nativeApi : nativeApis) {
                if (!TextUtils.isEmpty(nativeApi)) {
                    // Only topics new to this process, or whose listeners have all gone, go to the
                    // daemon. A listener on a topic that has listeners is only recorded locally.
                    if (!apiMappingListener.containsKey(nativeApi) || apiMappingListener.get(nativeApi).isEmpty()) {
                        // Also replaces a list left empty by an unsubscribe, so that topic is
                        // treated as new again.
                        apiMappingListener.put(nativeApi, new CopyOnWriteArrayList<OnNativeApiTriggeredListener>());
                        nativeApiArray.append(nativeApi);
                        nativeApiArray.append(AiInputer.SEPARATOR);
                    }
                    List<OnNativeApiTriggeredListener> lstOfListener = apiMappingListener.get(nativeApi);
                    if (lstOfListener != null && !lstOfListener.contains(listener)) {
                        lstOfListener.add(listener);
                    }
                }
            }

            route("speech.inputer.passthrough.subscribe",
                    JsonInflater.obtain()
                            .inflate("packageName", AiEngine.getPackageName())
                            .inflate("type", "nativeApi")
                            .inflate("topics", nativeApiArray.toString())
                            .toText()
            );
        }
    }

    /**
     * Removes the listener from each named topic that is known. Topics whose lists end up empty
     * are collected for the daemon, but their empty lists stay in the map. A later subscribe then
     * sees isEmpty and sends the topic again. Names that were never subscribed are skipped.
     */
    public void unsubscribeApi(OnNativeApiTriggeredListener listener, String... nativeApis) {
        synchronized (apiLock) {
            AILog.d(TAG, "unsubscribeApi with: observer = " + listener + ", nativeApis = " + Arrays.toString(nativeApis));
            StringBuilder nativeApiArray = new StringBuilder();
            for (String nativeApi : nativeApis) {
                if (!TextUtils.isEmpty(nativeApi)) {
                    if (apiMappingListener.containsKey(nativeApi)) {
                        apiMappingListener.get(nativeApi).remove(listener);
                        if (apiMappingListener.get(nativeApi).size() <= 0) {
                            nativeApiArray.append(nativeApi);
                            nativeApiArray.append(AiInputer.SEPARATOR);
                        }
                    }
                }
            }

            route("speech.inputer.passthrough.unsubscribe",
                    JsonInflater.obtain()
                            .inflate("packageName", AiEngine.getPackageName())
                            .inflate("type", "nativeApi")
                            .inflate("topics", nativeApiArray.toString())
                            .toText()
            );

        }
    }

    /**
     * Same flow as subscribeApi for command topics, which are delivered through onCall.
     */
    public void subscribeCmd(OnCommandTriggeredListener listener, String... commands) {
        synchronized (cmdLock) {
            AILog.d(TAG, "subscribeCmd with: listener = " + listener + ", commands = " + Arrays.toString(commands));

            StringBuilder commandArray = new StringBuilder();
            for (String command : commands) {
                if (!TextUtils.isEmpty(command)) {
                    if (!cmdMappingListener.containsKey(command) || cmdMappingListener.get(command).isEmpty()) {
                        cmdMappingListener.put(command, new CopyOnWriteArrayList<OnCommandTriggeredListener>());
                        commandArray.append(command).append(AiInputer.SEPARATOR);
                    }
                    List<OnCommandTriggeredListener> lstOfListener = cmdMappingListener.get(command);
                    if (lstOfListener != null && !lstOfListener.contains(listener)) {
                        lstOfListener.add(listener);
                    }
                }
            }
            String cmds = commandArray.toString();
            // The request is routed only when at least one command topic was new or had an empty
            // list.
            if (!TextUtils.isEmpty(cmds)) {
                route("speech.inputer.passthrough.subscribe",
                        JsonInflater.obtain()
                                .inflate("packageName", AiEngine.getPackageName())
                                .inflate("type", "command")
                                .inflate("topics", commandArray.toString())
                                .toText()
                );
            }
        }
    }

    /**
     * Same flow as unsubscribeApi for command topics. Commands whose lists become empty are sent
     * for unsubscription.
     */
    public void unsubscribeCmd(OnCommandTriggeredListener listener, String... commands) {
        synchronized (cmdLock) {
            AILog.d(TAG, "unsubscribeCmd with: listener = " + listener + ", commands = " + Arrays.toString(commands));

            StringBuilder commandArray = new StringBuilder();
            for (String command : commands) {
                if (!TextUtils.isEmpty(command)) {
                    if (cmdMappingListener.containsKey(command)) {
                        cmdMappingListener.get(command).remove(listener);
                        if (cmdMappingListener.get(command).size() <= 0) {
                            commandArray.append(command).append(AiInputer.SEPARATOR);
                        }
                    }
                }
            }
            route("speech.inputer.passthrough.unsubscribe",
                    JsonInflater.obtain()
                            .inflate("packageName", AiEngine.getPackageName())
                            .inflate("type", "command")
                            .inflate("topics", commandArray.toString())
                            .toText()
            );
        }
    }

    /**
     * Same flow as subscribeApi for message topics, which are delivered through onMessage.
     */
    public void subscribeMsg(OnMessageTriggeredListener listener, String... messages) {
        synchronized (msgLock) {
            AILog.d(TAG, "subscribeMsg with: listener = " + listener + ", messages = " + Arrays.toString(messages));
            StringBuilder messageArray = new StringBuilder();
            for (String message : messages) {
                if (!TextUtils.isEmpty(message)) {
                    if (!msgMappingListener.containsKey(message) || msgMappingListener.get(message).isEmpty()) {
                        msgMappingListener.put(message, new CopyOnWriteArrayList<OnMessageTriggeredListener>());
                        messageArray.append(message).append(AiInputer.SEPARATOR);
                    }
                    List<OnMessageTriggeredListener> lstOfListener = msgMappingListener.get(message);
                    if (lstOfListener != null && !lstOfListener.contains(listener)) {
                        lstOfListener.add(listener);
                    }
                }
            }
            route("speech.inputer.passthrough.subscribe",
                    JsonInflater.obtain()
                            .inflate("packageName", AiEngine.getPackageName())
                            .inflate("type", "message")
                            .inflate("topics", messageArray.toString())
                            .toText()
            );
        }

    }

    /**
     * Same flow as unsubscribeApi for message topics. Empty lists stay in the map.
     */
    public void unsubscribeMsg(OnMessageTriggeredListener listener, String... messages) {
        synchronized (msgLock) {
            AILog.d(TAG, "unsubscribeMsg with: listener = " + listener + ", messages = " + Arrays.toString(messages));

            StringBuilder messageArray = new StringBuilder();
            for (String message : messages) {
                if (!TextUtils.isEmpty(message)) {
                    if (msgMappingListener.containsKey(message)) {
                        msgMappingListener.get(message).remove(listener);
                        if (msgMappingListener.get(message).size() <= 0) {
                            messageArray.append(message).append(AiInputer.SEPARATOR);
                        }
                    }
                }
            }

            route("speech.inputer.passthrough.unsubscribe",
                    JsonInflater.obtain()
                            .inflate("packageName", AiEngine.getPackageName())
                            .inflate("type", "message")
                            .inflate("topics", messageArray.toString())
                            .toText()
            );


        }
    }


    @Override
    public void initialize(String packageName, String className) {
        // Sends the given package and class name to the daemon asynchronously. No local state
        // changes.
        route("speech.inputer.initialize", JsonInflater.obtain()
                .inflate("packageName", packageName)
                .inflate("className", className)
                .toText());
    }

}
