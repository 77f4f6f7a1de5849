package com.quavador.router.core;

import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.RemoteException;
import android.text.TextUtils;

import com.quavador.lyra.ailog.AILog;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

/**
 * Stand-in for the host's end of the router: the service that the speech host app
 * (com.quavador.lyra.daemon) runs as com.quavador.router.core.WideRouterConnectService, which is
 * not part of this project. Its binder takes the routes to provider "thirdParty" (actions tts,
 * inputer, wakeUp, dialogManager) and keeps what they carry: speech requests, subscriptions per
 * type and topic, triggered intents, vocabularies, feedback, wake words, wake-up switches, dialog
 * state and uploaded keys. It answers "speech.inputer.vocab.updating" with a token and, when asked
 * for a callback, reports the update back. Callbacks go to the app's provider "engineJar" through
 * the connect service named in "speech.inputer.initialize"; a test plays the host with the report
 * methods.
 */
public class WideRouterConnectService extends Service {
    private static final String TAG = "WideRouterConnectService";
    private static final String TTS_CALLBACK = "ttsCallback";
    private static final String INPUTER_CALLBACK = "inputerCallback";

    private final Handler handler = new Handler(Looper.getMainLooper());

    private ComponentName client;
    private volatile RouterConnectInterface clientRouter;

    /**
     * ttsId -> speak request (with its "source"), in the order they came; the first is playing
     */
    private final Map<String, JSONObject> speeches = new LinkedHashMap<>();
    private final List<String> shutUps = new ArrayList<>();
    private boolean ttsListening;
    private boolean interacting;
    private final Map<String, JSONObject> intents = new LinkedHashMap<>();
    /**
     * vocab name -> its contents; token -> vocab name
     */
    private final Map<String, List<String>> vocabs = new HashMap<>();
    private final Map<String, String> vocabTokens = new HashMap<>();
    private final List<JSONObject> feedbacks = new ArrayList<>();
    /**
     * "nativeApi" / "command" / "message" -> subscribed topics
     */
    private final Map<String, Set<String>> topics = new HashMap<>();
    private final Map<String, JSONObject> commandWords = new LinkedHashMap<>();
    private final Map<String, JSONObject> shortcutWords = new LinkedHashMap<>();
    /**
     * WakeUpWordType ordinal -> enabled
     */
    private final Map<Integer, Boolean> wakeUpSwitches = new HashMap<>();
    private boolean frozen;
    private final List<String> dmEvents = new ArrayList<>();
    /**
     * uploaded key name -> its content
     */
    private final Map<String, JSONObject> keys = new HashMap<>();

    private final RouterConnectInterface.Stub stub = new RouterConnectInterface.Stub() {
        @Override
        public MaActionResult route(String process, String provider, String action, Map data) {
            AILog.d(TAG, "route with: process = " + process + ", provider = " + provider + ", action = " + action + ", data = " + data);
            if (!TextUtils.equals("thirdParty", provider) || data == null) {
                return new MaActionResult.Builder<>().ErrorResult("not found provider: " + provider);
            }
            try {
                return onRoute(action, (String) data.get("identify"), (String) data.get("data"), (String) data.get("source"));
            } catch (JSONException e) {
                e.printStackTrace();
                return new MaActionResult.Builder<>().ErrorResult(String.valueOf(e));
            }
        }
    };

