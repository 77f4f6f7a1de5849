/*
 * Adapts the air-conditioner callback so implementers handle wind and temperature as separate
 * typed actions instead of a command string. Each of the two overridden entry points logs its
 * arguments, then picks one abstract handler by setType and passes the number on, or returns
 * NONSUPPORT for an unrecognised type.
 */
package com.quavador.integrate.api.system.callback.simple;

import android.text.TextUtils;

import com.quavador.integrate.api.system.callback.AirConditionerControlCallback;
import com.quavador.integrate.contract.system.ControlResponse;
import com.quavador.lyra.ailog.AILog;

/**
 * 对空调控制模块包装，方便使用者只处理关心的控制
 */

public abstract class SimpleAirCondiControlCallback extends AirConditionerControlCallback {
    private static final String TAG = "SimpleAirCondiControlCa";

    /**
     * Matching is case-sensitive with mixed case: "LESS", "PLUS" and "SET" are upper case while
     * "max" and "min" are lower, so for example "MAX" falls through to NONSUPPORT.
     * TextUtils.equals also accepts a null setType, which likewise ends in NONSUPPORT.
     */
    @Override
    public ControlResponse onAirConditionerWindSet(String setType, int wind) {
        AILog.d(TAG, "onWindSet with: setType = " + setType + ", wind = " + wind);
        if (TextUtils.equals("LESS", setType)) {
            return onWindLower(wind);
        } else if (TextUtils.equals("PLUS", setType)) {
            return onWindRaise(wind);
        } else if (TextUtils.equals("SET", setType)) {
            return onWindSet(wind);
        } else if (TextUtils.equals("max", setType)) {
            return onWindMaximum();
        } else if (TextUtils.equals("min", setType)) {
            return onWindMinimum();
        }
        return ControlResponse.NONSUPPORT;
    }

    public abstract ControlResponse onWindSet(int wind);

    /**
     * The raise and lower handlers receive the same int the caller sent as wind, named duration
     * here, while the maximum and minimum handlers receive no value at all.
     */
    public abstract ControlResponse onWindRaise(int duration);

    public abstract ControlResponse onWindLower(int duration);

    public abstract ControlResponse onWindMaximum();

    public abstract ControlResponse onWindMinimum();

    @Override
    public ControlResponse onAirConditionerTemperatureSet(String setType, int temperature) {
        AILog.d(TAG, "onTemperatureSet with: setType = " + setType + ", temperature = " + temperature);
        if (TextUtils.equals("LESS", setType)) {
            return onTemperatureLower(temperature);
        } else if (TextUtils.equals("PLUS", setType)) {
            return onTemperatureRaise(temperature);
        } else if (TextUtils.equals("SET", setType)) {
            return onTemperatureSet(temperature);
        } else if (TextUtils.equals("max", setType)) {
            return onTemperatureMaximum();
        } else if (TextUtils.equals("min", setType)) {
            return onTemperatureMinimum();
        }
        return ControlResponse.NONSUPPORT;
    }

    public abstract ControlResponse onTemperatureSet(int temperature);

    public abstract ControlResponse onTemperatureRaise(int duration);

    public abstract ControlResponse onTemperatureLower(int duration);

    public abstract ControlResponse onTemperatureMaximum();

    public abstract ControlResponse onTemperatureMinimum();
}
