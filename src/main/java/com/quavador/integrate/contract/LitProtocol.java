/*
 * Collects the string constants both ends of a service binding must agree on: the host package,
 * the action used to reach the binding service, the dotted names that label each binding channel,
 * and the separator a client uses to split cookies. Nothing here holds state or runs logic; other
 * code only reads these values, so changing any string changes the contract for every client and
 * the host at once.
 */
package com.quavador.integrate.contract;

/**
 * 服务绑定时所需参数
 */
public class LitProtocol {

    // Server package
    public static final String HOST_PACKAGE = "com.quavador.lyra.daemon";

    /**
     * Groups action names that identify the host's binding service, kept apart from the channel
     * names below.
     */
    public static class LitBroadcast {
        public static final String LIT_SERVICE = "com.quavador.action.ACCESSOR_SERVICE";
    }

    /**
     * 绑定端的类型定义
     */
    public final static class BindingProtocol {
        /**
         * Values form a dot-separated hierarchy in which each child, such as PHONE_TALK's
         * "phone.talk", starts with its parent's value followed by a dot; keeping that pattern
         * keeps new entries consistent with the rest of the table.
         */
        public final static String AUDIO = "audio";
        public final static String PHONE = "phone";
        public final static String PHONE_MINOR = "phone.minor";
        public final static String PHONE_TALK = "phone.talk";
        public final static String PHONE_CONTACTS = "phone.contacts";

        public final static String MUSIC = "music";
        public final static String MUSIC_CONTROL = "music.control";
        public final static String MUSIC_SEARCH = "music.search";
        /**
         * The value ends in "searched", one segment more than the constant name suggests, so
         * compare by the constant rather than retyping the string.
         */
        public final static String MUSIC_LOCAL = "music.local.searched";
        public final static String MUSIC_SYNC = "music.sync";

        /**
         * FM names form their own group, distinct from RADIO_FM below; the two values share no
         * prefix.
         */
        public final static String FM = "fm";
        public final static String FM_CONTROL = "fm.control";
        public final static String FM_SEARCH = "fm.search";

        /**
         * AM and FM entries sit under the "radio" parent, unlike the standalone FM group above.
         */
        public final static String RADIO = "radio";
        public final static String RADIO_FM = "radio.fm";
        public final static String RADIO_AM = "radio.am";

        public final static String ACCOUNT = "account";
        public final static String MAP = "map";
        /**
         * The map group nests two levels deep: MAP_LITE_STATE extends MAP_LITE, which itself
         * extends MAP.
         */
        public final static String MAP_MODE = "map.mode";
        public final static String MAP_REST = "map.rest";
        public final static String MAP_BACK = "map.back";
        public final static String MAP_LITE = "map.lite";
        public final static String MAP_LITE_STATE = "map.lite.state";
        public final static String MAP_TRAFFIC = "map.traffic";
        public final static String MEDIA = "media";
        /**
         * INPUTER_TIPS_NEW is three segments under "inputer" even though there is no intermediate
         * "inputer.tips" constant.
         */
        public final static String INPUTER = "inputer";
        public final static String INPUTER_MESSAGE = "inputer.message";
        public final static String INPUTER_TIPS_NEW = "inputer.tips.new";

        public final static String STATUS = "status";
        public final static String STATUS_VOICE_REASON = "status.voice.reason";
        /**
         * Value segments can differ from the constant name: this one is
         * "status.output.rich_media", with an underscore inside its last segment.
         */
        public final static String STATUS_OUTPUT_MEDIA = "status.output.rich_media";
        public final static String STATUS_INPUT_REAL_TIME = "status.input.real_time";
        public final static String STATUS_WX_AUDIO = "status.wechat.audio";
        public final static String STATUS_CHAT_PLAY = "status.chat.play";
        /**
         * SETTING and SETTING_KEYS are unrelated to SYSTEM_SETTING further down, which lives under
         * "system".
         */
        public final static String SETTING = "setting";
        public final static String SETTING_KEYS = "setting.keys";
        public final static String CUSTOMIZE = "customize";
        public final static String BANNER = "banner";
        public final static String BANNER_KEYS = "banner.keys";
        public final static String NOTIFICATION = "notification";

