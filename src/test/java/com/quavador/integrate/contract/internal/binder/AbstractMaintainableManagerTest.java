/*
 * Robolectric tests of the binder layer that managers use to reach host modules. Each test starts
 * the test host, initializes the SDK and waits until it is ready. The tests then break the
 * connection in a different way: a module missing from the host, a lost module binder, the pool
 * binder dying while a thread waits, and a listener added while a ready pass is held back. Tests
 * that change host state put it back and reconnect in finally.
 */
package com.quavador.integrate.contract.internal.binder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.IInterface;
import android.os.Looper;

import com.quavador.integrate.api.AiLitContext;
import com.quavador.integrate.api.speech.QuavaDorManager;
import com.quavador.ipc.binder.AcquireResponse;
import com.quavador.ipc.callable.DelayCallable;
import com.quavador.integrate.contract.internal.context.IntegrateContext;
import com.quavador.ipc.internal.hawk.impl.DuiHawk;
import com.quavador.ipc.listener.OnSpeechCycleListener;
import com.quavador.ipc.service.AccessorBinderPoolService;
import com.quavador.lyra.daemon.LyraDaemon;
import com.quavador.lyra.daemon.TestHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.lang.reflect.Field;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AbstractMaintainableManagerTest {

    @Test
    public void moduleTheHostDidNotRegisterIsAnsweredByItsUnpreparedServer() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        LyraDaemon daemon = TestHost.start(app);
        AiLitContext.initialize(app);
        TestHost.awaitReady();
        QuavaDorManager speech = AiLitContext.getSpeechManager();
        // Set while connected, so the host's stored value can be told apart from the empty answer
        // given while unprepared.
        speech.setTtsResource("registered");

        // the host's engine comes back up without its speech module
        AccessorBinderPoolService.removeAccessor("speech");
        try {
            DuiHawk.getInstance().notifyRebooted();
            TestHost.awaitReady();
            AcquireResponse response = BinderPoolHolder.getInstance().acquireBinder("speech");
            // A host without the module still answers with code 200, but with no binder.
            assertEquals(200, response.getResponseCode());
            assertNull(response.getBinder());
            // While the module has no binder the manager answers with an empty resource.
            assertEquals("", speech.getTtsResource());
        } finally {
            AccessorBinderPoolService.addAccessor("speech", daemon.speech);
            DuiHawk.getInstance().notifyRebooted();
            TestHost.awaitReady();
        }
        // Once the speech accessor is back the stored value is returned again.
        assertEquals("registered", speech.getTtsResource());
    }

    @Test
    public void callMadeAfterTheModuleBinderIsAcquiredAgain() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        TestHost.start(app);
        AiLitContext.initialize(app);
        TestHost.awaitReady();
        assertEquals("called", new SpeechUser().callWithBinderLost());
    }

    @Test
    public void poolDeathIsHandledWhileAThreadAwaitsTheConnection() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        TestHost.start(app);
        AiLitContext.initialize(app);
        TestHost.awaitReady();
        final BinderPoolHolder holder = BinderPoolHolder.getInstance();
        // A one-element array lets the lambda report what await returned.
        final boolean[] released = new boolean[1];
        Thread waiting = new Thread(() -> released[0] = holder.await());
        waiting.start();
        // Polls up to 500 times at 10 ms until the thread is parked inside await.
        for (int i = 0; i < 500 && waiting.getState() != Thread.State.WAITING; i++) {
            Thread.sleep(10);
        }
        // the pool binder is gone (a local binder never dies under Robolectric)
        Field pool = BinderPoolHolder.class.getDeclaredField("binderPool");
        pool.setAccessible(true);
        pool.set(holder, null);
        // binderDied runs on its own thread so that a hang shows up as a join timeout instead of
        // blocking the test.
        Thread died = new Thread(() -> holder.new BinderPoolDeathRecipient().binderDied());
        died.start();
        died.join(5000);
        boolean handled = !died.isAlive();
        for (int i = 0; i < 500 && !holder.isBinderAlive(); i++) {
            // The main looper is idled on each pass, since reconnection work may be posted there.
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        waiting.join(3000);
        boolean stuck = waiting.isAlive();
        // The waiting thread is interrupted and joined before the asserts, so a stuck thread does
        // not outlive the test.
        waiting.interrupt();
        waiting.join(5000);
        assertTrue(handled);
        assertTrue(holder.isBinderAlive());
        assertTrue(!stuck && released[0]);
        TestHost.awaitReady();
    }

    @Test
    public void connectionListenerAddedWhileAReadyPassWaitsIsToldOfTheConnection() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        TestHost.start(app);
        AiLitContext.initialize(app);
        TestHost.awaitReady();
        final List<String> seen = new CopyOnWriteArrayList<>();
        OnSpeechCycleListener listener = new OnSpeechCycleListener() {
            @Override
            public void onConnected() {
                seen.add("connected");
            }

            @Override
            public void onSpeechReady() {
                seen.add("ready");
            }

            @Override
            public void onSpeechRebooted() {
            }
        };
        // the SDK's ready thread is still busy when the host's engine reboots
        CountDownLatch release = TestHost.holdReadyThread();
        try {
            DuiHawk.getInstance().notifyRebooted();
            AiLitContext.addOnReadyListener(listener);
        } finally {
            release.countDown();
        }
        TestHost.awaitReady();
        // The listener is removed so later tests do not call it; it must have seen connected and
        // then ready, once each.
        IntegrateContext.getInstance().removeOnReadyListener(AiLitContext.PRIORITY_NORMAL, listener);
        assertEquals("[connected, ready]", seen.toString());
    }

    /**
     * Minimal manager bound to the "speech" module, used to call the unprepared path directly.
     */
    private static class SpeechUser extends AbstractMaintainableManager {
        SpeechUser() {
            super("SpeechUser");
        }

        String callWithBinderLost() {
            // Clears the inherited binder, so dealWithUnpreparedCase has to acquire it again
            // before the call runs.
            serviceBinder = null;
            return dealWithUnpreparedCase(new DelayCallable<String>() {
                @Override
                public String call() {
                    return "called";
                }
            });
        }

        @Override
        protected void acquireBinder() {
            AcquireResponse response = BinderPoolHolder.getInstance().acquireBinder("speech");
            // A null response leaves the manager without a binder rather than throwing.
            serviceBinder = response == null ? null : response.getBinder();
        }

        @Override
        protected boolean registerCachedListener() {
            // Nothing is cached, so registering again always succeeds.
            return true;
        }

        @Override
        protected IInterface getIInterface() {
            return null;
        }
    }
}
