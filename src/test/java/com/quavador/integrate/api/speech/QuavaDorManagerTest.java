/*
 * Robolectric tests for the speech manager against the test host's speech server. Setup always
 * follows the same order: start the host, initialise the SDK context, wait until ready, then fetch
 * the manager. Each test registers words, wake-up words, utterances, notifications or callbacks
 * through the manager and inspects what the host holds. It then makes the host speak or report and
 * checks, through the shared events list, which listener answered and in what order. Two helpers
 * pick the host's command words by command and build state callbacks that tag each event with a
 * name.
 */
package com.quavador.integrate.api.speech;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.res.AssetManager;
import android.os.Parcel;

import com.quavador.integrate.api.AiLitContext;
import com.quavador.integrate.api.speech.callback.SpeechStateCallback;
import com.quavador.integrate.api.speech.callback.TtsStateCallback;
import com.quavador.integrate.contract.speech.CommandWakeUp;
import com.quavador.integrate.contract.speech.CommandWakeupPlus;
import com.quavador.integrate.contract.speech.CommandWord;
import com.quavador.integrate.contract.speech.GeneralWakeUp;
import com.quavador.integrate.contract.speech.NotificationInfo;
import com.quavador.integrate.contract.speech.NotificationOption;
import com.quavador.integrate.contract.speech.SpeakInfo;
import com.quavador.integrate.contract.speech.listener.OnCommandTriggeredListener;
import com.quavador.integrate.contract.speech.listener.OnNotificationFeedbackListener;
import com.quavador.integrate.contract.speech.listener.OnTtsPlayListener;
import com.quavador.integrate.contract.speech.listener.OnWakeUpWordUpdateListener;
import com.quavador.integrate.contract.system.ControlResponse;
import com.quavador.lyra.daemon.SpeechServer;
import com.quavador.lyra.daemon.TestHost;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class QuavaDorManagerTest {
    private Application app;
    private SpeechServer host;
    private QuavaDorManager speech;
    /**
     * Every listener in these tests appends one tagged string here; the list starts empty for each
     * test because JUnit makes a new test instance per test method.
     */
    private final List<String> events = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        host = TestHost.start(app).speech;
        AiLitContext.initialize(app);
        TestHost.awaitReady();
        speech = AiLitContext.getSpeechManager();
    }

    @Test
    public void commandWords() throws Exception {
        final ControlResponse opened = ControlResponse.response(true, "opened");
        // The listener records the action and the spoken phrase and returns one fixed response, so
        // the host can be checked to receive that very object.
        OnCommandTriggeredListener listener = (action, word) -> {
            events.add(action + ":" + word.getWord());
            return opened;
        };
        // One command with two phrases becomes two command words, and the test expects both to
        // carry the same non-null token.
        List<CommandWord> words = CommandWord.newCommands("cmd.window.open", "open the window", "window open");
        assertTrue(speech.addCommandWord(words, listener));
        List<CommandWord> held = held("cmd.window.open");
        assertEquals(2, held.size());
        String token = held.get(0).getToken();
        assertNotNull(token);
        assertEquals(token, held.get(1).getToken());
        // The string form of a word added in code names the source customize and the type command.
        assertTrue(held.get(0).toString().contains("source='customize', type='command'"));

        assertSame(opened, host.commandSpoken("window open"));
        assertEquals(Collections.singletonList("cmd.window.open:window open"), events);
        assertTrue(speech.removeCommandWord(words));
        assertEquals(0, held("cmd.window.open").size());

        // Loading from XML needs custom_cmd.xml in the app's assets, which addTestAssets supplies
        // for this run.
        addTestAssets();
        assertTrue(speech.addCommandWordFromXml(listener));
        List<CommandWord> fromXml = held("cmd.light.on");
        assertEquals(2, fromXml.size());
        // Words loaded from XML get a token of their own, different from the one the coded words
        // held, and no word is expected under cmd.nothing.
        assertNotEquals(token, fromXml.get(0).getToken());
        assertEquals(0, held("cmd.nothing").size());
        assertSame(opened, host.commandSpoken("turn the light on"));
        // Index 1, because the first entry came from the window command spoken earlier.
        assertEquals("cmd.light.on:turn the light on", events.get(1));
        speech.removeCommandWord(fromXml);
    }

    @Test
    public void commandWordsNeedAListenerAndWords() {
        // Counting the host's words first lets the test show that neither refused call added
        // anything: one has no listener and the other an empty list.
        int held = host.getCommandWords().size();
        assertFalse(speech.addCommandWord(CommandWord.newCommands("cmd.none", "none"), null));
        assertFalse(speech.addCommandWord(new ArrayList<CommandWord>(), (action, word) -> null));
        assertEquals(held, host.getCommandWords().size());
    }

    @Test
    public void commandWakeUpWords() {
        CommandWakeUp open = new CommandWakeUp("wakeup.trunk", "open the trunk", "da kai hou bei xiang");
        // A wake-up word with an empty action is expected to be left off the host, which the
        // lookup under an empty key confirms.
        CommandWakeUp noAction = new CommandWakeUp("", "no action", "mei you");
        final ControlResponse done = ControlResponse.response(true);
        assertTrue(speech.addCommandWakeUp(Arrays.asList(open, noAction), (action, pinyin) -> {
            events.add(action + ":" + pinyin);
            return done;
        }));
        CommandWakeUp held = host.getCommandWakeUp("wakeup.trunk");
        // The host receives the CommandWakeupPlus form, stamped with the registering app's package
        // name.
        assertEquals(app.getPackageName(), ((CommandWakeupPlus) held).getFromPkg());
        assertNull(host.getCommandWakeUp(""));

        // The host matches on the spoken word, but the listener receives the action and the third
        // constructor argument, the pinyin.
        assertSame(done, host.commandWakeUpSpoken("open the trunk"));
        assertEquals(Collections.singletonList("wakeup.trunk:da kai hou bei xiang"), events);
        assertTrue(speech.removeCommandWakeUpList(Collections.singletonList(open)));
        assertNull(host.getCommandWakeUp("wakeup.trunk"));
    }

    @Test
    public void wakeUpWordsKeepPackageAndGreetingsInParcelAndJson() throws Exception {
        CommandWakeupPlus plus = new CommandWakeupPlus("wakeup.trunk", "open the trunk", "da kai hou bei xiang");
        plus.setFromPkg(app.getPackageName());
        Parcel parcel = Parcel.obtain();
        parcel.writeParcelable(plus, 0);
        // A second value written after the parcelable must read back intact, which shows the
        // parcelable reads exactly as many bytes as it wrote, package name included.
        parcel.writeString("next");
        parcel.setDataPosition(0);
        Object read = parcel.readParcelable(getClass().getClassLoader());
        assertEquals(app.getPackageName(), ((CommandWakeupPlus) read).getFromPkg());
        assertEquals("next", parcel.readString());
        parcel.recycle();

        GeneralWakeUp hello = new GeneralWakeUp("ni hao", "ni hao", "0.2", new String[]{"wo zai", "qing shuo"});
        // The greetings keep their order through the JSON form, so the second one sits at index 1.
        assertEquals("qing shuo", new org.json.JSONObject(hello.toJson().toString()).getJSONArray("greetings").getString(1));
    }

    @Test
    public void wakeUpWordsSwitchAndThresholds() throws Exception {
        GeneralWakeUp major = new GeneralWakeUp("hello lyra", "ni hao lyra", "0.2");
        assertTrue(speech.setMajorWakeUpWord(major));
        assertEquals(Collections.singletonList(major), host.getMajorWakeUpWord());

        GeneralWakeUp minor = new GeneralWakeUp("hi car", "hai ka", "0.3");
        assertTrue(speech.setMinorWakeUpWord(minor, new OnWakeUpWordUpdateListener() {
            @Override
            public void onUpdated(GeneralWakeUp generalWakeUp) {
                events.add("updated:" + generalWakeUp.getWord() + ":" + generalWakeUp.getPinyin());
            }

            @Override
            public void onError(int id, String error) {
                events.add("error:" + id + ":" + error);
            }
        }));
        // The manager answers the minor word as a one-element list equal to the word just set.
        assertEquals(Collections.singletonList(minor), speech.getMinorWakeUpWord());
        host.minorWakeUpWordUpdated();
        // Update and failure reports reach the listener given with the minor word, and the error
        // entry carries the code and message unchanged.
        host.minorWakeUpWordFailed(OnWakeUpWordUpdateListener.ERROR_WORD_REPETITION, "repeated");
        assertEquals(Arrays.asList("updated:hi car:hai ka", "error:70002:repeated"), events);

        speech.setVoiceWakeUpEnable(false);
        assertFalse(host.isVoiceWakeUpEnabled());
        speech.setVoiceWakeUpEnable(true);
        assertTrue(host.isVoiceWakeUpEnabled());
        // One coefficient is spread over all five thresholds on the host; the five-argument form
        // sets each one in order.
        assertTrue(speech.setThresholdCoefficient(1.5f));
        assertArrayEquals(new float[]{1.5f, 1.5f, 1.5f, 1.5f, 1.5f}, host.getThresholds(), 0f);
        assertTrue(speech.setThresholdCoefficient(0.1f, 0.2f, 0.3f, 0.4f, 0.5f));
        assertArrayEquals(new float[]{0.1f, 0.2f, 0.3f, 0.4f, 0.5f}, host.getThresholds(), 0f);
    }

    @Test
    public void thresholdCoefficientOutsideZeroToTwoIsRefused() {
        assertTrue(speech.setThresholdCoefficient(1f));
        // 2 is refused, and so is a set holding 0 in its last slot, so both values lie outside the
        // accepted range. The refused calls leave the 1 set first in every slot.
        assertFalse(speech.setThresholdCoefficient(2f));
        assertFalse(speech.setThresholdCoefficient(1f, 1f, 1f, 1f, 0f));
        assertArrayEquals(new float[]{1f, 1f, 1f, 1f, 1f}, host.getThresholds(), 0f);
    }

    @Test
    public void speakWithCallbacksAndShutUp() {
        // The state callback is a TtsStateCallback, so registering it as a speech callback also
        // gives it the playback events checked below.
        SpeechStateCallback state = new TtsStateCallback() {
            @Override
            public void onTtsPlayBeginning(String utteranceId) {
                events.add("state begin:" + utteranceId);
            }

            @Override
            public void onTtsPlayEnd(String utteranceId, int reason) {
                events.add("state end:" + utteranceId + ":" + reason);
            }

            @Override
            public void onTtsPlayError(String utteranceId, String error) {
                events.add("state error:" + utteranceId + ":" + error);
            }
        };
        speech.addSpeechCallback(state);
        OnTtsPlayListener listener = new OnTtsPlayListener() {
            @Override
            public void onPlayBeginning(String id) {
                events.add("begin:" + id);
            }

            @Override
            public void onPlayEnd(String id, int errorCode) {
                events.add("end:" + id + ":" + errorCode);
            }

            @Override
            public void onPlayError(String id, String error) {
                events.add("error:" + id + ":" + error);
            }
        };
        // speak returns the utterance id under which the host files the text.
        String id = speech.speak("good morning", listener);
        assertEquals("good morning", host.getUtterance(id).getText());
        host.ttsBegan(id);
        host.ttsEnded(id, 0);
        String failing = speech.speak("good night", listener);
        host.ttsFailed(failing, "busy");
        // For each event the per-utterance listener is expected to fire before the registered
        // state callback.
        assertEquals(Arrays.asList("begin:" + id, "state begin:" + id, "end:" + id + ":0", "state end:" + id + ":0",
                "error:" + failing + ":busy", "state error:" + failing + ":busy"), events);
        speech.removeSpeechCallback(state);

        String first = speech.speak("one");
        // This utterance takes its id, 0, from the builder rather than from speak, so it can be
        // looked up directly.
        speech.speak(new SpeakInfo.Builder("0", "zero", SpeakInfo.PRIORITY_NORMAL, SpeakInfo.DEFAULT_GAINTYPE).build());
        String last = speech.speak("two");
        // shutUp with an id drops only that utterance. The no-argument form is then expected to
        // drop utterance 0 but keep two, and shutUpAll removes what is left.
        speech.shutUp(first);
        assertNull(host.getUtterance(first));
        assertNotNull(host.getUtterance("0"));
        speech.shutUp();
        assertNull(host.getUtterance("0"));
        assertNotNull(host.getUtterance(last));
        speech.shutUpAll();
        assertNull(host.getUtterance(last));
    }

    @Test
    public void ttsResourceAndSpeed() {
        // The listener is the list's add method, so each new resource name lands in events as it
        // is.
        speech.addOnTtsResourceUpdatedListener(events::add);
        speech.setTtsResource("lucyf");
        assertEquals("lucyf", speech.getTtsResource());
        assertEquals(Collections.singletonList("lucyf"), events);
        speech.setTtsSpeed(1.2f);
        assertEquals(1.2f, speech.getTtsSpeed(), 0f);
    }

    @Test
    public void interactionAndSpeechState() {
        speech.startInteraction();
        assertTrue(host.isInteracting());
        speech.stopInteraction("user");
        assertFalse(host.isInteracting());
        assertEquals("user", host.getInteractionReason());
        // Toggling from the stopped state starts an interaction again and replaces the stored
        // reason.
        speech.toggleInteraction("button");
        assertTrue(host.isInteracting());
        assertEquals("button", host.getInteractionReason());

        // Two recorders tagged a and b show that each host event reaches every registered callback
        // in registration order, a before b.
        SpeechStateCallback first = recorder("a");
        SpeechStateCallback second = recorder("b");
        speech.addSpeechCallback(first);
        speech.addSpeechCallback(second);
        host.listeningStarted();
        host.recognitionStarted();
        host.contextRealTimeInput("turn");
        host.contextInput("turn on");
        host.contextOutput("ok");
        host.recognitionEnded();
        host.listeningEnded();
        host.interactionStarted("wakeup");
        // Both interaction-start overloads are driven; the second adds a gender.
        host.interactionStarted("wakeup", "female");
        host.interactionEnded("done");
        List<String> expected = new ArrayList<>();
        for (String event : new String[]{"listening", "recognition", "realtime:turn", "input:turn on", "output:ok",
                "recognised", "listened", "start:wakeup", "start:wakeup:female", "end:done"}) {
            expected.add("a " + event);
            expected.add("b " + event);
        }
        assertEquals(expected, events);

        speech.removeSpeechCallback(first);
        speech.removeSpeechCallback(second);
        // With both callbacks removed and the list cleared, a new host event must record nothing.
        events.clear();
        host.listeningStarted();
        assertEquals(Collections.emptyList(), events);
    }

    @Test
    public void notificationsWithFeedback() {
        OnNotificationFeedbackListener feedback = new OnNotificationFeedbackListener() {
            @Override
            public void onInitialize(String id) {
                events.add("init:" + id);
            }

            @Override
            public String onSelect(String id, String action) {
                events.add("select:" + id + ":" + action);
                return "opening";
            }

            @Override
            public void onInterrupted(String id, int errorCode, String errorMsg) {
                events.add("interrupted:" + id + ":" + errorCode);
            }

            @Override
            public String onFailed(String id, int errorCode, String errorMsg) {
                events.add("failed:" + id + ":" + errorCode);
                return "sorry";
            }
        };
        // reportNotification answers the id given to the builder.
        String id = speech.reportNotification(new NotificationInfo.Builder("n-1", "your parcel has arrived")
                .addOption("open", "open it", "da kai").build(), feedback);
        assertEquals("n-1", id);
        assertEquals("your parcel has arrived", host.getNotification(id).getContent());
        NotificationOption option = host.getNotification(id).getOptions().get(0);
        // The option is built from three values, and its threshold is expected to come out as 0.32
        // without being set.
        assertEquals("open|open it|da kai|0.32", option.getSense() + "|" + option.getKeyword() + "|"
                + option.getPinyin() + "|" + option.getThreshold());
        host.notificationInitialized(id);
        // The strings returned by onSelect and onFailed are handed back to the host as its
        // answers.
        assertEquals("opening", host.notificationSelected(id, "open"));
        host.notificationInterrupted(id, NotificationInfo.ERROR_INTERRUPT_HIGHER, NotificationInfo.ERROR_INTERRUPT_HIGHER_INFO);
        assertEquals("sorry", host.notificationFailed(id, NotificationInfo.ERROR_FAILED_TIMEOUT, NotificationInfo.ERROR_FAILED_TIMEOUT_INFO));
        assertEquals(Arrays.asList("init:n-1", "select:n-1:open", "interrupted:n-1:101", "failed:n-1:201"), events);

        speech.reportNotification(new NotificationInfo.Builder("n-2", "low fuel")
                .addOption("navigate", "go to a station", "qu jia you zhan").build(), feedback);
        // Cancelling removes the notification from the host and reports success.
        assertTrue(speech.cancelNotification("n-2"));
        assertNull(host.getNotification("n-2"));
    }

    @Test
    public void releaseCmdReachesTheHostOnce() {
        String pkg = app.getPackageName();
        // released when the manager first got its binder, though it has acquired it more than once
        assertEquals(1, Collections.frequency(host.getReleasedPackages(), pkg));
        // An explicit release for the same package is expected not to add a second entry to the
        // host's list.
        speech.releaseCmd(pkg);
        assertEquals(1, Collections.frequency(host.getReleasedPackages(), pkg));
    }

    /**
     * Filters the host's command words by exact command, keeping the host's order, so a test can
     * count or index the words of one command.
     */
    private List<CommandWord> held(String command) {
        List<CommandWord> held = new ArrayList<>();
        for (CommandWord word : host.getCommandWords()) {
            if (command.equals(word.getCommand())) {
                held.add(word);
            }
        }
        return held;
    }

    /**
     * Each event is prefixed with the given name, so events from several recorders can be told
     * apart in the shared list.
     */
    private SpeechStateCallback recorder(final String name) {
        return new SpeechStateCallback() {
            @Override
            public void onListeningStart() {
                events.add(name + " listening");
            }

            @Override
            public void onListeningEnd() {
                events.add(name + " listened");
            }

            @Override
            public void onRecognitionStart() {
                events.add(name + " recognition");
            }

            @Override
            public void onRecognitionEnd() {
                events.add(name + " recognised");
            }

            @Override
            public void onContextInput(String context) {
                events.add(name + " input:" + context);
            }

            @Override
            public void onContextRealTimeInput(String context) {
                events.add(name + " realtime:" + context);
            }

            @Override
            public void onContextOutput(String context) {
                events.add(name + " output:" + context);
            }

            @Override
            public void onInteractionStart(String reason) {
                events.add(name + " start:" + reason);
            }

            @Override
            public void onInteractionStart(String reason, String gender) {
                events.add(name + " start:" + reason + ":" + gender);
            }

            @Override
            public void onInteractionEnd(String reason) {
                events.add(name + " end:" + reason);
            }
        };
    }

    /**
     * The app ships no custom_cmd.xml; the test's copy is added to the app's assets for this run.
     */
    private void addTestAssets() throws Exception {
        // The temporary file is a zip with the .apk suffix holding assets/custom_cmd.xml, copied
        // from the test classpath resource, and it is deleted when the JVM exits.
        File apk = File.createTempFile("custom_cmd", ".apk");
        apk.deleteOnExit();
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(apk));
             InputStream xml = getClass().getResourceAsStream("/assets/custom_cmd.xml")) {
            zip.putNextEntry(new ZipEntry("assets/custom_cmd.xml"));
            byte[] buffer = new byte[4096];
            // Copies in 4096-byte chunks until read reports the end of the stream.
            for (int n; (n = xml.read(buffer)) > 0; ) {
                zip.write(buffer, 0, n);
            }
            zip.closeEntry();
        }
        // AssetManager.addAssetPath is reached by reflection and adds the zip to the app's asset
        // manager, after which custom_cmd.xml can be opened from the app's assets.
        AssetManager.class.getMethod("addAssetPath", String.class).invoke(app.getAssets(), apk.getPath());
    }
}
