package com.quavador.lyra.daemon;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;

import com.quavador.integrate.contract.internal.context.IntegrateContext;
import com.quavador.ipc.listener.OnSpeechReadyListener;
import com.quavador.ipc.service.AccessorBinderPoolService;

import org.robolectric.Robolectric;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * Does Android's part of binding the host under Robolectric: the host's accessor service is built
 * once per sandbox (its DuiHawk listener and the SDK's binding to it live as long as the statics
 * do), its binder is handed out for the intent the SDK binds from each test's application, and the
 * daemon stand-in is started.
 */
public final class TestHost {
    public static final String ACTION = "com.quavador.action.ACCESSOR_SERVICE";
    public static final String HOST_PACKAGE = "com.quavador.lyra.daemon";

    private static AccessorBinderPoolService service;

    private TestHost() {
    }

    /**
     * Installs the host's accessor service for the application: the host is there, its engine is
     * not started.
     */
    public static synchronized void bind(Application application) {
        Intent intent = new Intent(ACTION).setPackage(HOST_PACKAGE);
        if (service == null) {
            service = Robolectric.buildService(AccessorBinderPoolService.class, intent).create().get();
        }
        shadowOf(application).setComponentNameAndServiceForBindServiceForIntent(intent,
                new ComponentName(HOST_PACKAGE, AccessorBinderPoolService.class.getName()), service.onBind(intent));
    }

    /**
     * Installs the host's accessor service and starts the host.
     */
    public static LyraDaemon start(Application application) {
        bind(application);
        return LyraDaemon.start();
    }

    /**
     * Builds a service of {@code packageName} (e.g. the host's router service, or the app's own
     * router connect service that the host binds) and hands its binder out for bindService of its
     * component from the application.
     */
    public static <T extends Service> T serve(Application application, String packageName, Class<T> serviceClass) {
        Intent intent = new Intent().setComponent(new ComponentName(packageName, serviceClass.getName()));
        T service = Robolectric.buildService(serviceClass, intent).create().get();
        shadowOf(application).setComponentNameAndServiceForBindServiceForIntent(intent, intent.getComponent(), service.onBind(intent));
        return service;
    }

    /**
     * Runs the main looper (where bindService delivers) until the SDK, initialised by the app, has
     * passed "ready" on to its managers and listeners; at most 15 s.
     */
    public static void awaitReady() throws InterruptedException {
        final CountDownLatch ready = new CountDownLatch(1);
        OnSpeechReadyListener listener = new OnSpeechReadyListener() {
            @Override
            public void onSpeechReady() {
                ready.countDown();
            }

            @Override
            public void onSpeechRebooted() {
            }
        };
        // Added last, it is called after the managers and the app's listeners by the ready pass,
        // or at once when the SDK is ready and no pass is running; re-added each second in case it
        // came just after a pass had listed the listeners.
        IntegrateContext context = IntegrateContext.getInstance();
        for (int i = 0; i < 1500 && ready.getCount() > 0; i++) {
            if (i % 100 == 0) {
                context.removeOnReadyListener(IntegrateContext.PRIORITY_NORMAL, listener);
                context.addOnReadyListener(IntegrateContext.PRIORITY_NORMAL, listener);
            }
            shadowOf(Looper.getMainLooper()).idle();
            ready.await(10, TimeUnit.MILLISECONDS);
        }
        context.removeOnReadyListener(IntegrateContext.PRIORITY_NORMAL, listener);
        if (ready.getCount() > 0) {
            throw new AssertionError("the speech service did not get ready");
        }
        // Called at once, it may have run while a ready pass (after a reboot) was still calling the
        // managers on the SDK's ready thread: let that pass finish.
        passQueued("accessor_ready");
    }

    /**
     * Waits until what is queued now on the SDK's threads named {@code name} ("accessor_ready",
     * "accessor_bind") has run.
     */
    public static void passQueued(String name) throws InterruptedException {
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            if (thread instanceof HandlerThread && name.equals(thread.getName())) {
                Looper looper = ((HandlerThread) thread).getLooper();
                CountDownLatch passed = new CountDownLatch(1);
                if (looper != null && new Handler(looper).post(passed::countDown)) {
                    passed.await(15, TimeUnit.SECONDS);
                }
            }
        }
    }

    /**
     * Keeps the SDK's ready thread busy until the returned latch is counted down (at most 5 s), so
     * that the passes posted meanwhile queue up behind.
     */
    public static CountDownLatch holdReadyThread() throws InterruptedException {
        final CountDownLatch busy = new CountDownLatch(1);
        final CountDownLatch release = new CountDownLatch(1);
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            if (thread instanceof HandlerThread && thread.isAlive() && "accessor_ready".equals(thread.getName())) {
                new Handler(((HandlerThread) thread).getLooper()).post(() -> {
                    busy.countDown();
                    try {
                        release.await(5, TimeUnit.SECONDS);
                    } catch (InterruptedException ignored) {
                    }
                });
            }
        }
        if (!busy.await(5, TimeUnit.SECONDS)) {
            throw new AssertionError("the SDK's ready thread is not running");
        }
        return release;
    }
}
