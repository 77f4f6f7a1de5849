package com.quavador.integrate.contract.system;

interface AudioFocusCallbackInterface {
    void onAudioFocusChange(int focusChange);
}
