/*
 * Contract for silencing a dialog manager, waking it again, and passing it asynchronous JSON
 * events.
 */
package com.quavador.integrate.speech.dialog.ability;

import org.json.JSONObject;

public interface DialogManageable {
    /**
     * 设置DM进入静默状态
     */
    void freeze();

    /**
     * 设置DM进入非静默状态
     */
    void resume();

    /**
     * 发送异步事件（例如提醒事件）
     */
    void async(JSONObject jsonObject);
}
