package com.quavador.integrate.contract.system.mmi.dispatch;

import android.view.InputEvent;

import com.quavador.integrate.contract.system.mmi.listener.OnKeyEventListener;

/**
 * 输入事件分发：先经过滤器，再交给按键监听
 */
public interface IMmiEventDispatcher {

    void addEventFilter(IMmiEventFilter eventFilter);

    void delEventFilter(IMmiEventFilter eventFilter);

    /**
     * 移除所有过滤器
     */
    void removeEventFilter();

    boolean addOnKeyEventListener(OnKeyEventListener listener);

    boolean delOnKeyEventListener(OnKeyEventListener listener);

    OnKeyEventListener getReceiver();

    boolean dispatchInputEvent(InputEvent inputEvent);
}
