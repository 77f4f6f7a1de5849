package com.quavador.ipc.listener;

/**
 * Description 语音连接生命周期回调
 */
public interface OnSpeechCycleListener extends OnSpeechReadyListener {
    /**
     * 与语音服务连接成功
     */
    void onConnected();
}
