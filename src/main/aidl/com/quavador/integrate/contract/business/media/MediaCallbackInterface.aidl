package com.quavador.integrate.contract.business.media;

import com.quavador.integrate.contract.business.media.MediaAudioFocusInterface;
import com.quavador.integrate.contract.system.ControlResponse;

interface MediaCallbackInterface {
    ControlResponse onMusicOpen();
    ControlResponse onMusicExit();
    ControlResponse onNetFmOpen();
    ControlResponse onNetFmExit();
    ControlResponse onAppOpen(String appFlag, String pkg);
    ControlResponse onAppExit(String appFlag, String pkg);
    boolean isPlaying();
    boolean isCanPlay();
    ControlResponse onPlay();
    ControlResponse onPause();
    ControlResponse onPrevious();
    ControlResponse onNext();
    ControlResponse onRandom();
    ControlResponse onCollect();
    ControlResponse onUnCollect();
    ControlResponse onPlayModeRandom();
    ControlResponse onPlayModeSet(String modeType);
    ControlResponse onMusicPlay(String musicSearchKeyJson);
    ControlResponse onNetFmPlay(String radioSearchKeyJson);
    ControlResponse onLocalFilePlay(String filePath);
    ControlResponse onListPlay(String appName, String listFlag);
    int onAudioFocusRequest(MediaAudioFocusInterface listener, int streamType, int durationHint);
    int onAudioFocusAbandon(MediaAudioFocusInterface listener);
}
