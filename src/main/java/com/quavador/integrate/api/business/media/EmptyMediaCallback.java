package com.quavador.integrate.api.business.media;

import com.quavador.integrate.api.business.media.callback.AbstractMediaCallback;
import com.quavador.integrate.contract.business.media.MusicSearchKey;
import com.quavador.integrate.contract.business.media.RadioSearchKey;
import com.quavador.integrate.contract.system.ControlResponse;
import com.quavador.lyra.ailog.AILog;

/**
 * 没有设置媒体回调时的默认实现：只打日志，控制一律不支持，不在播放也不能播放
 */
public class EmptyMediaCallback extends AbstractMediaCallback {
    private static final String TAG = "EmptyMediaCallback";

    @Override
    public ControlResponse onMusicOpen() {
        // Each method without arguments follows this pattern: log the method name at warning level
        // and report the action as unsupported.
        AILog.w(TAG, "onMusicOpen: no media callback");
        return ControlResponse.NONSUPPORT;
    }

    @Override
    public ControlResponse onMusicExit() {
        AILog.w(TAG, "onMusicExit: no media callback");
        return ControlResponse.NONSUPPORT;
    }

    @Override
    public ControlResponse onNetFmOpen() {
        AILog.w(TAG, "onNetFmOpen: no media callback");
        return ControlResponse.NONSUPPORT;
    }

    @Override
    public ControlResponse onNetFmExit() {
        AILog.w(TAG, "onNetFmExit: no media callback");
        return ControlResponse.NONSUPPORT;
    }

    @Override
    public ControlResponse onAppOpen(String appFlag, String pkg) {
        // Arguments are joined into the message by string concatenation, so a null appName or pkg
        // is logged as the text null.
        AILog.w(TAG, "onAppOpen with: appFlag = " + appFlag + ", pkg = " + pkg);
        return ControlResponse.NONSUPPORT;
    }

    @Override
    public ControlResponse onAppExit(String appFlag, String pkg) {
        AILog.w(TAG, "onAppExit with: appFlag = " + appFlag + ", pkg = " + pkg);
        return ControlResponse.NONSUPPORT;
    }

    @Override
    public boolean isPlaying() {
        AILog.w(TAG, "isPlaying: no media callback");
        // Nothing is tracked, so this is false no matter which play or pause calls came before.
        return false;
    }

    @Override
    public boolean isCanPlay() {
        AILog.w(TAG, "isCanPlay: no media callback");
        // Also false, so the two queries together describe a player that is neither running nor
        // able to start.
        return false;
    }

    @Override
    public ControlResponse onPlay() {
        AILog.w(TAG, "onPlay: no media callback");
        return ControlResponse.NONSUPPORT;
    }

    @Override
    public ControlResponse onPause() {
        AILog.w(TAG, "onPause: no media callback");
        return ControlResponse.NONSUPPORT;
    }

    @Override
    public ControlResponse onPrevious() {
        AILog.w(TAG, "onPrevious: no media callback");
        return ControlResponse.NONSUPPORT;
    }

    @Override
    public ControlResponse onNext() {
        AILog.w(TAG, "onNext: no media callback");
        return ControlResponse.NONSUPPORT;
    }

    @Override
    public ControlResponse onRandom() {
        AILog.w(TAG, "onRandom: no media callback");
        return ControlResponse.NONSUPPORT;
    }

    @Override
    public ControlResponse onCollect() {
        AILog.w(TAG, "onCollect: no media callback");
        return ControlResponse.NONSUPPORT;
    }

    @Override
    public ControlResponse onUnCollect() {
        AILog.w(TAG, "onUnCollect: no media callback");
        return ControlResponse.NONSUPPORT;
    }

    /**
     * This switches the play mode, unlike onRandom, which plays one random item; both are
     * unsupported here.
     */
    @Override
    public ControlResponse onPlayModeRandom() {
        AILog.w(TAG, "onPlayModeRandom: no media callback");
        return ControlResponse.NONSUPPORT;
    }

    @Override
    public ControlResponse onCirclePlayModeSet() {
        AILog.w(TAG, "onCirclePlayModeSet: no media callback");
        return ControlResponse.NONSUPPORT;
    }

    @Override
    public ControlResponse onSinglePlayModeSet() {
        AILog.w(TAG, "onSinglePlayModeSet: no media callback");
        return ControlResponse.NONSUPPORT;
    }

    @Override
    public ControlResponse onRandomPlayModeSet() {
        AILog.w(TAG, "onRandomPlayModeSet: no media callback");
        return ControlResponse.NONSUPPORT;
    }

    @Override
    public ControlResponse onOrderPlayModeSet() {
        AILog.w(TAG, "onOrderPlayModeSet: no media callback");
        return ControlResponse.NONSUPPORT;
    }

    /**
     * getMusicDeserializer is not overridden, so it still returns the base class's
     * MusicSearchKeyAdapter; this method only logs the key through its toString.
     */
    @Override
    public ControlResponse onMusicPlay(MusicSearchKey searchKey) {
        AILog.w(TAG, "onMusicPlay with: searchKey = " + searchKey);
        return ControlResponse.NONSUPPORT;
    }

    @Override
    public ControlResponse onNetFmPlay(RadioSearchKey searchKey) {
        // getRadioDeserializer is not overridden either, so RadioSearchKeyAdapter stays in effect;
        // the radio key is only logged.
        AILog.w(TAG, "onNetFmPlay with: searchKey = " + searchKey);
        return ControlResponse.NONSUPPORT;
    }

    @Override
    public ControlResponse onLocalFilePlay(String filePath) {
        // The path is only logged, and the file is never checked or opened.
        AILog.w(TAG, "onLocalFilePlay with: filePath = " + filePath);
        return ControlResponse.NONSUPPORT;
    }

    @Override
    public ControlResponse onListPlay(String appName, String listFlag) {
        // Both values are logged as given, and no list is looked up or played.
        AILog.w(TAG, "onListPlay with: appName = " + appName + ", listFlag = " + listFlag);
        return ControlResponse.NONSUPPORT;
    }
}
