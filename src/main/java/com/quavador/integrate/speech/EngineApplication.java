/*
 * Application class that starts logging and the local router, records its package name with
 * AiEngine and then lets the router base class continue in single-process mode.
 */
package com.quavador.integrate.speech;

import com.quavador.integrate.api.AiLitContext;
import com.quavador.integrate.speech.internal.EngineApplicationLogic;
import com.quavador.lyra.ailog.AILog;
import com.quavador.router.MaApplication;
import com.quavador.router.core.LocalRouter;

public class EngineApplication extends MaApplication {

    private static final String TAG = "EngineApplication";

    @Override
    public void onCreate() {
        AILog.initialize(0);
        AILog.d(TAG, "onCreate: init start");

        /*
         * 初始化Router内核
         */
        LocalRouter.getInstance(this);
        /*
         * 使用当前包名初始化能力系列SDK数据
         */
        AiEngine.initialize(getApplicationContext().getPackageName());
        // AiEngine.initialize runs first so its ready listener is already registered when
        // AiLitContext is initialized.
        AiLitContext.initialize(this);

        super.onCreate();
    }

    /**
     * 重载此方法可以决定使用单进程模式还是多进程模式
     */
    @Override
    public boolean needMultipleProcess() {
        // 增加wide service
        configWideRouter("com.quavador.lyra.daemon", "com.quavador.router.core.WideRouterConnectService");
        // Returns false for single-process mode after registering the daemon's wide router
        // service.
        return false;
    }

    /**
     * 如果配置为多进程模式，需要初始化所有进程的Router
     */
    @Override
    public void initializeAllProcessRouter() {

    }

    /**
     * 在此方法中实现自己进程的业务模块注册并连接到Router
     */
    @Override
    protected void initializeLogic() {
        registerApplicationLogic(getApplicationContext().getPackageName(),
                999, EngineApplicationLogic.class);
    }


    /**
     * 在此方法中实现自己进程对应Provider的初始化
     */
    @Override
    protected void initializeProvider() {
        // Passes the inherited provider and action maps, which AiEngine.load fills in place.
        AiEngine.load(mProviderMap, mActionMap);
    }
}
