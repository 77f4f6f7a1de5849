package com.quavador.integrate.speech.tts.ability;

import com.quavador.integrate.contract.speech.SpeakInfo;
import com.quavador.integrate.contract.speech.listener.OnTtsPlayListener;

/**
 * Starting and stopping synthesized speech. Each speak variant returns the ttsId that later stop
 * calls and playback callbacks use.
 */
public interface SpeakListenable {

    /**
     * 使用说话API
     *
     * @param text 合成文本
     *
     * @return ttsId 返回生成的ttsId
     */
    String speak(String text);
    /**
     *
     * @param text           要合成的文本信息
     * @param playListener tts text播放状态监听
     *
     * @return TTsId 返回一个TTsId
     */
    String speak(String text, OnTtsPlayListener playListener );

    /**
     * 使用说话API
     *
     * @param speakInfo {@link SpeakInfo}
     *
     * @return ttsId 返回生成的ttsId
     */
    String speak(SpeakInfo speakInfo);

    /**
     * 停止当前TTS播放,相当于调用{@link #shutUp(String)} id为0的情况
     */
    void shutUp();

    /**
     * 关闭ttsId相关的文本
     *
     * @param ttsId 某个合成/播放动作的id
     */
    void shutUp(String ttsId);

    /**
     * 停止所有TTS播放
     */
    void shutUpAll();
}
