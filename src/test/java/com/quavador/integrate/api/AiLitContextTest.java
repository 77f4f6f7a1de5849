/*
 * Checks the SDK's first start against the test host, in a sandbox of its own. It binds with the
 * host's engine down, then checks that managers answer from their unprepared side and that no
 * ready listener fires. It then starts the daemon and checks that ready listeners run in order and
 * calls reach the host. It also checks that a listener added after ready is called at once. Last,
 * it replays a disconnect and reconnect while the SDK's ready thread is held, to check that
 * connected comes before ready.
 */
package com.quavador.integrate.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.Looper;

import com.quavador.integrate.api.business.AiLitBusiness;
import com.quavador.integrate.api.professional.AiLitProfessional;
import com.quavador.integrate.api.speech.QuavaDorManager;
import com.quavador.integrate.contract.internal.binder.BinderPoolHolder;
import com.quavador.ipc.listener.OnSpeechCycleListener;
import com.quavador.ipc.listener.OnSpeechReadyListener;
import com.quavador.lyra.daemon.LyraDaemon;
import com.quavador.lyra.daemon.TestHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;

/**
 * The SDK's singletons live as long as the sandbox, so this class asks for a sandbox of its own
 * (through a package list no other class uses): the SDK starts unbound and the host's engine
 * not started, as when an app first starts.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, instrumentedPackages = "com.quavador.integrate.api.firststart")
public class AiLitContextTest {

    @Test
    public void readyReachesListenersByPriorityAndManagersReachTheHost() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Copy-on-write because ready listeners may be called off the test thread while the test
        // reads the list.
        List<String> calls = new CopyOnWriteArrayList<>();
        TestHost.bind(app);
        AiLitContext.initialize(app, listener("context", calls));
        AiLitBusiness.initialize(app, listener("business", calls));
        AiLitProfessional.initialize(app, listener("professional", calls));
        AiLitContext.addOnReadyListener(AiLitContext.PRIORITY_NORMAL, listener("3", calls));
        AiLitBusiness.addOnReadyListener(AiLitBusiness.PRIORITY_EMERGENCY, listener("1", calls));
        AiLitProfessional.addOnReadyListener(AiLitProfessional.PRIORITY_HIGH, listener("2", calls));
        // Waits up to 500 rounds of main-looper idle plus 10 ms, about 5 seconds, for the binder
        // pool to bind.
        for (int i = 0; i < 500 && !BinderPoolHolder.getInstance().isBinderAlive(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue(BinderPoolHolder.getInstance().isBinderAlive());
        // Robolectric delivers a connection for every bind the SDK's bind thread made (Android, one
        // per ServiceConnection): let the late ones arrive before the host's engine is up.
        TestHost.passQueued("accessor_bind");
        shadowOf(Looper.getMainLooper()).idle();

        // bound, but the host's engine is not up: the managers answer from their Unprepared servers
        assertFalse(AiLitContext.isSpeechReady());
        QuavaDorManager speech = AiLitContext.getSpeechManager();
        speech.setTtsResource("x");
        // Before the engine is up the setter is not stored, so the getter answers the empty
        // string.
        assertEquals("", speech.getTtsResource());
        assertEquals(Collections.emptyList(), calls);

        LyraDaemon daemon = LyraDaemon.start();
        TestHost.awaitReady();
        // The listeners given to initialize run first, in the order the three initialize calls
        // were made. The added ones follow by priority: emergency "1", high "2", then normal "3",
        // even though "3" was added first.
        assertEquals(Arrays.asList("context", "business", "professional", "1", "2", "3"), calls);
        assertTrue(AiLitContext.isSpeechReady());
        // The daemon's resource is still empty: the "x" set while unprepared never reached it.
        assertEquals("", daemon.speech.getTtsResource());
        speech.setTtsResource("x");
        assertEquals("x", speech.getTtsResource());
        AiLitProfessional.getSpeechManager().readText("ready");
        assertEquals(Collections.singletonList("ready"), daemon.speechPro.getTextsRead());

        List<String> late = new ArrayList<>();
        AiLitContext.addOnReadyListener(listener("late", late));
        // Added after ready, the listener is called at once, before addOnReadyListener returns.
        assertEquals(Collections.singletonList("late"), late);

        // the host comes back while the SDK's ready thread is still busy: connected comes before ready
        final List<String> cycle = new CopyOnWriteArrayList<>();
        AiLitContext.addOnReadyListener(new OnSpeechCycleListener() {
            @Override
            public void onConnected() {
                cycle.add("connected");
            }

            @Override
            public void onSpeechReady() {
                cycle.add("ready");
            }

            @Override
            public void onSpeechRebooted() {
            }
        });
        // Clears what the listener recorded on being added while the SDK was already ready, so
        // only the replayed cycle below is counted.
        cycle.clear();
        final IBinder[] pool = new IBinder[1];
        // A binding of the test's own fetches the host's pool binder, which is fed back into the
        // SDK's connection below.
        app.bindService(new Intent(TestHost.ACTION).setPackage(TestHost.HOST_PACKAGE), new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName name, IBinder service) {
                pool[0] = service;
            }

            @Override
            public void onServiceDisconnected(ComponentName name) {
            }
        }, Context.BIND_AUTO_CREATE);
        shadowOf(Looper.getMainLooper()).idle();
        // Takes the first bound connection as the SDK's; the test's own binding was made later.
        ServiceConnection sdk = shadowOf(app).getBoundServiceConnections().get(0);
        // Holding the ready thread makes the disconnect and reconnect land while it is busy. The
        // finally block releases it even if either call throws, so awaitReady cannot hang on a
        // held thread.
        CountDownLatch release = TestHost.holdReadyThread();
        ComponentName host = new ComponentName(TestHost.HOST_PACKAGE, "host");
        try {
            sdk.onServiceDisconnected(host);
            sdk.onServiceConnected(host, pool[0]);
        } finally {
            release.countDown();
        }
        TestHost.awaitReady();
        assertEquals(Arrays.asList("connected", "ready"), cycle);
    }

    /**
     * Returns a listener that appends its name to the list on each ready; reboots are ignored.
     */
    private static OnSpeechReadyListener listener(final String name, final List<String> calls) {
        return new OnSpeechReadyListener() {
            @Override
            public void onSpeechReady() {
                calls.add(name);
            }

            @Override
            public void onSpeechRebooted() {
            }
        };
    }
}
