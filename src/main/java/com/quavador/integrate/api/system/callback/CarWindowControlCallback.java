package com.quavador.integrate.api.system.callback;

import com.quavador.integrate.contract.system.ControlResponse;

/**
 * 车窗控制回调，模块 system.window
 */
public abstract class CarWindowControlCallback {

    /**
     * @param module 完整模块名，如 window_left_front
     * @return 控制结果
     */
    public abstract ControlResponse onWindowOpen(String module);

    /**
     * @param module 完整模块名，如 window_left_front
     * @return 控制结果
     */
    public abstract ControlResponse onWindowClose(String module);
}
