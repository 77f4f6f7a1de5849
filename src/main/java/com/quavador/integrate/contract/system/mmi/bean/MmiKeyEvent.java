package com.quavador.integrate.contract.system.mmi.bean;

import android.view.KeyEvent;

/**
 * MMI 按键事件：Android 原生按键码，或原生范围之外的自定义按键码
 */
public class MmiKeyEvent extends KeyEvent {

    public MmiKeyEvent(KeyEvent origEvent) {
        super(origEvent);
    }

    /**
     * Android's own key codes, from the first after KEYCODE_UNKNOWN to the last it defines.
     */
    public static boolean isLegalNativeKeyCode(int keyCode) {
        return keyCode > KEYCODE_UNKNOWN && keyCode <= getMaxKeyCode();
    }

    /**
     * Customised key codes lie above the last native one.
     */
    public static boolean isLegalCustomizeKeyCode(int keyCode) {
        return keyCode > getMaxKeyCode();
    }

    /**
     * Same as {@link KeyEvent#changeAction(KeyEvent, int)}, keeping the MMI type.
     */
    public static MmiKeyEvent changeAction(MmiKeyEvent event, int action) {
        return new MmiKeyEvent(KeyEvent.changeAction(event, action));
    }
}
