package com.quavador.integrate.speech.inputer.listener;

/**
 * native api输入
 */
public interface OnNativeApiTriggeredListener {

    /**
     * native api输入回调
     *
     * @param api      native api命令
     * @param jsonText json型结果
     */
    void onQuery(String api, String jsonText);
}
