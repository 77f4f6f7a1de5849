/*
 * Adapts the seat-heating callback so implementers handle each kind of temperature change in its
 * own abstract method, with the seat location passed first. The single overridden entry point logs
 * its arguments, picks a handler from setType by the same case-sensitive strings LESS, PLUS, SET,
 * max and min, and returns NONSUPPORT for anything else.
 */
package com.quavador.integrate.api.system.callback.simple;

import android.text.TextUtils;

import com.quavador.integrate.api.system.callback.ChairHotControlCallback;
import com.quavador.integrate.contract.system.ControlResponse;
import com.quavador.lyra.ailog.AILog;

/**
 * 对座椅加热控制模块包装，方便使用者只处理关心的控制
 */

public abstract class SimpleChairHotControlCallback extends ChairHotControlCallback {
    private static final String TAG = "SimpleChairHotControlCa";

    @Override
    public ControlResponse onChairHotTemperatureSet(String setType, int temperature, String chairLocation) {
        AILog.d(TAG, "onChairHotTemperatureSet with: setType = " + setType + ", temperature = " + temperature + ", chairLocation = " + chairLocation);
        // Argument order flips here: chairLocation moves ahead of temperature, and max and min
        // receive only the location.
        if (TextUtils.equals("LESS", setType)) {
            return onTemperatureLower(chairLocation, temperature);
        } else if (TextUtils.equals("PLUS", setType)) {
            return onTemperatureRaise(chairLocation, temperature);
        } else if (TextUtils.equals("SET", setType)) {
            return onTemperatureSet(chairLocation, temperature);
        } else if (TextUtils.equals("max", setType)) {
            return onTemperatureMaximum(chairLocation);
        } else if (TextUtils.equals("min", setType)) {
            return onTemperatureMinimum(chairLocation);
        }
        return ControlResponse.NONSUPPORT;
    }

    public abstract ControlResponse onTemperatureSet(String chairLocation, int temperature);

    /**
     * duration carries the temperature value that was sent for LESS or PLUS.
     */
    public abstract ControlResponse onTemperatureRaise(String chairLocation, int duration);

    public abstract ControlResponse onTemperatureLower(String chairLocation, int duration);

    public abstract ControlResponse onTemperatureMaximum(String chairLocation);

    public abstract ControlResponse onTemperatureMinimum(String chairLocation);

}
