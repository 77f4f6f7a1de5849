package com.quavador.integrate.speech.internal;

import com.quavador.lyra.ailog.AILog;
import com.quavador.router.BaseApplicationLogic;

/**
 * Application logic of the engine's process, registered by EngineApplication.
 */
public class EngineApplicationLogic extends BaseApplicationLogic {
    private static final String TAG = "EngineApplicationLogic";

    @Override
    public void onCreate() {
        AILog.d(TAG, "onCreate");
        super.onCreate();
    }
}