    private final ServiceConnection clientConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            AILog.d(TAG, "onServiceConnected with: name = " + name);
            clientRouter = RouterConnectInterface.Stub.asInterface(service);
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            clientRouter = null;
        }
    };

    @Override
    public IBinder onBind(Intent intent) {
        return stub;
    }

    private synchronized MaActionResult onRoute(String action, String identify, String data, String source) throws JSONException {
        MaActionResult.Builder<String> result = new MaActionResult.Builder<>();
        switch (String.valueOf(identify)) {
            case "speech.tts.speak":
                JSONObject speech = new JSONObject(data).put("source", source);
                speeches.put(speech.getString("ttsId"), speech);
                break;
            case "speech.tts.shutUp":
                String ttsId = new JSONObject(data).getString("ttsId");
                shutUps.add(ttsId);
                if (ttsId.isEmpty()) {
                    speeches.clear();
                } else if ("0".equals(ttsId)) {
                    Iterator<String> playing = speeches.keySet().iterator();
                    if (playing.hasNext()) {
                        playing.next();
                        playing.remove();
                    }
                } else {
                    speeches.remove(ttsId);
                }
                break;
            case "speech.tts.state.listening":
                ttsListening = true;
                break;
            case "speech.inputer.initialize":
                JSONObject init = new JSONObject(data);
                bindClient(new ComponentName(init.getString("packageName"), init.getString("className")));
                break;
            case "speech.inputer.wakeup":
                interacting = true;
                break;
            case "speech.inputer.sleep":
                interacting = false;
                break;
            case "speech.inputer.toggle":
                interacting = !interacting;
                break;
            case "speech.inputer.intent.trigger":
                JSONObject intent = new JSONObject(data);
                intents.put(intent.getString("id"), intent);
                break;
            case "speech.inputer.intent.finish":
                intents.remove(new JSONObject(data).getString("id"));
                break;
            case "speech.inputer.vocab.updating":
                return result.data(updateVocab(new JSONObject(data))).SuccessResult();
            case "speech.inputer.feedback":
                feedbacks.add(new JSONObject(data));
                break;
            case "speech.inputer.passthrough.subscribe":
            case "speech.inputer.passthrough.unsubscribe":
                JSONObject subscription = new JSONObject(data);
                String type = subscription.getString("type");
                if (!topics.containsKey(type)) {
                    topics.put(type, new HashSet<String>());
                }
                for (String topic : subscription.getString("topics").split(",;")) {
                    if (topic.isEmpty()) {
                        continue;
                    }
                    if (identify.endsWith(".subscribe")) {
                        topics.get(type).add(topic);
                    } else {
                        topics.get(type).remove(topic);
                    }
                }
                break;
            case "speech.wakeup.command.add":
                addWords(commandWords, new JSONArray(data));
                break;
            case "speech.wakeup.command.remove":
                removeWords(commandWords, new JSONObject(data).getString("words"));
                break;
            case "speech.wakeup.command.clear":
                commandWords.clear();
                break;
            case "speech.wakeup.shortcut.add":
                addWords(shortcutWords, new JSONArray(data));
                break;
            case "speech.wakeup.shortcut.remove":
                removeWords(shortcutWords, new JSONObject(data).getString("words"));
                break;
            case "speech.wakeup.shortcut.clear":
                shortcutWords.clear();
                break;
            case "speech.wakeup.enable":
            case "speech.wakeup.disable":
                wakeUpSwitches.put(new JSONObject(data).getInt("type"), identify.endsWith(".enable"));
                break;
            case "speech.dm.freeze":
                frozen = true;
                break;
            case "speech.dm.resume":
                frozen = false;
                break;
            case "speech.dm.async":
                dmEvents.add(data);
                break;
            case "speech.dm.keys.upload":
                JSONObject upload = new JSONObject(data);
                for (Iterator<String> it = upload.keys(); it.hasNext(); ) {
                    String key = it.next();
                    keys.put(key, upload.getJSONObject(key));
                }
                break;
            default:
                return result.ErrorResult("not found command: " + action + "/" + identify);
        }
        return result.SuccessResult();
    }

    /**
     * Applies the vocab and returns its token; the "updated" report follows on the main thread.
     */
    private String updateVocab(JSONObject request) throws JSONException {
        final String name = request.getString("name");
        String content = request.getString("content");
        if (!vocabs.containsKey(name) || !request.getBoolean("isAdd")) {
            vocabs.put(name, new ArrayList<String>());
        }
        if (!content.isEmpty()) {
            vocabs.get(name).add(content);
        }
        final String token = UUID.randomUUID().toString();
        vocabTokens.put(token, name);
        if (request.getBoolean("hasCallback")) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    try {
                        callback(INPUTER_CALLBACK, "speech.inputer.vocab.updated",
                                new JSONObject().put("updateId", token).put("isUpdated", true).toString());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            });
        }
        return token;
    }

    private void addWords(Map<String, JSONObject> words, JSONArray entries) throws JSONException {
        for (int i = 0; i < entries.length(); i++) {
            words.put(entries.getJSONObject(i).getString("word"), entries.getJSONObject(i));
        }
    }

    private void removeWords(Map<String, JSONObject> words, String joined) {
        for (String word : joined.split("\\|")) {
            words.remove(word);
        }
    }

    private void bindClient(ComponentName component) {
        if (component.equals(client)) {
            return;
        }
        client = component;
        clientRouter = null;
        bindService(new Intent().setComponent(component), clientConnection, BIND_AUTO_CREATE);
    }

    /**
     * Routes {@code identify} with {@code data} to the app's action {@code action} of provider
     * "engineJar" and returns the app's result.
     */
    public MaActionResult callback(String action, String identify, String data) {
        AILog.d(TAG, "callback with: action = " + action + ", identify = " + identify + ", data = " + data);
        RouterConnectInterface router = clientRouter;
        if (router == null) {
            return new MaActionResult.Builder<>().ErrorResult("no client connected");
        }
        HashMap<String, String> request = new HashMap<>();
        request.put("identify", identify);
        request.put("data", data);
        try {
            return router.route(client.getPackageName(), "engineJar", action, request);
        } catch (RemoteException e) {
            e.printStackTrace();
            return new MaActionResult.Builder<>().ErrorResult(String.valueOf(e));
        }
    }

    public MaActionResult reportTtsBeginning(String ttsId) throws JSONException {
        return callback(TTS_CALLBACK, "speech.tts.state.beginning", new JSONObject().put("id", ttsId).toString());
    }

    /**
     * The speech with this id has ended; it leaves the host's queue.
     */
    public MaActionResult reportTtsEnd(String ttsId, int reason) throws JSONException {
        synchronized (this) {
            speeches.remove(ttsId);
        }
        return callback(TTS_CALLBACK, "speech.tts.state.end", new JSONObject().put("id", ttsId).put("reason", reason).toString());
    }

    public MaActionResult reportTtsError(String ttsId, String info) throws JSONException {
        synchronized (this) {
            speeches.remove(ttsId);
        }
        return callback(TTS_CALLBACK, "speech.tts.state.error", new JSONObject().put("id", ttsId).put("info", info).toString());
    }

    /**
     * The user triggered {@code topic} of {@code type} ("nativeApi", "command", "message"). Only a
     * subscribed topic goes to the app; null when nobody subscribed it.
     */
    public MaActionResult reportTriggered(String type, String topic, String data) throws JSONException {
        synchronized (this) {
            if (!getTopics(type).contains(topic)) {
                AILog.w(TAG, "reportTriggered: not subscribed " + type + "/" + topic);
                return null;
            }
        }
        return callback(INPUTER_CALLBACK, "speech.inputer.passthrough.triggered",
                new JSONObject().put("type", type).put("topic", topic).put("data", data).toString());
    }

    public synchronized ComponentName getClient() {
        return clientRouter == null ? null : client;
    }

    public synchronized Map<String, JSONObject> getSpeeches() {
        return new LinkedHashMap<>(speeches);
    }

    public synchronized List<String> getShutUps() {
        return new ArrayList<>(shutUps);
    }

    public synchronized boolean isTtsListening() {
        return ttsListening;
    }

    public synchronized boolean isInteracting() {
        return interacting;
    }

    public synchronized Map<String, JSONObject> getIntents() {
        return new LinkedHashMap<>(intents);
    }

    public synchronized List<String> getVocab(String name) {
        return vocabs.containsKey(name) ? new ArrayList<>(vocabs.get(name)) : null;
    }

    public synchronized String getVocabName(String token) {
        return vocabTokens.get(token);
    }

    public synchronized List<JSONObject> getFeedbacks() {
        return new ArrayList<>(feedbacks);
    }

    public synchronized Set<String> getTopics(String type) {
        return topics.containsKey(type) ? new HashSet<>(topics.get(type)) : new HashSet<String>();
    }

    public synchronized Map<String, JSONObject> getCommandWords() {
        return new LinkedHashMap<>(commandWords);
    }

    public synchronized Map<String, JSONObject> getShortcutWords() {
        return new LinkedHashMap<>(shortcutWords);
    }

    public synchronized Map<Integer, Boolean> getWakeUpSwitches() {
        return new HashMap<>(wakeUpSwitches);
    }

    public synchronized boolean isFrozen() {
        return frozen;
    }

    public synchronized List<String> getDmEvents() {
        return new ArrayList<>(dmEvents);
    }

    public synchronized JSONObject getKey(String name) {
        return keys.get(name);
    }
}
