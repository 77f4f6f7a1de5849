/*
 * Singleton dialog manager that forwards freeze, resume, async events and status key point lookups
 * to the DuiDialogManagerJar singleton, so callers depend only on the DialogManager interface.
 */
package com.quavador.integrate.speech.dialog;

import com.quavador.integrate.speech.dialog.impl.dui.DuiDialogManagerJar;
import com.quavador.integrate.speech.dialog.keys.StatusKeyPointJar;

import org.json.JSONObject;

public class AiDialogManager implements DialogManager {
    private DialogManager dialogManager;

    private AiDialogManager() {
        dialogManager = DuiDialogManagerJar.getInstance();
        
        if (dialogManager == null || !(dialogManager instanceof DuiDialogManagerJar)) {
            dialogManager = DuiDialogManagerJar.getInstance();
        }
    }

    /**
     * 获取单例对象
     * @return 单例
     */
    public static AiDialogManager getInstance() {
        return SingletonHolder.sInstance;
    }

    /**
     * 设置dm进入静默状态
     */
    @Override
    public void freeze() {
        dialogManager.freeze();
    }

    /**
     * 设置dm进入非静默状态
     */
    @Override
    public void resume() {
        dialogManager.resume();
    }

    /**
     * 发送异步事件（例如提醒事件）
     */
    @Override
    public void async(JSONObject jsonObject) {
        // The JSONObject goes unchanged to the delegate and must be non-null.
        dialogManager.async(jsonObject);
    }

    /**
     * 获取状态关键点
     * @return 返回status key point
     */
    @Override
    public StatusKeyPointJar getStatusPoint() {
        // Returns the delegate's single StatusKeyPointJar, created once in its constructor.
        return dialogManager.getStatusPoint();
    }

    private static class SingletonHolder {
        /**
         * Created lazily and thread-safely by the JVM the first time getInstance loads this holder
         * class.
         */
        private static final AiDialogManager sInstance = new AiDialogManager();
    }
}
