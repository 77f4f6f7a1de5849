/*
 * Sends TTS speak and stop requests as JSON strings through the local router to a daemon
 * destination, and receives playback state back through onDispatch, which TtsCallbackAction calls.
 * A speak request that has a non-empty id and a listener is kept in mapOfSpeakItem until its end
 * or error state arrives, so that state reports for that id reach its own listener. Reports
 * carrying id "0" go instead to every listener registered through addNativeTtsPlayListener. The
 * class is a lazily created singleton, so the map and listener queue are shared by all callers.
 */
package com.quavador.integrate.speech.tts.impl.dui;

import android.text.TextUtils;

import com.quavador.integrate.contract.speech.SpeakInfo;
import com.quavador.integrate.contract.speech.listener.OnTtsPlayListener;
import com.quavador.integrate.speech.AiEngine;
import com.quavador.integrate.speech.tts.TtsEngine;
import com.quavador.lyra.ailog.AILog;
import com.quavador.router.MaApplication;
import com.quavador.router.core.LocalRouter;
import com.quavador.router.core.MaActionResult;
import com.quavador.router.core.RouterRequestUtil;

import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.ConcurrentMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * <p>
 * 实现Dui speak回调
 * </p>
 */

public class DuiTtsEngineJar implements TtsEngine {
    private static final String TAG = "DuiTtsEngineJar";


    /**
     * Pending speak requests keyed by tts id; an entry is removed only when an end or error report
     * for its id arrives, so ids never reported stay here.
     */
    private ConcurrentMap<String, SpeakInfo> mapOfSpeakItem = new ConcurrentHashMap<>();
    /**
     * Concurrent queue so onDispatch can iterate while listeners are added or removed on other
     * threads.
     */
    private ConcurrentLinkedQueue<OnTtsPlayListener> lstOfCallback = new ConcurrentLinkedQueue<>();

    private DuiTtsEngineJar() {

    }

    /**
     * 通过静态内部类实现的单例类
     */
    private static class SingletonHolder {
        private static final DuiTtsEngineJar sInstance = new DuiTtsEngineJar();
    }

    public static DuiTtsEngineJar getInstance() {
        return SingletonHolder.sInstance;
    }

    @Override
    public String speak(String text) {
        // Wraps the text in a SpeakInfo from its builder, so every field other than the text is
        // whatever the builder leaves by default.
        return speak(new SpeakInfo.Builder(text).build());
    }

    @Override
    public String speak(String text, OnTtsPlayListener playListener) {
        return speak(new SpeakInfo.Builder(text).setListener(playListener).build());
    }

    @Override
    public String speak(SpeakInfo speakInfo) {
        // Returns the request's id, or "-1" only when building the JSON fails; routing errors are
        // swallowed inside route, so the id is still returned then.
        AILog.d(TAG, "speak with: speakInfo = " + speakInfo);
        JSONObject dataObj;
        try {
            dataObj = new JSONObject();
            dataObj.put("ttsId", speakInfo.getId());
            dataObj.put("text", speakInfo.getText());
            dataObj.put("priority", speakInfo.getPriority());
            dataObj.put("audioFocusType", speakInfo.getAudioFocusType());

            // Registration happens before route so that a state report arriving soon after the
            // asynchronous send already finds the entry; "hasCallback" is only present for
            // registered requests.
            if (!TextUtils.isEmpty(speakInfo.getId()) && speakInfo.getListener() != null) {
                AILog.d(TAG, "speak: legal SpeakInfo, put it");
                mapOfSpeakItem.put(speakInfo.getId(), speakInfo);
                dataObj.put("hasCallback", true);
            }
            route("speech.tts.speak", dataObj.toString());
        } catch (JSONException e) {
            e.printStackTrace();
            return "-1";
        }
        return speakInfo.getId();
    }

    @Override
    public void shutUp() {
        // Uses id "0", which the interface describes as stopping the current playback.
        shutUp("0");
    }

