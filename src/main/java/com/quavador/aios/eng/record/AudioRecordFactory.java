/*
 * Maps a type string to a new IAudioRecord implementation, creating a fresh instance on every
 * call.
 */
package com.quavador.aios.eng.record;

/**
 * 工厂类 作用 返回IAudioRecord类型
 */

public final class AudioRecordFactory {

    public static final String TYPE_DEFAULT = "default";
    public static final String TYPE_DISTINGUISH = "Distinguish";
    public static final String TYPE_DEFAULT_PCM = "default_pcm";
    public static final String TYPE_WAKEUP_TEST = "wakeup_test";

    public static IAudioRecord getAudioRecord(String type) {
        // A string switch on null throws NullPointerException; any unmatched string, like
        // "default", yields a DefaultAudioRecord.
        switch (type) {
            case TYPE_DISTINGUISH:
                return new DistinguishAudioRecord();
            case TYPE_DEFAULT_PCM:
                return new DefaultPcmAudioRecord();
            case TYPE_WAKEUP_TEST:
                return new WakeupTestAudioRecord();
            case TYPE_DEFAULT:
            default:
                return new DefaultAudioRecord();
        }
    }
}