        public final static String SPEECH = "speech";
        public final static String SPEECH_PRO = "speech.pro";
        /**
         * SPEECH_CMD_WAKEUP extends SPEECH_CMD's full value "speech.command", not the shorter
         * constant name.
         */
        public final static String SPEECH_CMD = "speech.command";
        public final static String SPEECH_CMD_WAKEUP = "speech.command.wakeup";
        /**
         * The value carries a trailing "resource" segment absent from the name.
         */
        public final static String SPEECH_TTS = "speech.tts.resource";
        public final static String SPEECH_NOTIFICATION = "speech.notification";
        public final static String SPEECH_ASR = "speech.asr";
        public final static String SPEECH_SPEAK = "speech.speak";
        public final static String SPEECH_STATE = "speech.state";
        public final static String SPEECH_WORD_UPDATE_MINOR = "speech.word.update.minor";
        public final static String UI = "ui";
        public final static String UI_WEATHER = "ui.weather";
        public final static String UI_ALARM = "ui.alarm";
        public final static String UI_NEWS = "ui.news";
        public final static String UI_STOCK = "ui.stock";
        public final static String UI_PHONE = "ui.phone";
        public final static String UI_SEARCH = "ui.search";
        public final static String UI_HOME = "ui.home";
        public final static String UI_FULL_DUPLEX = "ui.fullduplex";
        public final static String UI_FOOD = "ui.food";
        public final static String UI_NAVI = "ui.navi";
        public final static String UI_MOVIE = "ui.movie";
        public final static String UI_TRAIN = "ui.train";
        public final static String UI_FLIGHT = "ui.flight";
        public final static String UI_HOTEL = "ui.hotel";
        public final static String UI_OILS = "ui.oils";
        public final static String UI_WIKI = "ui.wiki";
        public final static String UI_BA = "ui.ba";
        public final static String UI_SCENEPUSH = "ui.scenepush";
        public final static String UI_SMART_HOME = "ui.smarthome";
        public final static String UI_SMART_HOME_WIDGET = "ui.smarthome.widget";
        /**
         * From here on each *_VIEW constant is its non-view counterpart's value with ".view"
         * appended, for example "ui.weather" becomes "ui.weather.view".
         */
        public final static String UI_WEATHER_VIEW = "ui.weather.view";
        public final static String UI_ALARM_VIEW = "ui.alarm.view";
        public final static String UI_NEWS_VIEW = "ui.news.view";
        /**
         * Although the name lacks the UI_ prefix, the value still sits under "ui".
         */
        public final static String TOB_NEWS = "ui.tobnews";
        public final static String TOB_NEWS_VIEW = "ui.tobnews.view";
        public final static String UI_STOCK_VIEW = "ui.stock.view";
        public final static String UI_PHONE_VIEW = "ui.phone.view";
        public final static String UI_SEARCH_VIEW = "ui.search.view";
        public final static String UI_HOME_VIEW = "ui.home.view";
        public final static String UI_FULL_DUPLEX_VIEW = "ui.fullduplex.view";
        public final static String UI_FOOD_VIEW = "ui.food.view";
        public final static String UI_NAVI_VIEW = "ui.navi.view";
        public final static String UI_MOVIE_VIEW = "ui.movie.view";
        public final static String UI_TRAIN_VIEW = "ui.train.view";
        public final static String UI_FLIGHT_VIEW = "ui.flight.view";
        public final static String UI_HOTEL_VIEW = "ui.hotel.view";
        public final static String UI_OILS_VIEW = "ui.oils.view";
        public final static String UI_WIKI_VIEW = "ui.wiki.view";
        public final static String UI_BA_VIEW = "ui.ba.view";
        public final static String UI_SCENEPUSH_VIEW = "ui.scenepush.view";
        public final static String UI_SMART_HOME_VIEW = "ui.smarthome.view";
        public final static String UI_SMART_HOME_WIDGET_VIEW = "ui.smarthome.widget.view";
        public final static String SYSTEM = "system";
        public final static String SYSTEM_SNAPSHOT = "system.snapshot";
        public final static String SYSTEM_VOLUME = "system.volume";
        public final static String SYSTEM_AUDIO = "system.audio";
        public final static String SYSTEM_BRIGHTNESS = "system.brightness";
        public final static String SYSTEM_SETTING = "system.setting";
        /**
         * Segments here use camel case, as in "airConditioner" and "chairHot", so exact spelling
         * matters wherever these strings are compared.
         */
        public final static String SYSTEM_AIR_CONDITIONER = "system.airConditioner";
        public final static String SYSTEM_CHAIR_HOT = "system.chairHot";
        public final static String SYSTEM_WINDOW = "system.window";
        public final static String SYSTEM_DRIVING_RECORDER = "system.drivingRecorder";
        /**
         * Another three-level name: "system.key.event" has no "system.key" parent constant.
         */
        public final static String SYSTEM_KEY_EVENT = "system.key.event";
        public final static String SYSTEM_APP = "system.app";
        public final static String SYSTEM_RADIO = "system.radio";
        public final static String SYSTEM_PRESET = "system.preset";
        /**
         * Catch-all top-level name with no dotted children in this table.
         */
        public final static String OTHER = "other";
    }

    /**
     * 客户端去分隔cookie
     */
    public static final String COOKIE_SEPARATOR = "_";
}
