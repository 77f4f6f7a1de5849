/*
 * Holds one speech-recognition trigger request: an id, an audio path, a VAD pause time, an
 * optional callback and an audio format. Requests are made through Builder. The constructor fills
 * in an MP3 format when none is given and a random UUID when the id is empty. The request can
 * cross process boundaries as a Parcelable. Only id, path, pause time and the format string are
 * written to the parcel; the listener is not, so a request rebuilt from a parcel has a null
 * listener. The format is kept as a string and read back through getAudioType.
 */
package com.quavador.integrate.contract.professional.speech;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.quavador.integrate.contract.professional.speech.listener.OnAsrTriggerListener;

import java.util.UUID;

public class TriggerAsrIntent implements Parcelable {
    private static final String ERROR_VAD_TIMEOUT = "072101";
    private static final String ERROR_ASR_NORESULT = "072102";
    private static final String ERROR_SERVICE_TIMEOUT = "072103";
    private static final String ERROR_SERVICE_ERROR = "072104";

    private String id;
    private String path;
    private long vadPauseTime;
    /**
     * Not written to the parcel, so it is local to the process that built the request.
     */
    private OnAsrTriggerListener listener;
    /**
     * Stores the enum's string value rather than the enum, so the parcel can carry it with
     * writeString.
     */
    private String audioType;


    public TriggerAsrIntent(Builder builder) {
        this.id = builder.id;
        this.path = builder.path;
        this.vadPauseTime = builder.vadPauseTime;
        this.listener = builder.listener;
        AudioType type = builder.type;
        // A builder with no format set gives "mp3".
        if (type == null) {
            type= AudioType.MP3;
        }
        this.audioType = type.getVal();
        // Both null and "" ids are replaced. For example, new Builder(null, path, 500).build()
        // gets a fresh UUID string, so each request has a non-empty id.
        if (TextUtils.isEmpty(this.id)) {
            this.id = String.valueOf(UUID.randomUUID());
        }
    }

    public String getId() {
        return id;
    }

    public String getPath() {
        return path;
    }

    public long getVadPauseTime() {
        return vadPauseTime;
    }

    /**
     * Only "pcm" maps to PCM; anything else maps to MP3, including "unknown". So a request built
     * with AudioType.UNKNOWN reads back as MP3.
     */
    public AudioType getAudioType() {
        if (TextUtils.isEmpty(audioType)) {
            return AudioType.MP3;
        } else if (TextUtils.equals(audioType,AudioType.PCM.val)){
            return AudioType.PCM;
        }
        return AudioType.MP3;
    }

    public OnAsrTriggerListener getListener() {
        return listener;
    }

    @Override
    public String toString() {
        return "TriggerAsrIntent{" +
                "id='" + id + '\'' +
                ", path='" + path + '\'' +
                ", vadPauseTime=" + vadPauseTime +
                ", listener=" + listener +
                ", audioType=" + audioType +
                '}';
    }

    /**
     * Path and pause time are required in both constructors. The id, listener and format are
     * optional and get defaults in the outer constructor.
     */
    public static class Builder {
        private String path;
        private long vadPauseTime;
        private OnAsrTriggerListener listener;
        private String id;
        private AudioType type;

        public Builder(String path, long vadPauseTime) {
            this.path = path;
            this.vadPauseTime = vadPauseTime;
        }

        public Builder(String id, String path, long vadPauseTime) {
            this.id = id;
            this.path = path;
            this.vadPauseTime = vadPauseTime;
        }

        public Builder setListener(OnAsrTriggerListener listener) {
            this.listener = listener;
            return this;
        }

        public Builder setAudioType(AudioType type) {
            this.type = type;
            return this;
        }

        public TriggerAsrIntent build() {
            return new TriggerAsrIntent(this);
        }
    }

    /**
     * Fields are read in the same order writeToParcel writes them. A null or empty format, or the
     * text "null" in any letter case, falls back to "mp3". The listener stays null.
     */
    protected TriggerAsrIntent(Parcel in) {
        id = in.readString();
        path = in.readString();
        vadPauseTime = in.readLong();
        audioType = in.readString();
        if (TextUtils.isEmpty(audioType) || "null".equalsIgnoreCase(audioType)) {
            audioType = AudioType.MP3.val;
        }
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This order (id, path, vadPauseTime, audioType) must match the Parcel constructor, or the
        // fields read back shifted.
        dest.writeString(id);
        dest.writeString(path);
        dest.writeLong(vadPauseTime);
        dest.writeString(audioType);
    }

    public static final Creator<TriggerAsrIntent> CREATOR = new Creator<TriggerAsrIntent>() {
        @Override
        public TriggerAsrIntent createFromParcel(Parcel in) {
            return new TriggerAsrIntent(in);
        }

        @Override
        public TriggerAsrIntent[] newArray(int size) {
            return new TriggerAsrIntent[size];
        }
    };

    public enum AudioType {
        MP3("mp3"),
        PCM("pcm"),
        UNKNOWN("unknown");
        String val;

        AudioType(String val) {
            this.val = val;
        }

        public String getVal() {
            return val;
        }
    }
}
