package com.quavador.integrate.api.system.callback;

import com.quavador.integrate.contract.system.ControlResponse;

/**
 * 行车记录仪控制回调，模块 system.drivingRecorder
 */
public abstract class DrivingRecorderCallback {

    /**
     * @param position 摄像头位置
     * @return 控制结果
     */
    public abstract ControlResponse onPicturesTaking(int position);

    /**
     * @param position 摄像头位置
     * @return 控制结果
     */
    public abstract ControlResponse onVideoShoot(int position);

    public abstract ControlResponse onRecorderOpen();

    public abstract ControlResponse onRecorderClose();
}
