/*
 * Robolectric tests drive the engine's TTS, inputer, wake-up and dialog objects taken from
 * AiEngine, then check what the host router service recorded or what it reports back into the
 * engine. setUp takes the host service that TestEngineApplication served and waits until TestHost
 * is ready and the host has a client component, so every test starts with the connection in place.
 * Requests to the host are asynchronous, so tests poll host state with await, which idles the main
 * looper between checks. Listener callbacks append to the shared events list, and the assertions
 * compare its order.
 */
package com.quavador.integrate.speech;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.os.Looper;

import com.quavador.integrate.contract.speech.CommandWakeUp;
import com.quavador.integrate.contract.speech.GeneralWakeUp;
import com.quavador.integrate.contract.speech.WakeUpWordType;
import com.quavador.integrate.contract.speech.listener.OnTtsPlayListener;
import com.quavador.integrate.speech.dialog.DialogManager;
import com.quavador.integrate.speech.dialog.impl.dui.CloudKeyUploaderJar;
import com.quavador.integrate.speech.inputer.IInputer;
import com.quavador.integrate.speech.inputer.listener.OnCommandTriggeredListener;
import com.quavador.integrate.speech.inputer.listener.OnMessageTriggeredListener;
import com.quavador.integrate.speech.inputer.listener.OnNativeApiTriggeredListener;
import com.quavador.integrate.speech.tts.TtsEngine;
import com.quavador.integrate.speech.wakeup.WakeUpEngine;
import com.quavador.lyra.daemon.TestHost;
import com.quavador.router.MaApplication;
import com.quavador.router.core.WideRouterConnectService;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * An app whose Application is EngineApplication, with the host's router end and the client SDK
 * host as stand-ins.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestEngineApplication.class)
public class AiEngineTest {
    private WideRouterConnectService host;
    /**
     * JUnit makes a new instance for each test, so events starts empty every time; it is a
     * thread-safe list so that listener appends and reads inside await conditions can overlap.
     */
    private final List<String> events = new CopyOnWriteArrayList<>();

    @Before
    public void setUp() throws Exception {
        // The cast holds only because @Config names TestEngineApplication as the application; its
        // host field is the router service served under the daemon package.
        host = ((TestEngineApplication) RuntimeEnvironment.getApplication()).host;
        TestHost.awaitReady();
        // Waiting for a client component makes every test begin after the host has linked to this
        // app's EngineLocalRouterConnectService, as startRegistersCallbacksAndInitializesHost
        // asserts.
        await(() -> host.getClient() != null);
    }

