package com.quavador.integrate.speech.wakeup;

import com.quavador.integrate.speech.wakeup.ability.CmdWakeUpManageable;
import com.quavador.integrate.speech.wakeup.ability.ShortcutWakeUpManageable;
import com.quavador.integrate.speech.wakeup.ability.WakeUpSwitchable;

/**
 * <p>
 * 唤醒器。
 * </p>
 */
public interface WakeUpEngine extends CmdWakeUpManageable, ShortcutWakeUpManageable, WakeUpSwitchable {

}
