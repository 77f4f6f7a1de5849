package com.quavador.ipc.listener;

/**
 * Description: 订阅语音服务就绪的回调接口
 */
public interface OnSpeechSubscribeListener extends OnSpeechReadyListener {
    /**
     * 订阅语音服务
     */
    void onSpeechSubscribe();
}