    /**
     * Runs the main looper until the condition holds; at most 10 s.
     */
    public static void await(Callable<Boolean> condition) throws Exception {
        // Up to 1000 passes with a 10 ms sleep each gives about 10 s; each pass idles the main
        // looper so that posted messages, such as replies from the host, get to run.
        for (int i = 0; i < 1000 && !condition.call(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        // The condition is called once more so that a timeout fails the test instead of returning
        // quietly; conditions must therefore be repeatable and free of side effects.
        assertTrue(condition.call());
    }

    /**
     * Each callback becomes one string, "name begin id", "name end id reason" or "name error id
     * info", so a single list shows the order across several listeners.
     */
    private OnTtsPlayListener ttsListener(final String name) {
        return new OnTtsPlayListener() {
            @Override
            public void onPlayBeginning(String id) {
                events.add(name + " begin " + id);
            }

            @Override
            public void onPlayEnd(String id, int reason) {
                events.add(name + " end " + id + " " + reason);
            }

            @Override
            public void onPlayError(String id, String info) {
                events.add(name + " error " + id + " " + info);
            }
        };
    }

    private OnNativeApiTriggeredListener apiListener(final String name) {
        // Records "name api json", so events from two listeners on the same topic can be told
        // apart.
        return (api, json) -> events.add(name + " " + api + " " + json);
    }

    @Test
    public void startRegistersCallbacksAndInitializesHost() {
        MaApplication app = MaApplication.getMaApplication();
        String pkg = app.getPackageName();
        // Starting the app must register the ttsCallback and inputerCallback actions under
        // provider engineJar in this package; host.callback later calls these action names.
        assertNotNull(app.findAction(pkg, "engineJar", "ttsCallback"));
        assertNotNull(app.findAction(pkg, "engineJar", "inputerCallback"));
        assertEquals(new ComponentName(pkg, EngineLocalRouterConnectService.class.getName()), host.getClient());
    }

    @Test
    public void speakReportsToItsListenerAndNativeListeners() throws Exception {
        TtsEngine tts = AiEngine.getTtsEngine();
        String id = tts.speak("hello", ttsListener("l"));
        // The second speech's id is later used for an error report, so each kind of report has its
        // own speech.
        String failing = tts.speak("again", ttsListener("l"));
        // The native listener is added after both speeches; the expected events show it hears only
        // the report for an id that no speak call returned.
        tts.addNativeTtsPlayListener(ttsListener("native"));
        // Waits until the later speech has reached the host and the host has a TTS listener
        // registered, since the reports below need both.
        await(() -> host.getSpeeches().containsKey(failing) && host.isTtsListening());
        JSONObject speech = host.getSpeeches().get(id);
        assertEquals("hello", speech.getString("text"));
        // hasCallback is true because speak was given a listener, and source carries this app's
        // package name.
        assertTrue(speech.getBoolean("hasCallback"));
        assertEquals(RuntimeEnvironment.getApplication().getPackageName(), speech.getString("source"));

        assertEquals("success", host.reportTtsBeginning(id).getMsg());
        host.reportTtsEnd(id, 2);
        host.reportTtsError(failing, "busy");
        // Id "0" matches no speak call, so this report should reach the native listener only.
        host.reportTtsBeginning("0");
        // The speech listener gets begin, then end with reason 2, then the error with its info,
        // all in report order; the native listener gets none of these.
        assertEquals(asList("l begin " + id, "l end " + id + " 2", "l error " + failing + " busy", "native begin 0"), events);

        tts.shutUp();
        tts.shutUpAll();
        // shutUp sends "0" and shutUpAll sends "", and the host must record them in call order.
        await(() -> host.getShutUps().equals(asList("0", "")));
    }

    @Test
    public void ttsCallbacksOutOfTurnGiveTheNamedErrors() throws Exception {
        String id = AiEngine.getTtsEngine().speak("hi", ttsListener("l"));
        // An end report for a speech that never began is rejected with the "not found command"
        // message.
        assertEquals("not found command: speech.tts.state.end", host.callback("ttsCallback", "speech.tts.state.end", "{\"id\":\"" + id + "\"}").getMsg());
        // After that rejected end, a beginning report for the same id no longer matches any
        // SpeakInfo.
        assertEquals("not found SpeakInfo matches.", host.reportTtsBeginning(id).getMsg());
        // A body that is not JSON gets the same "not found command" reply, not a parse error.
        assertEquals("not found command: speech.tts.state.beginning", host.callback("ttsCallback", "speech.tts.state.beginning", "not json").getMsg());
        // An empty topic is rejected on both callback actions before any command lookup.
        assertEquals("topic is null", host.callback("ttsCallback", "", "{}").getMsg());
        assertEquals("topic is null", host.callback("inputerCallback", "", "{}").getMsg());
        // None of the rejected callbacks may reach the speech listener.
        assertTrue(events.isEmpty());
    }

    @Test
    public void interactionControlReachesHost() throws Exception {
        IInputer inputer = AiEngine.getInputer();
        // wakeup returns true right away, but the host's state changes later, so the test polls
        // for it.
        assertTrue(inputer.wakeup());
        await(host::isInteracting);
        assertTrue(inputer.sleep("done"));
        await(() -> !host.isInteracting());
        // Toggling from the sleeping state must start interaction again.
        assertTrue(inputer.toggle("tap"));
        await(host::isInteracting);
    }

    @Test
    public void triggerIntentReachesHostUntilFinished() throws Exception {
        IInputer inputer = AiEngine.getInputer();
        // The returned id is the key the host uses for the intent; the slots JSON string arrives
        // on the host as a JSON object.
        String id = inputer.triggerIntentWithId("weather", "query", "ask", "{\"city\":\"Rome\"}");
        await(() -> host.getIntents().containsKey(id));
        JSONObject intent = host.getIntents().get(id);
        assertEquals("weather query ask Rome", intent.getString("skill") + " " + intent.getString("task") + " "
                + intent.getString("intent") + " " + intent.getJSONObject("slots").getString("city"));
        // Finishing the trigger by its id must remove the intent from the host.
        inputer.finishTrigger(id);
        await(() -> host.getIntents().isEmpty());
    }

    @Test
    public void vocabTokenComesFromHostAndItsUpdateReachesListener() throws Exception {
        IInputer inputer = AiEngine.getInputer();
        // The token is checked on the host with no await, so the token must come back from the
        // host before updateVocab returns; the listener later gets that token with true, giving
        // the event "token true".
        String token = inputer.updateVocab("singers", "Adele", true, false, (type, ok) -> events.add(type + " " + ok));
        assertEquals("singers", host.getVocabName(token));
        assertEquals(asList("Adele"), host.getVocab("singers"));
        await(() -> events.size() == 1);
        assertEquals(token + " true", events.get(0));

        // Clearing with a null listener still returns true, and the host keeps an empty list for
        // the name rather than dropping it.
        assertTrue(inputer.clearVocab("singers", null));
        assertEquals(Collections.emptyList(), host.getVocab("singers"));
        // An empty vocab name returns an empty token, and nothing is stored on the host under that
        // name.
        assertEquals("", inputer.updateVocab("", "x", true, false, null));
        assertNull(host.getVocab(""));
    }

    @Test
    public void feedbackReachesHost() throws Exception {
        IInputer inputer = AiEngine.getInputer();
        inputer.feedbackText("api.a", "sunny");
        inputer.feedbackCollections("api.a", "[1]", "page2");
        // Feedbacks must reach the host in call order, text first, then collections.
        await(() -> host.getFeedbacks().size() == 2);
        JSONObject text = host.getFeedbacks().get(0);
        JSONObject collections = host.getFeedbacks().get(1);
        assertEquals("text api.a sunny", text.getString("type") + " " + text.getString("nativeApi") + " " + text.getString("content"));
        assertEquals("collections [1] page2", collections.getString("type") + " " + collections.getString("content") + " " + collections.getString("extra"));
    }

    @Test
    public void subscribedTopicsReachEveryListenerAgainAfterFullUnsubscribe() throws Exception {
        IInputer inputer = AiEngine.getInputer();
        OnNativeApiTriggeredListener a = apiListener("a");
        OnNativeApiTriggeredListener b = apiListener("b");
        inputer.subscribeApi(a, "job7.api");
        // Two listeners share one topic; the host lists the topic once for both.
        inputer.subscribeApi(b, "job7.api");
        OnCommandTriggeredListener cmd = (command, ext) -> events.add("cmd " + command);
        OnMessageTriggeredListener msg = (type, payload) -> events.add("msg " + type);
        inputer.subscribeCmd(cmd, "job7.cmd");
        inputer.subscribeMsg(msg, "job7.msg");
        await(() -> host.getTopics("nativeApi").contains("job7.api") && host.getTopics("command").contains("job7.cmd")
                && host.getTopics("message").contains("job7.msg"));
        // A single report must reach both API listeners, in the order they subscribed, and then
        // the command and message listeners.
        host.reportTriggered("nativeApi", "job7.api", "{}");
        host.reportTriggered("command", "job7.cmd", "");
        host.reportTriggered("message", "job7.msg", "");
        assertEquals(asList("a job7.api {}", "b job7.api {}", "cmd job7.cmd", "msg job7.msg"), events);

        inputer.unsubscribeApi(a, "job7.api");
        inputer.unsubscribeApi(b, "job7.api");
        // The topic leaves the host only after its last listener unsubscribes.
        await(() -> !host.getTopics("nativeApi").contains("job7.api"));
        // Once no one is subscribed, reportTriggered is expected to return null.
        assertNull(host.reportTriggered("nativeApi", "job7.api", "{}"));

        inputer.subscribeApi(b, "job7.api");
        await(() -> host.getTopics("nativeApi").contains("job7.api"));
        events.clear();
        host.reportTriggered("nativeApi", "job7.api", "{}");
        // Subscribing b again registers the topic on the host anew, and only b hears it, so a's
        // removal lasted.
        assertEquals(asList("b job7.api {}"), events);

        inputer.unsubscribeCmd(cmd, "job7.cmd");
        inputer.unsubscribeMsg(msg, "job7.msg");
        // Command and message topics must follow the same pattern: dropped on full unsubscribe,
        // then registered again on a new subscribe.
        await(() -> !host.getTopics("command").contains("job7.cmd") && !host.getTopics("message").contains("job7.msg"));
        inputer.subscribeCmd(cmd, "job7.cmd");
        inputer.subscribeMsg(msg, "job7.msg");
        await(() -> host.getTopics("command").contains("job7.cmd") && host.getTopics("message").contains("job7.msg"));
        events.clear();
        host.reportTriggered("command", "job7.cmd", "");
        host.reportTriggered("message", "job7.msg", "");
        assertEquals(asList("cmd job7.cmd", "msg job7.msg"), events);
    }

    @Test
    public void wakeUpWordsReachHostAsBuiltAndInvalidOnesAreSkipped() throws Exception {
        WakeUpEngine wakeUp = AiEngine.getWakeUpEngine();
        CommandWakeUp open = new CommandWakeUp("open", "打开", "da kai").setGreetings(new String[]{"hi", "yes"});
        CommandWakeUp noAction = new CommandWakeUp("close", "关闭", "guan bi");
        // An empty action makes this word invalid; the one-argument GeneralWakeUp below is skipped
        // too, yet both add calls still return true.
        noAction.setAction("");
        assertTrue(wakeUp.addCommandWakeUp(asList(open, noAction)));
        assertTrue(wakeUp.addShortcutWakeUp(asList(new GeneralWakeUp("你好", "ni hao", "0.1"), new GeneralWakeUp("空"))));
        // Exactly one command word and one shortcut word may reach the host, which shows the
        // invalid ones were dropped.
        await(() -> host.getCommandWords().size() == 1 && host.getShortcutWords().size() == 1);
        JSONObject word = host.getCommandWords().get("打开");
        // The host's action for the kept word is the given action with a prefix added in front,
        // the pinyin is unchanged and the greetings are joined with "|".
        assertEquals("cmdWakeUp/internal.wechatopen da kai hi|yes", word.getString("action") + " " + word.getString("pinyin") + " " + word.getString("greetings"));
        assertTrue(host.getShortcutWords().containsKey("你好"));

        assertTrue(wakeUp.removeShortcutWakeUp("你好"));
        assertTrue(wakeUp.clearCommandWakeUp());
        await(() -> host.getCommandWords().isEmpty() && host.getShortcutWords().isEmpty());
        // An empty list is refused with false.
        assertFalse(wakeUp.addCommandWakeUp(Collections.<CommandWakeUp>emptyList()));
    }

    @Test
    public void wakeUpSwitchesPerTypeAndForAll() throws Exception {
        WakeUpEngine wakeUp = AiEngine.getWakeUpEngine();
        // Disabling everything and then enabling one type must leave the host with exactly four
        // switch keys, one on and the rest off.
        assertTrue(wakeUp.disableWakeUp());
        assertTrue(wakeUp.enableWakeUp(WakeUpWordType.COMMAND));
        Map<Integer, Boolean> expected = new HashMap<>();
        expected.put(2, false);
        expected.put(3, false);
        expected.put(4, true);
        expected.put(5, false);
        await(() -> host.getWakeUpSwitches().equals(expected));
    }

    @Test
    public void dialogStateAndStatusKeysReachHost() throws Exception {
        DialogManager dm = AiEngine.getDialogManager();
        // Freeze and resume toggle the host's frozen flag; the async event arrives on the host as
        // its JSON string.
        dm.freeze();
        await(host::isFrozen);
        dm.resume();
        dm.async(new JSONObject().put("event", "remind"));
        await(() -> !host.isFrozen() && host.getDmEvents().equals(asList("{\"event\":\"remind\"}")));

        // The running app appears in the status key as backrunning, next to the custom scene key.
        dm.getStatusPoint().setRunningApp("music");
        dm.getStatusPoint().setCustomizeKey("scene", "home");
        await(() -> host.getKey("status") != null && host.getKey("status").has("scene"));
        assertEquals("home music", host.getKey("status").getString("scene") + " " + host.getKey("status").getString("backrunning"));
        // A custom backrunning value is joined to the running app with "+", giving "music+"
        // followed by the new value.
        dm.getStatusPoint().setCustomizeKey("backrunning", "wechat");
        await(() -> host.getKey("status").getString("backrunning").equals("music+wechat"));
        // A second custom backrunning value replaces the first and is placed before the running
        // app: "traffic+music".
        dm.getStatusPoint().setCustomizeKey("backrunning", "traffic");
        await(() -> host.getKey("status").getString("backrunning").equals("traffic+music"));
        // A null cloud key is refused with false.
        assertFalse(CloudKeyUploaderJar.setCloudKey(null));
    }
}
