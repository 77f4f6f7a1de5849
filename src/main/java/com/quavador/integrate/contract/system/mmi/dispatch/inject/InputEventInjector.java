package com.quavador.integrate.contract.system.mmi.dispatch.inject;

import android.app.Instrumentation;
import android.view.MotionEvent;

import com.quavador.lyra.ailog.AILog;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 将输入事件注入系统输入流。注入到其他应用的窗口需要 INJECT_EVENTS 权限(系统签名)
 */
public class InputEventInjector {
    private static final String TAG = "InputEventInjector";

    private static volatile InputEventInjector instance;

    private final Instrumentation instrumentation = new Instrumentation();
    // Instrumentation refuses the main thread and waits until the system has taken the event, so
    // injection runs on this one thread, in the order the events came.
    private final ExecutorService injectExecutor = Executors.newSingleThreadExecutor();

    private InputEventInjector() {
    }

    public static InputEventInjector getInstance() {
        if (instance == null) {
            synchronized (InputEventInjector.class) {
                if (instance == null) {
                    instance = new InputEventInjector();
                }
            }
        }
        return instance;
    }

    /**
     * Injects a copy of the event, since the caller may recycle its own after this returns. A
     * refusal (no INJECT_EVENTS for the target window) is logged.
     */
    public void injectMotionEvent(MotionEvent motionEvent) {
        AILog.d(TAG, "injectMotionEvent with: motionEvent = " + motionEvent);
        final MotionEvent event = MotionEvent.obtain(motionEvent);
        injectExecutor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    instrumentation.sendPointerSync(event);
                } catch (RuntimeException e) {
                    AILog.e(TAG, "injectMotionEvent failed: " + e);
                } finally {
                    event.recycle();
                }
            }
        });
    }
}
