package com.quavador.integrate.api.business.media.callback;

import android.media.AudioManager;

/**
 * 媒体音频焦点回调
 */
public interface MediaFocusInterface {

    /**
     * @param listener     焦点变化监听，转回语音服务；服务端未给监听时为 null
     * @param streamType   音频流类型
     * @param durationHint 焦点类型
     * @return AudioManager 的申请结果
     */
    int onAudioFocusRequest(AudioManager.OnAudioFocusChangeListener listener, int streamType, int durationHint);

    /**
     * @param listener 申请时的同一个监听，服务端未给监听时为 null
     * @return AudioManager 的释放结果
     */
    int onAudioFocusAbandon(AudioManager.OnAudioFocusChangeListener listener);
}
