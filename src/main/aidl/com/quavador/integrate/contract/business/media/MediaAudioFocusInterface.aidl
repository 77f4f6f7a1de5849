package com.quavador.integrate.contract.business.media;

interface MediaAudioFocusInterface {
    void onAudioFocusChange(int focusChange);
}
