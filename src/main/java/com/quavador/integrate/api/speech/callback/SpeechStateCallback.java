/*
 * Supplies a default body for each speech-state event so that a subclass overrides only the events
 * it needs; each default writes one debug log line with its arguments and does nothing else. The
 * class is abstract although none of its methods is, so it can only be used through a subclass.
 */
package com.quavador.integrate.api.speech.callback;

import com.quavador.lyra.ailog.AILog;

/**
 * The type SpeechStateCallback:语音模块状态回调接口，用于监听语音模块的状态回调，所有的方法都是可选件
 */
public abstract class SpeechStateCallback {
    /**
     * Every default logs under this one tag, so events a subclass does not override all show up
     * under it, whatever the subclass is called.
     */
    private static final String TAG = "SpeechStateCallback";

    /**
     * 开始监听
     */
    public void onListeningStart() {
        AILog.d(TAG, "onListeningStart");
    }

    /**
     * 结束监听
     */
    public void onListeningEnd() {
        AILog.d(TAG, "onListeningEnd");
    }

    /**
     * 开始识别
     */
    public void onRecognitionStart() {
        AILog.d(TAG, "onRecognitionStart");
    }

    /**
     * 结束识别
     */
    public void onRecognitionEnd() {
        AILog.d(TAG, "onRecognitionEnd");
    }

    /**
     * 一句话交互过程语音模块事件的JSON
     */
    public void onContextInput(String context) {
        AILog.d(TAG, "onContextInput with: context = " + context);
    }

    /**
     * 获取实时解析结果，或者其他一些没有更新的事件
     */
    public void onContextRealTimeInput(String context) {
        AILog.d(TAG, "onContextRealTimeInput with: context = " + context);
    }

    /**
     * Default for context output, logged at debug level like the two input events; the string is
     * passed through without being parsed.
     */
    public void onContextOutput(String context) {
        AILog.d(TAG, "onContextOutput with: context = " + context);
    }

    /**
     * 开始一次交互监听
     *
     * @param reason 触发原因
     */
    public void onInteractionStart(String reason) {
        AILog.d(TAG, "onInteractionStart with: reason = " + reason);
    }

    /**
     * 开始一次交互监听
     *
     * @param reason 触发原因
     * @param gender 唤醒人性别
     */
    public void onInteractionStart(String reason, String gender) {
        // This overload does not call the single-argument form, so a subclass that overrides only
        // onInteractionStart(String) will not see starts reported through this two-argument
        // version.
        AILog.d(TAG, "onInteractionStart with: reason = " + reason + " gender " + gender);
    }

    /**
     * 结束一次交互
     *
     * @param reason 同上
     */
    public void onInteractionEnd(String reason) {
        AILog.d(TAG, "onInteractionEnd with: reason = " + reason);
    }

    /**
     * speak开始方法的回调
     *
     * @param utteranceId 播报的id
     */
    public void onTtsPlayBeginning(String utteranceId) {
        AILog.d(TAG, "onTtsPlayBeginning with: id = " + utteranceId);
    }

    /**
     * speak结束方法的回调
     *
     * @param utteranceId 播报的id
     * @param reason      播放的结果
     */
    public void onTtsPlayEnd(String utteranceId, int reason) {
        // The reason code is logged as a plain integer; its meanings are not defined in this
        // class.
        AILog.d(TAG, "onTtsPlayEnd with: id = " + utteranceId + ", reason = " + reason);

    }

    /**
     * 播放失败
     *
     * @param utteranceId 播报的id
     * @param error       错误信息
     */
    public void onTtsPlayError(String utteranceId, String error) {
        // Playback errors are logged at debug level, the same as normal events, not at error
        // level.
        AILog.d(TAG, "onTtsPlayError with: id = " + utteranceId + ", errorInfo = " + error);

    }

}
