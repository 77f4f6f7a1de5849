package com.quavador.integrate.contract.business.media;

import com.quavador.integrate.contract.business.media.MediaCallbackInterface;

interface MediaServerInterface {
    void registerCallback(String moduleName, String packageName, MediaCallbackInterface cb);
    void unregisterCallback(String moduleName, String packageName, MediaCallbackInterface cb);
    boolean requestMediaControl(int type);
    boolean gainControl(boolean gain);
    boolean onMediaLaunchAndPlay(String mediaName, String packageName);
    boolean exitMedia(String mediaName, String packageName);
}
