/*
 * Holds process-wide state for the integration layer in one lazily created instance: the Android
 * context, package name, configuration and speech config that initialize stores, plus ready
 * listeners grouped by priority. initialize stores its arguments and registers an optional top
 * listener at the internal priority before asking BinderPoolHolder to bind the service. Each added
 * listener is also handed to BinderPoolHolder, so it is notified at once if the pool is already
 * ready. getReadyListeners flattens the groups into one ordered list, lowest priority number
 * first.
 */
package com.quavador.integrate.contract.internal.context;

import android.content.Context;
import android.util.SparseArray;

import com.quavador.integrate.contract.internal.binder.BinderPoolHolder;
import com.quavador.ipc.config.SpeechConfig;
import com.quavador.ipc.listener.OnSpeechReadyListener;
import com.quavador.ipc.strategy.BlockFirstUnpreparedInvokeStrategy;
import com.quavador.lyra.ailog.AILog;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class IntegrateContext {

    private static final String TAG = "IntegrateContext";

    private Context context;
    private SpeechConfig speechConf;
    private LitConfiguration litConfiguration;
    private String packageName;
    /**
     * Maps a priority number to its listeners; getReadyListeners reads only keys PRIORITY_INTERNAL
     * through PRIORITY_LOWEST (0 to 3), so listeners stored under any other key are kept but never
     * returned.
     */
    private SparseArray<List<OnSpeechReadyListener>> readySparseArray = new SparseArray<>();

    // 定义优先级
    protected static final int PRIORITY_INTERNAL = 0;
    public static final int PRIORITY_EMERGENCY = 1;
    public static final int PRIORITY_HIGH = 2;
    public static final int PRIORITY_NORMAL = 3;
    /**
     * Equals PRIORITY_NORMAL, so the normal bucket is the last one read; the constant only bounds
     * the loop in getReadyListeners.
     */
    protected static final int PRIORITY_LOWEST = 3;

    private IntegrateContext(){
    }

    /**
     * The instance is created the first time getInstance touches this holder class, and JVM class
     * initialisation guarantees that happens once, even across threads.
     */
    private static class SingletonHolder {
        private static final IntegrateContext sInstance = new IntegrateContext();
    }

    public static IntegrateContext getInstance(){
        return IntegrateContext.SingletonHolder.sInstance;
    }

    /**
     * 初始化IntegrateContext。设置如下参数
     * {@link IntegrateContext#context}
     * {@link IntegrateContext#packageName}
     * {@link IntegrateContext#litConfiguration}
     * {@link IntegrateContext#speechConf}
     * {@link IntegrateContext#readySparseArray}
     */
    public void initialize(Context context,
                           String packageName,
                           LitConfiguration litConfiguration,
                           SpeechConfig speechConfig,
                           OnSpeechReadyListener topReadyListener) {
        this.context = context;
        this.packageName = packageName;
        this.litConfiguration = litConfiguration;
        // A null speechConfig keeps whatever an earlier call stored, so calling again with null
        // does not clear it.
        if (speechConfig != null)
            this.speechConf = speechConfig;
        if (topReadyListener != null)
            addOnReadyListener(PRIORITY_INTERNAL, topReadyListener);

        // Binding starts only after the top listener is registered, so that listener is already in
        // the priority-0 bucket when the pool becomes ready.
        BinderPoolHolder.getInstance().bindService();
    }

    public LitConfiguration getConfiguration() {
        // Covers initialize never being called or being given null: a default with the block-first
        // strategy is built once and cached for later calls.
        if (litConfiguration == null) {
            litConfiguration = new LitConfiguration.Builder()
                    .setUnpreparedInvokeStrategy(new BlockFirstUnpreparedInvokeStrategy()).build();
        }
        return litConfiguration;
    }

    public SpeechConfig getSpeechConf() {
        return speechConf;
    }

    public String getPackageName() {
        return packageName;
    }

    public Context getContext() {
        return context;
    }

    public void addOnReadyListener(int priority, OnSpeechReadyListener onReadyListener) {
        AILog.d(TAG, "addOnReadyListener with: priority = " + priority + ", onReadyListener = " + onReadyListener);

        if (readySparseArray == null) {
            readySparseArray = new SparseArray<>();
        }

        List<OnSpeechReadyListener> listeners = readySparseArray.get(priority);
        if (listeners == null) {
            AILog.i(TAG, "addOnReadyListener: listeners[%s] is null, create it", priority);
            listeners = new CopyOnWriteArrayList<>();
            // SparseArray.append is fastest when the key is larger than all existing keys, but it
            // still places a smaller key correctly.
            readySparseArray.append(priority, listeners);
        }
        // There is no duplicate check, so adding the same listener twice at one priority stores it
        // twice, and each removeOnReadyListener call removes only one copy.
        listeners.add(onReadyListener);

        // 若 BinderPool 已准备好，则立刻下发通知。
        BinderPoolHolder.getInstance().executeImmediatelyIfReady(onReadyListener);
    }

    public void removeOnReadyListener(int priority, OnSpeechReadyListener onReadyListener) {
        AILog.d(TAG, "removeOnReadyListener with: priority = " + priority + ", onReadyListener = " + onReadyListener);

        if (readySparseArray == null)
            return;
        List<OnSpeechReadyListener> listeners = readySparseArray.get(priority);
        AILog.i(TAG, "removeOnReadyListener: %s", listeners);
        if (listeners == null) {
            AILog.i(TAG, "removeOnReadyListener: %s priority has not listener", priority);
            return;
        }

        // Only the first matching entry in this priority's list is removed; the list stays in the
        // array even once it is empty.
        listeners.remove(onReadyListener);
    }

    public List<OnSpeechReadyListener> getReadyListeners() {
        AILog.d(TAG, "getReadyListeners:%s", readySparseArray);

        // A new list is built on every call, so later adds or removes do not change a list a
        // caller already holds.
        CopyOnWriteArrayList<OnSpeechReadyListener> readyListeners = new CopyOnWriteArrayList<>();
        if (readySparseArray == null) {
            readySparseArray = new SparseArray<>();
        }

        //noinspection ConstantConditions
        for (int i = PRIORITY_INTERNAL; i <= PRIORITY_LOWEST; i++) {
            List<OnSpeechReadyListener> listeners = readySparseArray.get(i);
            if (listeners != null && listeners.size() > 0) {
                // addAllAbsent skips listeners already collected from a smaller priority number,
                // so a listener registered at 1 and at 3 appears once, in the priority-1 position,
                // and the priority-3 pass logs that one element was lost.
                int addSize = readyListeners.addAllAbsent(listeners);
                if (addSize != listeners.size()) {
                    AILog.w(TAG, "getReadyListeners[%s]: lost [%d] elements", i, (listeners.size() - addSize));
                } else {
                    AILog.d(TAG, "getReadyListeners[%s]: %s", i, listeners);
                }
            } else {
                AILog.w(TAG, "getReadyListeners[%s]: listeners is null", i);
            }
        }
        AILog.w(TAG, "getReadyListeners: %s", readyListeners);
        return readyListeners;
    }
}
