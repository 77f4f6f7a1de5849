package com.quavador.integrate.api.system.callback;

import android.media.AudioManager;

/**
 * 代语音服务申请/释放音频焦点的回调，模块 system.audio
 */
public abstract class AudioFocusControlCallback {

    /**
     * @param listener   焦点变化监听，转回语音服务；服务端未给监听时为 null
     * @param streamType 音频流类型
     * @param gainType   焦点类型
     * @return AudioManager 的申请结果
     */
    public abstract int onAudioFocusRequest(AudioManager.OnAudioFocusChangeListener listener, int streamType, int gainType);

    /**
     * @param listener 申请时的同一个监听，服务端未给监听时为 null
     * @return AudioManager 的释放结果
     */
    public abstract int onAudioFocusAbandon(AudioManager.OnAudioFocusChangeListener listener);
}
