package com.quavador.integrate.api.system.callback;

import com.quavador.integrate.contract.system.ControlResponse;

/**
 * 音量控制回调，模块 system.volume
 */
public abstract class VolumeControlCallback {

    /**
     * @param volume 调大的幅度
     * @return 控制结果
     */
    public abstract ControlResponse onVolumeRaise(int volume);

    /**
     * @param volume 调小的幅度
     * @return 控制结果
     */
    public abstract ControlResponse onVolumeLower(int volume);

    public abstract ControlResponse onVolumeMaximum();

    public abstract ControlResponse onVolumeMinimum();

    public abstract ControlResponse onVolumeMute();

    public abstract ControlResponse onVolumeUnMute();

    /**
     * @param volume 目标音量
     * @return 控制结果
     */
    public abstract ControlResponse onVolumeSet(int volume);
}
