/*
 * Holds string constants that name settings keys, mostly dot-separated lowercase paths beginning
 * with "speech.", with a scheme string and a separator kept beside them. The constant names do not
 * always repeat their values; for example, SPEECH_RECORD_MODE maps to "speech.wakeup.mode", so
 * search by value when tracing a key.
 */
package com.quavador.integrate.contract.business.setting;

public class SettingKeys {

    public static final String SCHEME = "keys://";
    /**
     * The dot is also the character that splits the segments of every key value in this class.
     */
    public static final String SEPARATOR = ".";

    // 唤醒语回显
    public static final String SPEECH_TTS_REPRINT_VOICE = "speech.tts.reprint.voice";
    // 设备id,车辆vin码相关
    public static final String SPEECH_DEVICE_ID = "speech.device.id";
    // DDS账号相关
    public static final String SPEECH_DEVICE_DDS_ID = "speech.device.dds.id";
    // 产品id
    public static final String SPEECH_PRODUCT_ID = "speech.product.id";
    // 当前唤醒词
    public static final String SPEECH_WAKEUP_MAJOR = "speech.wakeup.major.word";
    // 当前唤醒词名字
    public static final String SPEECH_ASSIISTANT_NAME_WORD = "speech.assistant.name.word";
    // 唤醒词识别雷达是否支持
    public static final String SPEECH_WAKEUP_COMMAND_ENABLE = "speech.wakeup.command.enable";

    /**
     * The value keeps a capital O in majorOnly, so it must be spelled exactly so wherever it is
     * matched as text.
     */
    public static final String SPEECH_WAKEUP_AREA_MAJOR_ONLY = "speech.wakeup.area.majorOnly";

    public static final String SPEECH_WAKEUP_COEFFICIENT = "speech.wakeup.coefficient";
    // 当前声纹唤醒开关
    public static final String SPEECH_WAKEUP_MINOR_ENABLE = "speech.wakeup.minor.enable";
    // 当前遇到交互时声纹唤醒开关
    public static final String SPEECH_WAKEUP_INTERACTION_ENABLE = "speech.wakeup.interaction.enable";
    // 当前声纹唤醒词
    public static final String SPEECH_WAKEUP_MINOR = "speech.wakeup.minor";

    /**
     * This value lacks the "speech." prefix most keys share, so any lookup by that prefix would
     * miss it.
     */
    public static final String SPEECH_VAD_CONFIG_TIME = "vad.config.time";
    // 全双工开关
    public static final String SPEECH_FULL_DUPLEX_ENABLE = "speech.full.duplex.enable";
    // oneshot开关per_value是Oneshot_Status枚举对应int值
    public static final String SPEECH_ONT_SHOT = "speech.oneshot.status";

    // 轻量全双工开关
    public static final String SPEECH_LITE_FULL_DUPLEX_ENABLE = "speech.lite.full.duplex.enable";
    // 当前录音机是否存在
    public static final String SPEECH_RECORD_MODE = "speech.wakeup.mode";
    // 是否反向降噪
    public static final String SPEECH_RECORD_MIRROR = "speech.wakeup.mirror";

    public static final String SPEECH_GAIN_CONTROL_MAP = "speech.gain.control.map";


    public static final String SPEECH_TTS_SPEED = "speech.tts.speed";

    public static final String SPEECH_TTS_VOLUME = "speech.tts.volume";

    public static final String SPEECH_TTS_PLAY_VOICE_ID = "speech.tts.play.voice.id";

    /**
     * The four greeting keys form a grid: the segment after tts and the last segment are each man
     * or female, giving four combinations.
     */
    public static final String SPEECH_TTS_MAN_GREETINGS_MAN = "speech.tts.man.greetings.man";

    public static final String SPEECH_TTS_MAN_GREETINGS_FEMALE = "speech.tts.man.greetings.female";

    public static final String SPEECH_TTS_FEMALE_GREETINGS_MAN = "speech.tts.female.greetings.man";

    public static final String SPEECH_TTS_FEMALE_GREETINGS_FEMALE = "speech.tts.female.greetings.female";

    /**
     * This value follows a package-style name rather than the "speech." or "media." prefixes.
     */
    public static final String SPEECH_SKIN_SETTING = "com.maxus.skin.setting";

    public static final String SPEECH_CURRENT_DOMAIN = "speech.current.domain";

    /**
     * The two default-app keys share a "media." prefix instead of "speech.".
     */
    public static final String MEDIA_MUSIC_APP_DEFAULT = "media.music.app.default";

    public static final String MEDIA_NETFM_APP_DEFAULT = "media.netfm.app.default";

    public static final String SPEECH_DDS_NETWORK_STATUS = "speech.dds.network.status";

    public static final String SPEECH_CINFO_CONFIG = "speech.cinfo.config";

    public static final String SPEECH_MIC_TYPE = "speech.mic.type";
    public static final String SPEECH_IS_REVERSE_AUDIO_CHANNEL = "speech.is.reverse.audio.channel";
    /**
     * aiservice是否播报来电和来短信。0: 打开 1: 关闭
     */
    public static final String SPEECH_PHONE_INCOMING_REPORT = "speech.phone.incoming.report";

    /**
     * The last part uses an underscore, so splitting this value on SEPARATOR leaves
     * wakeup_direction as one segment.
     */
    public static final String SPEECH_WAKEUP_DIRECTION = "speech.wakeup_direction";

    public static final String SPEECH_HOTWORD_PRIORITY_ENABLE = "speech.hotword.priority.enable";
}
