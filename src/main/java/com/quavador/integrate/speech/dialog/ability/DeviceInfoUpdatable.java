package com.quavador.integrate.speech.dialog.ability;

import com.quavador.integrate.speech.dialog.keys.StatusKeyPointJar;

/**
 * 关键点接口
 */
public interface DeviceInfoUpdatable {

    /**
     * 获取状态关键点
     */
    StatusKeyPointJar getStatusPoint();

}
