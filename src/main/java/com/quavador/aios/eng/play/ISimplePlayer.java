/*
 * Minimal playback contract: start, stop, and a MediaPlayer-style listener told when playback
 * ends.
 */
package com.quavador.aios.eng.play;

import android.media.MediaPlayer;

public interface ISimplePlayer {
    /**
     * 开始播放
     */
    void play();

    /**
     * 停止播放
     */
    void stop();

    /**
     * 设置播放完成的listener
     */
    void setOnCompletionListener(MediaPlayer.OnCompletionListener listener);
}
