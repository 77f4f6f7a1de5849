package com.quavador.ipc;

interface RemoteReadyInterface {
    void onSpeechReady();
    void onSpeechRebooted();
}
