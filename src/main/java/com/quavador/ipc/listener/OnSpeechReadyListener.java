package com.quavador.ipc.listener;

/**
 * Description: 语音服务就绪的回调接口
 */
public interface OnSpeechReadyListener {
    /**
     * 语音服务已就绪
     */
    void onSpeechReady();

    /**
     * 语音服务重启后再次就绪
     */
    void onSpeechRebooted();
}
