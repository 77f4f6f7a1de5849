package com.quavador.integrate.contract.speech.listener;

import com.quavador.integrate.contract.system.ControlResponse;

/**
 * 命令唤醒词触发回调
 */
public interface OnWakeUpTriggeredListener {

    /**
     * @param action 命令唤醒词的 action
     * @param pinyin 命中的拼音
     * @return 处理结果
     */
    ControlResponse onTriggered(String action, String pinyin);
}
