/*
 * Static entry point of the speech engine: it hands out the TTS, wake-up, inputer and dialog
 * manager singletons and wires the engine into the router. initialize must run first, because it
 * stores the package name that both the ready callback and load use as their key; until then the
 * name is the empty string. load then registers one EngineJarProvider and its two callback actions
 * in the maps the application passes in.
 */
package com.quavador.integrate.speech;

import com.quavador.integrate.api.AiLitContext;
import com.quavador.integrate.speech.dialog.AiDialogManager;
import com.quavador.integrate.speech.dialog.DialogManager;
import com.quavador.integrate.speech.inputer.AiInputer;
import com.quavador.integrate.speech.inputer.IInputer;
import com.quavador.integrate.speech.inputer.impl.dui.InputerCallbackAction;
import com.quavador.integrate.speech.internal.EngineJarProvider;
import com.quavador.integrate.speech.tts.AiTtsEngine;
import com.quavador.integrate.speech.tts.TtsEngine;
import com.quavador.integrate.speech.tts.impl.dui.TtsCallbackAction;
import com.quavador.integrate.speech.wakeup.AiWakeUpEngine;
import com.quavador.integrate.speech.wakeup.WakeUpEngine;
import com.quavador.ipc.listener.OnSpeechReadyListener;
import com.quavador.lyra.ailog.AILog;

import java.util.ArrayList;
import java.util.HashMap;

public class AiEngine {
    private static final String TAG = "AiEngine";
    private static String sPackageName = "";

    public static TtsEngine getTtsEngine() {
        return AiTtsEngine.getInstance();
    }

    public static WakeUpEngine getWakeUpEngine() {
        return AiWakeUpEngine.getInstance();
    }

    public static IInputer getInputer() {
        return AiInputer.getInstance();
    }

    public static DialogManager getDialogManager() {
        return AiDialogManager.getInstance();
    }

    public static String getPackageName() {
        return sPackageName;
    }

    public static void initialize(String packageName) {
        sPackageName = packageName;
        // The same listener handles the first ready event and every reboot, so the inputer is
        // initialized again after each restart of the speech side.
        AiLitContext.addOnReadyListener(new OnSpeechReadyListener() {
            @Override
            public void onSpeechReady() {
                AILog.d(TAG, "onSpeechReady");
                // The service class name points the inputer at this package's
                // EngineLocalRouterConnectService.
                getInputer().initialize(sPackageName, "com.quavador.integrate.speech.EngineLocalRouterConnectService");
            }

            @Override
            public void onSpeechRebooted() {
                onSpeechReady();
            }
        });
    }

    /**
     * 实例化EngineJarProvider，将命令和实现存储在当前process容器
     *
     * @param providerMap 进程名到Provider列表的映射
     * @param actionMap   "进程名_Provider名"到Action列表的映射
     */
    public static void load(HashMap providerMap, HashMap actionMap) {
        AILog.d(TAG, "load with: providerMap = " + providerMap + ", actionMap = " + actionMap);
        String processName = getPackageName();
        // Both maps are raw and filled in place; a list is created only when the key is absent,
        // and each call appends another provider.
        ArrayList lstOfProvider = (ArrayList) providerMap.get(processName);
        if (lstOfProvider == null) {
            lstOfProvider = new ArrayList();
            providerMap.put(processName, lstOfProvider);
        }
        EngineJarProvider provider = new EngineJarProvider();
        lstOfProvider.add(provider);
        // Actions are keyed by process name and provider name joined with an underscore, e.g.
        // package "a.b" and provider name "p" give "a.b_p".
        ArrayList lstOfAction = (ArrayList) actionMap.get(processName + "_" + provider.getName());
        if (lstOfAction == null) {
            lstOfAction = new ArrayList();
            actionMap.put(processName + "_" + provider.getName(), lstOfAction);
        }
        lstOfAction.add(new TtsCallbackAction());
        lstOfAction.add(new InputerCallbackAction());

        AILog.d(TAG, "load end: providerMap = " + providerMap + ", actionMap = " + actionMap);
    }
}
