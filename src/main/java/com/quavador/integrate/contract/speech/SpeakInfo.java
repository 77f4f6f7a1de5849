/*
 * Describes one TTS playback request: an id, the text, an integer priority from 0 to 3, the audio
 * focus type to request, an output flag and an optional play listener. Every Builder constructor
 * chains to the one full constructor with defaults. The private constructor turns an empty id into
 * a random UUID and an out-of-range priority into normal. Instances can cross a Parcel, but the
 * listener is not written, so it is null on the receiving side.
 */
package com.quavador.integrate.contract.speech;

import android.media.AudioManager;
import android.os.Build;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.quavador.integrate.contract.speech.listener.OnTtsPlayListener;

import java.util.UUID;

public class SpeakInfo implements Parcelable {

    public static final int PRIORITY_RESERVED = 0;
    public static final int PRIORITY_NORMAL = 1;
    public static final int PRIORITY_HIGH = 2;
    public static final int PRIORITY_EMERGENCY = 3;
    //男声
    public static final String SPEAKER_MAN_XIJUN = "xijunm";
    public static final String SPEAKER_MAN_GEYOU = "geyou";
    public static final String SPEAKER_MAN_XIJUNMA = "xijunma";
    public static final String SPEAKER_MAN_GDG = "gdgm";
    //女声
    public static final String SPEAKER_FEMALE_LUCY = "lucyf";
    public static final String SPEAKER_FEMALE_LUCY2 = "lucy2f";
    public static final String SPEAKER_FEMALE_LZL = "zhilingf";
    public static final String SPEAKER_FEMALE_HYANI = "hyanif";
    public static final String SPEAKER_FEMALE_QIANRAN = "qianranf";
    public static final String SPEAKER_FEMALE_GDFANFP = "gdfanfp";
    //音色随机切换
    public static final String SPEAKER_RANDOM_CHANGE = null;
    /**
     * Set once at class load by the static block below, and used by the Builder constructors that
     * take no focus type.
     */
    public static final int DEFAULT_GAINTYPE;

    static {
        //AudioManager.AUDIOFOCUS_GAIN_TRANSIENT_EXCLUSIVE 仅在API 19及以上可用
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            DEFAULT_GAINTYPE = AudioManager.AUDIOFOCUS_GAIN_TRANSIENT_EXCLUSIVE;
        } else {
            DEFAULT_GAINTYPE = AudioManager.AUDIOFOCUS_GAIN_TRANSIENT;
        }
    }


    private String id;
    /**
     * 待播报的TTS文本
     */
    private String text;

    /**
     * TTS的优先级
     */
    private int priority;

    /**
     * 期望获取的的焦点类型
     */
    private int audioFocusType;

    /**
     * 输出
     */
    private boolean isOutput;

    private OnTtsPlayListener listener;

    private SpeakInfo(Builder builder) {
        id = builder.id;
        text = builder.text;
        priority = builder.priority;
        audioFocusType = builder.audioFocusType;
        listener = builder.listener;
        isOutput = builder.isOutput;

        // An empty or null id becomes a random UUID string.
        if (TextUtils.isEmpty(id)) {
            id = String.valueOf(UUID.randomUUID());
        }
        // Example: priority 5 or -1 becomes PRIORITY_NORMAL, while 0 (PRIORITY_RESERVED) is kept;
        // audioFocusType is passed through unchecked.
        if (priority < PRIORITY_RESERVED || priority > PRIORITY_EMERGENCY) {
            priority = PRIORITY_NORMAL;
        }
    }

    /**
     * Reads in the order writeToParcel writes. Values are taken as they are, without the id and
     * priority normalization of the builder path, and the listener stays null.
     */
    protected SpeakInfo(Parcel in) {
        id = in.readString();
        text = in.readString();
        priority = in.readInt();
        audioFocusType = in.readInt();
        // isOutput travels as the int 1 or 0; any value other than 1 reads as false.
        isOutput = in.readInt() == 1;
    }

    public static final Creator<SpeakInfo> CREATOR = new Creator<SpeakInfo>() {
        @Override
        public SpeakInfo createFromParcel(Parcel in) {
            return new SpeakInfo(in);
        }

        @Override
        public SpeakInfo[] newArray(int size) {
            return new SpeakInfo[size];
        }
    };

    public String getId() {
        return id;
    }

    public String getText() {
        return text;
    }

    public int getPriority() {
        return priority;
    }

    public int getAudioFocusType() {
        return audioFocusType;
    }

    public OnTtsPlayListener getListener() {
        return listener;
    }

    public boolean isOutput() {
        return isOutput;
    }

    public void setOutput(boolean output) {
        isOutput = output;
    }

    @Override
    public String toString() {
        return "SpeakInfo{" +
                "id='" + id + '\'' +
                ", text='" + text + '\'' +
                ", priority=" + priority +
                ", audioFocusType=" + audioFocusType +
                ", listener=" + listener +
                ", isOutput=" + isOutput +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(text);
        dest.writeInt(priority);
        dest.writeInt(audioFocusType);
        dest.writeInt(isOutput ? 1 : 0);
    }


    public static class Builder {
        private String id;
        private String text;
        private int priority;
        private int audioFocusType;
        private OnTtsPlayListener listener;
        private boolean isOutput;

        /**
         * Defaults to an empty id (replaced by a UUID at build), PRIORITY_NORMAL,
         * DEFAULT_GAINTYPE, no listener and isOutput false.
         */
        public Builder(String text) {
            this("", text, PRIORITY_NORMAL, DEFAULT_GAINTYPE, null, false);
        }

        public Builder(String text, int priority) {
            this("", text, priority, DEFAULT_GAINTYPE, null, false);
        }

        public Builder(String text, int priority, int audioFocusType) {
            this("", text, priority, audioFocusType, null, false);
        }

        public Builder(String text, int priority, int audioFocusType, boolean isOutput) {
            this("", text, priority, audioFocusType, null, isOutput);
        }

        public Builder(String id, String text, int priority, int audioFocusType) {
            this(id, text, priority, audioFocusType, null, false);
        }

        public Builder(String id, String text, int priority, int audioFocusType, OnTtsPlayListener listener, boolean isOutput) {
            this.id = id;
            this.text = text;
            this.priority = priority;
            this.audioFocusType = audioFocusType;
            this.listener = listener;
            this.isOutput = isOutput;
        }

        public Builder setListener(OnTtsPlayListener listener) {
            this.listener = listener;
            return this;
        }

        /**
         * Each call creates a new SpeakInfo; with an empty id, each one gets its own UUID.
         */
        public SpeakInfo build() {
            return new SpeakInfo(this);
        }

        /**
         * Overwrites the builder's priority before building, so a later plain build() on the same
         * builder keeps PRIORITY_NORMAL; buildHigh and buildEmergency work the same way.
         */
        public SpeakInfo buildNormal() {
            this.priority = PRIORITY_NORMAL;
            return build();
        }

        public SpeakInfo buildHigh() {
            this.priority = PRIORITY_HIGH;
            return build();
        }

        public SpeakInfo buildEmergency() {
            this.priority = PRIORITY_EMERGENCY;
            return build();
        }
    }
}
