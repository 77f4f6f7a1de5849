/*
 * Keeps a single instance, created by the nested holder class the first time getInstance is
 * called, and offers no other operations.
 */
package com.quavador.integrate.api.business.setting;

/**
 * 设置管理者。AiLitBusiness 在初始化时创建它的单例，通过 getSettingManager() 交给接入方；
 * 语音服务没有设置模块的服务接口，所以它还没有可调用的方法
 */
public class AiSettingManager {

    private static class SingletonHolder {
        private static final AiSettingManager sInstance = new AiSettingManager();
    }

    private AiSettingManager() {
    }

    public static AiSettingManager getInstance() {
        return SingletonHolder.sInstance;
    }
}