    @Override
    public void shutUp(String ttsId) {
        AILog.d(TAG, "shutUp with: ttsId = " + ttsId);
        JSONObject dataObj;
        try {
            dataObj = new JSONObject();
            dataObj.put("ttsId", ttsId);
            route("speech.tts.shutUp", dataObj.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void shutUpAll() {
        // Sends an empty ttsId, distinct from the "0" sent by shutUp().
        shutUp("");
    }

    /**
     * Example: topic "speech.tts.state.end" with parts {"id":"7","reason":0} finds entry "7",
     * removes it, and calls its listener's onPlayEnd("7", 0). A missing "id", malformed parts, or
     * a missing "reason" or "info" key throws JSONException and yields the "not found command"
     * error result; in the missing-key case the entry has already been removed and no listener is
     * called.
     */
    public MaActionResult onDispatch(String topic, String parts) {
        AILog.d(TAG, "onDispatch with: topic = " + topic + ", parts = " + parts);
        if (TextUtils.isEmpty(topic)) {
            return new MaActionResult.Builder<>().ErrorResult("topic is null");
        }

        if (mapOfSpeakItem == null) {
            mapOfSpeakItem = new ConcurrentHashMap<>();
        }

        JSONObject dataObj;
        try {
            dataObj = new JSONObject(parts);
            String id = dataObj.getString("id");

            // id "0" targets the native listeners, any other id a single speak request
            ConcurrentLinkedQueue<OnTtsPlayListener> lstOfCallbackTmp = new ConcurrentLinkedQueue<>();
            if (TextUtils.equals("0", id)) {
                // Null entries are skipped here, so only real native listeners are notified.
                for (OnTtsPlayListener callback : lstOfCallback) {
                    if (callback != null) {
                        lstOfCallbackTmp.add(callback);
                    }
                }
            } else {
                AILog.d(TAG, "onDispatch: " + mapOfSpeakItem);
                SpeakInfo speakInfo = mapOfSpeakItem.get(id);
                if (speakInfo == null) {
                    AILog.w(TAG, "onDispatch: not found SpeakInfo matches");
                    return new MaActionResult.Builder<>().ErrorResult("not found SpeakInfo matches.");
                } else {
                    // The listener is non-null because speak only stores entries that have one.
                    lstOfCallbackTmp.add(speakInfo.getListener());
                }

                // End and error are final states, so the entry is dropped before notifying; a
                // beginning report keeps it for the later end or error.
                if (TextUtils.equals("speech.tts.state.end", topic) ||
                        TextUtils.equals("speech.tts.state.error", topic)) {
                    mapOfSpeakItem.remove(id);
                }
            }

            // A topic other than the three states matched below still returns a success result,
            // just without any callback.
            if (lstOfCallbackTmp.size() > 0) {
                if (TextUtils.equals("speech.tts.state.beginning", topic)) {
                    for (OnTtsPlayListener callback : lstOfCallbackTmp) {
                        if (callback != null) {
                            callback.onPlayBeginning(id);
                        }
                    }
                } else if (TextUtils.equals("speech.tts.state.end", topic)) {
                    int reason = dataObj.getInt("reason");
                    for (OnTtsPlayListener callback : lstOfCallbackTmp) {
                        if (callback != null) {
                            callback.onPlayEnd(id, reason);
                        }
                    }
                } else if (TextUtils.equals("speech.tts.state.error", topic)) {
                    String info = dataObj.getString("info");
                    for (OnTtsPlayListener callback : lstOfCallbackTmp) {
                        if (callback != null) {
                            callback.onPlayError(id, info);
                        }
                    }
                }
            }

        } catch (JSONException e) {
            e.printStackTrace();
            return new MaActionResult.Builder<>().ErrorResult("not found command: " + topic);
        }
        return new MaActionResult.Builder<>().SuccessResult();
    }

    /**
     * Fire-and-forget: the request is routed asynchronously to the daemon's "thirdParty"/"tts"
     * destination with this app's package as "source", and any exception is only printed, so
     * callers get no failure signal.
     */
    private void route(String identify, String data) {
        AILog.d(TAG, "route with: identify = " + identify + ", data = " + data);
        try {
            LocalRouter.getInstance(MaApplication.getMaApplication())
                    .asyncRoute(MaApplication.getMaApplication(),
                            RouterRequestUtil.obtain(MaApplication.getMaApplication())
                                    .destination("com.quavador.lyra.daemon", "thirdParty", "tts")
                                    .data("identify", identify)
                                    .data("data", data)
                                    .data("source", AiEngine.getPackageName())
                    );
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void addNativeTtsPlayListener(OnTtsPlayListener callback) {
        AILog.d(TAG, "addNativeTtsPlayListener with: callback = " + callback);
        // The contains check prevents registering the same listener twice; a null callback is
        // ignored.
        if (callback != null && !lstOfCallback.contains(callback)) {
            lstOfCallback.add(callback);
        }
        // The listening request is sent on every call, even when the callback was null or already
        // registered.
        route("speech.tts.state.listening", "{}");
    }

    @Override
    public void removeNativeTtsPlayListener(OnTtsPlayListener callback) {
        AILog.d(TAG, "removeNativeTtsPlayListener with: callback = " + callback);
        // Removal is local only; no message is routed to the daemon.
        if (callback != null) {
            lstOfCallback.remove(callback);
        }
    }
}
