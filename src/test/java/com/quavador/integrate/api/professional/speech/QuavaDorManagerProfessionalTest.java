/*
 * Robolectric tests for the professional speech manager against the test host's speech-pro server.
 * The host is started, both SDK contexts are initialised on the application, and the manager is
 * fetched once the host is ready. Each test starts recognition or text reading through the manager
 * and checks the request on the host. Recognition tests then drive host events and check, from the
 * events list, the order in which they reached the shared listener.
 */
package com.quavador.integrate.api.professional.speech;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.quavador.integrate.api.AiLitContext;
import com.quavador.integrate.api.professional.AiLitProfessional;
import com.quavador.integrate.contract.professional.speech.TriggerAsrIntent;
import com.quavador.integrate.contract.professional.speech.listener.OnAsrTriggerListener;
import com.quavador.lyra.daemon.SpeechProServer;
import com.quavador.lyra.daemon.TestHost;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class QuavaDorManagerProfessionalTest {
    private SpeechProServer host;
    private QuavaDorManagerProfessional pro;
    /**
     * Each listener call appends its kind, id and detail, so a test can compare the whole sequence
     * in one equality check.
     */
    private final List<String> events = new ArrayList<>();
    private final OnAsrTriggerListener listener = new OnAsrTriggerListener() {
        @Override
        public void onAsrBeginning(String id) {
            events.add("begin:" + id);
        }

        @Override
        public void onAsrEnd(String id) {
            events.add("end:" + id);
        }

        @Override
        public void onAsrError(String id, String errorInfo) {
            events.add("error:" + id + ":" + errorInfo);
        }

        @Override
        public void onPartialResults(String id, String context) {
            events.add("partial:" + id + ":" + context);
        }

        @Override
        public void onFinalResults(String id, String context) {
            events.add("final:" + id + ":" + context);
        }

        @Override
        public void onRmsChanged(String id, float volume) {
            events.add("rms:" + id + ":" + volume);
        }

        @Override
        public void onFileEncodeCompleted(String id) {
            events.add("encoded:" + id);
        }
    };

    @Before
    public void setUp() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Only the host's speech-pro server is kept; every request and event in these tests goes
        // through it.
        host = TestHost.start(app).speechPro;
        // The app initialises the whole SDK first: the sandbox keeps the SDK's singletons, and the
        // system manager cannot be created once the pool is up (it registers before its fields exist).
        AiLitContext.initialize(app);
        AiLitProfessional.initialize(app);
        TestHost.awaitReady();
        pro = AiLitProfessional.getSpeechManager();
    }

    @Test
    public void asrReachesTheListenerOfItsId() {
        // The builder takes an id, a file path and a number; the listener set here is the one the
        // host's events for asr-1 are expected to reach.
        TriggerAsrIntent intent = new TriggerAsrIntent.Builder("asr-1", "/sdcard/asr-1.mp3", 800).setListener(listener).build();
        pro.startAsr(intent);
        // The host is expected to hold the very intent object passed in, looked up by its id.
        assertSame(intent, host.getAsrRequest("asr-1"));
        host.asrBegan("asr-1");
        host.partialResults("asr-1", "turn");
        host.rmsChanged("asr-1", 3.5f);
        host.finalResults("asr-1", "turn on");
        host.asrFailed("asr-1", "072102");
        host.asrEnded("asr-1");
        // A further begin event after encoding completes is not recorded: the expected list ends
        // at encoded, so the listener is no longer reached for that id.
        host.fileEncodeCompleted("asr-1");
        host.asrBegan("asr-1");
        assertEquals(Arrays.asList("begin:asr-1", "partial:asr-1:turn", "rms:asr-1:3.5", "final:asr-1:turn on",
                "error:asr-1:072102", "end:asr-1", "encoded:asr-1"), events);

        pro.startAsr(new TriggerAsrIntent.Builder("asr-2", "/sdcard/asr-2.mp3", 800).setListener(listener).build());
        // Stopping before any host event removes the request from the host.
        pro.stopAsr("asr-2");
        assertNull(host.getAsrRequest("asr-2"));
    }

    @Test(expected = IllegalArgumentException.class)
    public void asrWithAListenerNeedsAnId() {
        // the Builder fills an empty id in, so only an intent of the caller's own kind has none
        pro.startAsr(new TriggerAsrIntent(new TriggerAsrIntent.Builder("/sdcard/asr.mp3", 800).setListener(listener)) {
            @Override
            public String getId() {
                return "";
            }
        });
    }

    @Test
    public void readTextReachesTheHost() {
        // The two read modes are recorded in separate lists on the host, and the last check shows
        // the no-wake-up text does not land in the ordinary one.
        pro.readText("turn left");
        pro.readTextNoWakeUp("quietly");
        assertTrue(host.getTextsRead().contains("turn left"));
        assertTrue(host.getTextsReadNoWakeUp().contains("quietly"));
        assertFalse(host.getTextsRead().contains("quietly"));
    }
}
