package com.quavador.integrate.contract.system.mmi.listener;

import com.quavador.integrate.contract.system.mmi.bean.MmiKeyEvent;

/**
 * 按键回调，返回 true 表示已消费该事件
 */
public interface OnKeyEventListener {

    boolean onKeyDown(int keyCode, MmiKeyEvent event);

    boolean onKeyUp(int keyCode, MmiKeyEvent event);

    boolean onKeyLongPress(int keyCode, MmiKeyEvent event);

    boolean onKeyMultiple(int keyCode, int repeatCount, MmiKeyEvent event);
}
