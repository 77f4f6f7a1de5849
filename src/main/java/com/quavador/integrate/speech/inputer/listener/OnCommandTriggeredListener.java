package com.quavador.integrate.speech.inputer.listener;

/**
 * 命令输入
 */

public interface OnCommandTriggeredListener {
    /**
     * 命令输入回调
     *
     * @param cmd    命令
     * @param optExt 命令透传参数
     */
    void onCall(String cmd, String optExt);
}
