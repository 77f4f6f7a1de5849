package com.quavador.integrate.speech.inputer.listener;

/**
 * 多模态输入
 */
public interface OnMessageTriggeredListener {

    /**
     * 多模态字符串输入回调
     *
     * @param type       类型
     * @param msgPayload 内容
     */
    void onMessage(String type, String msgPayload);
}
