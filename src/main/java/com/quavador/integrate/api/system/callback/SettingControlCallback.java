package com.quavador.integrate.api.system.callback;

import com.quavador.integrate.contract.system.ControlResponse;

/**
 * 设置项开关回调，模块 system.setting
 */
public abstract class SettingControlCallback {

    /**
     * @param settingName 设置项名称
     * @return 控制结果
     */
    public abstract ControlResponse onSettingOpen(String settingName);

    /**
     * @param settingName 设置项名称
     * @return 控制结果
     */
    public abstract ControlResponse onSettingClose(String settingName);
}
