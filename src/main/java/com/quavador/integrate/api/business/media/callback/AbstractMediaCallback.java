package com.quavador.integrate.api.business.media.callback;

import com.quavador.integrate.contract.business.media.MusicSearchKey;
import com.quavador.integrate.contract.business.media.RadioSearchKey;
import com.quavador.integrate.contract.business.media.adapter.MusicSearchKeyAdapter;
import com.quavador.integrate.contract.business.media.adapter.RadioSearchKeyAdapter;
import com.quavador.integrate.contract.system.ControlResponse;
import com.quavador.integrate.contract.tools.serialize.JsonDeserializer;

/**
 * 媒体控制回调，模块 media。获得媒体控制权后，语音服务的播放控制都回调到这里
 */
public abstract class AbstractMediaCallback {

    public abstract ControlResponse onMusicOpen();

    public abstract ControlResponse onMusicExit();

    public abstract ControlResponse onNetFmOpen();

    public abstract ControlResponse onNetFmExit();

    /**
     * @param appFlag 应用标识
     * @param pkg     包名
     * @return 控制结果
     */
    public abstract ControlResponse onAppOpen(String appFlag, String pkg);

    /**
     * @param appFlag 应用标识
     * @param pkg     包名
     * @return 控制结果
     */
    public abstract ControlResponse onAppExit(String appFlag, String pkg);

    /**
     * @return 是否正在播放
     */
    public abstract boolean isPlaying();

    /**
     * @return 当前是否可以播放
     */
    public abstract boolean isCanPlay();

    public abstract ControlResponse onPlay();

    public abstract ControlResponse onPause();

    public abstract ControlResponse onPrevious();

    public abstract ControlResponse onNext();

    /**
     * 随机播放一首
     */
    public abstract ControlResponse onRandom();

    public abstract ControlResponse onCollect();

    public abstract ControlResponse onUnCollect();

    /**
     * 切换到随机播放模式
     */
    public abstract ControlResponse onPlayModeRandom();

    public abstract ControlResponse onCirclePlayModeSet();

    public abstract ControlResponse onSinglePlayModeSet();

    public abstract ControlResponse onRandomPlayModeSet();

    public abstract ControlResponse onOrderPlayModeSet();

    /**
     * @param searchKey 音乐搜索条件
     * @return 控制结果
     */
    public abstract ControlResponse onMusicPlay(MusicSearchKey searchKey);

    /**
     * @param searchKey 电台搜索条件
     * @return 控制结果
     */
    public abstract ControlResponse onNetFmPlay(RadioSearchKey searchKey);

    /**
     * @param filePath 本地文件路径
     * @return 控制结果
     */
    public abstract ControlResponse onLocalFilePlay(String filePath);

    /**
     * @param appName  应用名称
     * @param listFlag 列表标识
     * @return 控制结果
     */
    public abstract ControlResponse onListPlay(String appName, String listFlag);

    /**
     * @return 把 onMusicPlay 的 JSON 转成 MusicSearchKey，可重写
     */
    public JsonDeserializer<MusicSearchKey> getMusicDeserializer() {
        return new MusicSearchKeyAdapter();
    }

    /**
     * @return 把 onNetFmPlay 的 JSON 转成 RadioSearchKey，可重写
     */
    public JsonDeserializer<RadioSearchKey> getRadioDeserializer() {
        return new RadioSearchKeyAdapter();
    }
}
