package com.quavador.integrate.api.system.callback;

import com.quavador.integrate.contract.system.ControlResponse;

/**
 * 应用打开/关闭回调，模块 system.app；未设置时由 SDK 自行打开或关闭该包
 */
public abstract class AppControlCallback {

    /**
     * @param appName     应用名称
     * @param packageName 包名
     * @return 控制结果
     */
    public abstract ControlResponse onAppOpen(String appName, String packageName);

    /**
     * @param appName     应用名称
     * @param packageName 包名
     * @return 控制结果
     */
    public abstract ControlResponse onAppClose(String appName, String packageName);
}
