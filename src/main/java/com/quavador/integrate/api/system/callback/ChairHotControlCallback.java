package com.quavador.integrate.api.system.callback;

import com.quavador.integrate.contract.system.ControlResponse;

/**
 * 座椅加热控制回调，模块 system.chairHot；只关心部分控制时可用 SimpleChairHotControlCallback
 */
public abstract class ChairHotControlCallback {

    /**
     * @param module 完整模块名，如 chair_hot_left_front
     * @return 控制结果
     */
    public abstract ControlResponse onChairHotOpen(String module);

    /**
     * @param module 完整模块名，如 chair_hot_left_front
     * @return 控制结果
     */
    public abstract ControlResponse onChairHotClose(String module);

    /**
     * @param setType       设置类型：LESS、PLUS、SET、max、min
     * @param temperature   温度，max/min 时为 0
     * @param chairLocation 座椅位置
     * @return 控制结果
     */
    public abstract ControlResponse onChairHotTemperatureSet(String setType, int temperature, String chairLocation);
}
