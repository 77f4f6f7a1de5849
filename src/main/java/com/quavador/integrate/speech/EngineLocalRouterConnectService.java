/*
 * Local router connect service that AiEngine gives the inputer; it only logs its creation and
 * otherwise behaves like its base service.
 */
package com.quavador.integrate.speech;

import com.quavador.lyra.ailog.AILog;
import com.quavador.router.core.LocalRouterConnectService;

public class EngineLocalRouterConnectService extends LocalRouterConnectService {
    private static final String TAG = "EngineLocalRouterConnec";
    @Override
    public void onCreate() {
        AILog.d(TAG, "onCreate");
        super.onCreate();
    }
}
