package com.quavador.integrate.api.system.callback;

import com.quavador.integrate.contract.system.ControlResponse;

/**
 * 亮度控制回调，模块 system.brightness
 */
public abstract class BrightnessControlCallback {

    /**
     * @param brightness 调亮的幅度
     * @return 控制结果
     */
    public abstract ControlResponse onBrightnessRaise(int brightness);

    /**
     * @param brightness 调暗的幅度
     * @return 控制结果
     */
    public abstract ControlResponse onBrightnessLower(int brightness);

    public abstract ControlResponse onBrightnessMaximum();

    public abstract ControlResponse onBrightnessMinimum();

    /**
     * @param brightness 目标亮度
     * @return 控制结果
     */
    public abstract ControlResponse onBrightnessSet(int brightness);
}
