/*
 * Single contract joining dialog control with status key point lookup, implemented by both
 * managers here.
 */
package com.quavador.integrate.speech.dialog;

import com.quavador.integrate.speech.dialog.ability.DeviceInfoUpdatable;
import com.quavador.integrate.speech.dialog.ability.DialogManageable;

public interface DialogManager extends DialogManageable, DeviceInfoUpdatable {
}
