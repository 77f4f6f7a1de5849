package com.quavador.integrate.api.business.media.callback;

/**
 * 只申请播放控制（MediaProtocol.ControlMode.MODE_PLAY_CONTROL）的媒体回调：
 * AiMediaManager.gainControl 对它发送 requestMediaControl(2) 而不是 gainControl(true)
 */
public abstract class MediaPlayControlCallback extends AbstractMediaCallback {

}
