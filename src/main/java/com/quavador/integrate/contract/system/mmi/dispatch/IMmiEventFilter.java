package com.quavador.integrate.contract.system.mmi.dispatch;

import android.view.InputEvent;

/**
 * 输入事件过滤器
 */
public interface IMmiEventFilter {

    /**
     * @param inputEvent 输入事件
     * @return true 表示丢弃该事件
     */
    boolean isReject(InputEvent inputEvent);
}
