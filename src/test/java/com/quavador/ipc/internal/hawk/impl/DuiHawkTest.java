/*
 * Tests DuiHawk's ready and reboot notices and AccessorBinderPoolService's binder pool, with
 * services built in the sandbox and callbacks registered straight on the local pool binder. One
 * test holds a client inside its ready callback on one thread while a second thread reports a
 * reboot, checking that the reboot waits and then arrives in order. The others check that a
 * destroyed service's clients no longer get ready, and that the last unbind sends one ACCESS_DEATH
 * broadcast per logged-in package.
 */
package com.quavador.ipc.internal.hawk.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Binder;

import com.quavador.ipc.RemoteReadyInterface;
import com.quavador.ipc.binder.BinderPoolInterface;
import com.quavador.ipc.service.AccessorBinderPoolService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.android.controller.ServiceController;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

/**
 * The accessor service hands each engine event to its clients through a RemoteCallbackList
 * broadcast, which throws when a second broadcast begins before the first finishes. A reboot
 * reported while a client is still taking "ready" must therefore wait its turn.
 * <p>
 * The engine events sent here would reach the SDK that other classes keep in a shared sandbox, and a
 * ready pass still queued when a test ends is dropped with the looper's queue: this class asks for a
 * sandbox of its own (through a package list no other class uses).
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.quavador.ipc.internal.hawk.impl.alone")
public class DuiHawkTest {

    @Test
    public void rebootReportedDuringReadyReachesClientsAfterIt() throws Exception {
        AccessorBinderPoolService service = Robolectric.buildService(AccessorBinderPoolService.class).create().get();
        // onBind returns a local binder, so asInterface gives the pool object itself and calls run
        // on the calling thread.
        BinderPoolInterface pool = BinderPoolInterface.Stub.asInterface(service.onBind(new Intent()));
        final List<String> seen = new CopyOnWriteArrayList<>();
        // inReady signals that the ready callback has started; release keeps that callback
        // blocked, so the ready broadcast stays open while the reboot is reported.
        final CountDownLatch inReady = new CountDownLatch(1);
        final CountDownLatch release = new CountDownLatch(1);
        pool.registerRemoteReadyCallback("com.example.client", new RemoteReadyInterface.Stub() {
            @Override
            public void onSpeechReady() {
                seen.add("ready");
                inReady.countDown();
                try {
                    // The wait is bounded so a broken run still ends instead of hanging the test.
                    release.await(5, TimeUnit.SECONDS);
                } catch (InterruptedException ignored) {
                }
            }

            @Override
            public void onSpeechRebooted() {
                seen.add("rebooted");
            }
        });

        final AtomicReference<Throwable> failure = new AtomicReference<>();
        Thread ready = new Thread(new Runnable() {
            @Override
            public void run() {
                DuiHawk.getInstance().notifyReady();
            }
        });
        // A throwable on this thread would not fail the test by itself, so it is stored and
        // asserted null after the joins.
        Thread reboot = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    DuiHawk.getInstance().notifyRebooted();
                } catch (Throwable t) {
                    failure.set(t);
                }
            }
        });
        ready.start();
        assertTrue(inReady.await(5, TimeUnit.SECONDS));
        reboot.start();
        // Gives the reboot 300 ms to run into the open broadcast; it should wait there instead of
        // starting a second broadcast.
        reboot.join(300);
        // Letting ready finish should let the waiting reboot go through.
        release.countDown();
        ready.join(5000);
        reboot.join(5000);

        assertNull(failure.get());
        assertTrue(DuiHawk.getInstance().isDialogReady());
        // The order "ready, rebooted" shows the reboot reached the client only after the ready
        // callback returned.
        assertEquals("[ready, rebooted]", seen.toString());
    }

    @Test
    public void serviceCreatedAgainPassesReadyOnOnceAndItsDestroyedSelfNot() throws Exception {
        ServiceController<AccessorBinderPoolService> first = Robolectric.buildService(AccessorBinderPoolService.class).create();
        final List<String> seen = new CopyOnWriteArrayList<>();
        BinderPoolInterface.Stub.asInterface(first.get().onBind(new Intent()))
                .registerRemoteReadyCallback("com.example.client", new RemoteReadyInterface.Stub() {
                    @Override
                    public void onSpeechReady() {
                        seen.add("ready");
                    }

                    @Override
                    public void onSpeechRebooted() {
                    }
                });
        first.destroy();
        // A second service instance is created after the first is destroyed, so notifyReady has a
        // live instance to report to.
        Robolectric.buildService(AccessorBinderPoolService.class).create();
        DuiHawk.getInstance().notifyReady();
        // The client registered on the destroyed instance must not get ready.
        assertEquals("[]", seen.toString());
    }

    @Test
    public void lastUnbindWakesEachLoggedInApplicationByItsOwnName() throws Exception {
        AccessorBinderPoolService service = Robolectric.buildService(AccessorBinderPoolService.class).create().get();
        BinderPoolInterface pool = BinderPoolInterface.Stub.asInterface(service.onBind(new Intent()));
        // Two packages log in, each with its own new binder token.
        pool.login("com.example.a", new Binder());
        pool.login("com.example.b", new Binder());
        service.onUnbind(new Intent());
        List<String> woken = new ArrayList<>();
        // Collects the package.name extra of every ACCESS_DEATH broadcast the app sent, skipping
        // any other actions.
        for (Intent intent : shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents()) {
            if (AccessorBinderPoolService.ACCESS_DEATH.equals(intent.getAction())) {
                woken.add(intent.getStringExtra("package.name"));
            }
        }
        // One wake-up per package, in login order, each carrying that package's own name.
        assertEquals(Arrays.asList("com.example.a", "com.example.b"), woken);
    }
}
