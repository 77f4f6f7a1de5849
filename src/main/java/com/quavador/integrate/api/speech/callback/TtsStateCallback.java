package com.quavador.integrate.api.speech.callback;

/**
 * 只监听 TTS 播报状态的回调：注册的是 speech.speak 而不是 speech.state，
 * 只会收到 onTtsPlayBeginning、onTtsPlayEnd、onTtsPlayError。
 */
public abstract class TtsStateCallback extends SpeechStateCallback {

}
