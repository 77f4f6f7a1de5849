package com.quavador.integrate.api.system.callback;

import com.quavador.integrate.contract.system.ControlResponse;

/**
 * 空调控制回调，模块 system.airConditioner；只关心部分控制时可用 SimpleAirCondiControlCallback
 */
public abstract class AirConditionerControlCallback {

    public abstract ControlResponse onAirConditionerOpen();

    public abstract ControlResponse onAirConditionerClose();

    /**
     * @param setType 设置类型：LESS、PLUS、SET、max、min
     * @param wind    风量，max/min 时为 0
     * @return 控制结果
     */
    public abstract ControlResponse onAirConditionerWindSet(String setType, int wind);

    /**
     * @param setType     设置类型：LESS、PLUS、SET、max、min
     * @param temperature 温度，max/min 时为 0
     * @return 控制结果
     */
    public abstract ControlResponse onAirConditionerTemperatureSet(String setType, int temperature);

    /**
     * @param mode 空调模式
     * @return 控制结果
     */
    public abstract ControlResponse onAirConditionerModeSet(String mode);
}
