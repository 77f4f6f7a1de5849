/*
 * Groups media constants into nested classes: object and audio-type labels, play states, source
 * and list flags, player package and short names, asset keys and command strings. Nothing is
 * computed, and each nested class only acts as a namespace. Matching depends on exact text, so
 * editing any string changes what it matches.
 */
package com.quavador.library.protocol.media;

public class MusicProtocol {

    public static final class MediaObject {
        /**
         * Each value puts two words in one string separated by a vertical bar, such as radio and
         * 电台. An exact comparison with either word alone therefore does not match.
         */
        public static final String RADIO = "radio|电台";
        public static final String MUSIC = "music|音乐";
    }

    public static final class AudioType {
        /**
         * AudioType.MUSIC and Pkg.MUSIC are the same text, music, so a bare string does not show
         * which set it came from.
         */
        public static final String LOCALFM = "localfm";
        public static final String NETFM = "netfm";
        public static final String MUSIC = "music";
        public static final String STORY = "story";
        public static final String NEWS = "news";
        public static final String JOKE = "joke";
        public static final String CHILDREN = "children";
    }

    public static final class PlayState {
        public static final String LOADING = "loading";
        public static final String PLAYING = "playing";
        public static final String PAUSED = "paused";
        public static final String COMPLETED = "completed";
    }

    public static final class MusicSourceFlag {
        public static final String LOCAL = "local";
        public static final String BLUETOOTH = "bluetooth";
        public static final String USB = "usb";
        public static final String SD = "sd";
        public static final String CD = "cd";
        public static final String IPOD = "ipod";
        public static final String NET = "net"; //本地和在线的识别
    }

    public static final class MusicListFlag {
        /**
         * List flag values are camelCase and differ from their constant names; for example,
         * LOCALLIST holds localMusic and COLLECTLIST holds collectMusic.
         */
        public static final String LATESTPLAY = "latestPlay";
        public static final String LOCALLIST = "localMusic";
        public static final String COLLECTLIST = "collectMusic";
        public static final String CARMUSIC = "carMusic";
        public static final String CARFM = "carFm";
    }

    /**
     * Holds two kinds of value: full package names in the PACKAGE_ constants, and short player
     * names such as qqMusic or kuwoMusic. The short names are not package names, so the two sets
     * are not interchangeable.
     */
    public static class Pkg {
        /**
         * 车萝卜音乐播放器包名
         */
        public static final String PACKAGE_LYRA = "com.quavador.lyra.music";

        public static final String PACKAGE_QQMUSIC = "com.tencent.qqmusiccar";

        /**
         * 蓝牙播放器包名
         **/
        public static final String PACKAGE_BTMUSIC = "com.bluetooth.music.car";

        /**
         * 蓝牙播放器简称
         **/
        public static final String BLUETOOTHMUSIC = "bluetoothMusic";
        /**
         * 本地播放器简称
         */
        public static final String LOCALPLAYER = "localPlayer";
        /**
         * 酷我音乐播放器简称
         */
        public static final String KUWOMUSIC = "kuwoMusic";
        public static final String QQMUSIC = "qqMusic";
        /**
         * 酷我音乐播放器包名
         */
        public static final String PACKAGE_KUWO = "cn.kuwo.kwmusiccar";
        /**
         * 音乐简称
         */
        public static final String MUSIC = "music";

        /**
         * FM播放器简称
         */
        public static final String FM = "fm";


        public static final String MEDIA = "media";

        /**
         * XIMALAYA and KAOLA are short names. Their package names follow, and Kaola has two:
         * PACKAGE_KAOLAFM and PACKAGE_KAOLAFM_NEW.
         */
        public static final String XIMALAYA = "xmly";
        public static final String KAOLA = "kaola";

        public static final String PACKAGE_XIMALAYA = "com.ximalaya.ting.android.car";
        /**
         * PACKAGE_XIMALAYA starts with this prefix, so a startsWith test on the prefix matches
         * that package and any other package sharing it.
         */
        public static final String PACKAGE_XIMALAYA_PREFIX = "com.ximalaya.ting";
        public static final String PACKAGE_KAOLAFM = "com.edog.car";
        public static final String PACKAGE_KAOLAFM_NEW = "com.kaolafm.kradio.k_radio_horizontal";
        /**
         * 乐听电台播放器包名
         */
        public static final String PACKAGE_LETING = "com.dui.leting";
        public static final String PACKAGE_CHEYUEBAO = "com.hongfans.rearview";

    }

    /**
     * Holds key names as strings. XMLYKEY and XMLYSECRET are the names xmlyappkey and
     * xmlyappsecret, not credentials.
     */
    public static class AssetKey {
        public static final String SP_NAME = "mediaSp";
        public static final String CHANNEL = "channel";
        public static final String TIPS = "tips";
        public static final String LOCALPLAYERPKG = "localplayerpkg";
        public static final String KUWOKEY = "kuwoappkey";
        public static final String XMLYPACKID = "xmlypackid";
        public static final String XMLYKEY = "xmlyappkey";
        public static final String XMLYSECRET = "xmlyappsecret";
        public static final String PLAN = "plan";
        public static final String RADIOPKG = "radiopkg";
        public static final String MUSICPKG = "musicpkg";
        public static final String CATEGORYSONGLIST = "categorySongList";
        public static final String RANKINGSONGLIST = "rankingSongList";
    }

    /**
     * Most commands use com.ileja.music, while per-app open and exit use com.media and the custom
     * search-and-play pair uses com.custom. Playlists use com.ileja.news or usr.action.news.
     */
    public static class Command {


        // 播放指定歌曲
        public final static String MUSIC_SERACH_SELECT = "com.media.music.search.select";
        //添加指定歌手
        public final static String MUSIC_RESEARCH_SINGER = "com.ileja.music.reSearchSinger";
        //添加确认
        public final static String MUSIC_SERACH_CONFIRM = "com.media.music.search.confirm";
        //添加播放机器人音乐
        public static final String CUSTOM_MUSIC_SEARCH_AND_PLAY = "com.custom.music.searchAndPlay";
        //添加播放机器人电台
        public static final String CUSTOM_RADIO_SEARCH_AND_PLAY = "com.custom.radio.searchAndPlay";
        /**
         * 指定音乐源播放
         */
        public static final String MUSIC_PLAY_LATEST = "com.ileja.music.play.history"; //继续播放
        public static final String MUSIC_PLAY_LOCAL = "com.ileja.music.play.local"; //本地
        public static final String MUSIC_PLAY_CARRADIO = "com.ileja.music.play.car.radio"; //车载电台
        public static final String MUSIC_PLAY_MYMUSIC = "com.ileja.music.play.mymusic"; //我的音乐
        public static final String MUSIC_PLAY_CARMUSIC = "com.ileja.music.play.car.musiclist"; //车载音乐
        /**
         * 情景模式切换（循环、顺序、随机、单曲）
         */
        public static final String CIRCLE = "com.ileja.music.model.circle";
        public static final String INORDER = "com.ileja.music.model.inorder";
        public static final String SINGLE = "com.ileja.music.model.single";
        public static final String RANDOM = "com.ileja.music.model.random";
        public static final String CHANGE_MODE = "com.ileja.music.model.next";
        /**
         * 退出情景动作
         */
        public static final String EXIT_TYPE = "com.ileja.music.type.exit";
        public static final String EXIT_ALL = "com.ileja.music.all.exit";
        /**
         * 音乐App控制指令
         */
        public static final String MUSIC_OPEN = "com.ileja.music.open";
        public static final String MUSIC_EXIT = "com.ileja.music.exit";
        public static final String MUSIC_PLAY_APP = "com.ileja.music.playapp";
        public static final String MUSIC_INTERNAL_CONTROL = "com.ileja.music.playControl";
        public static final String MUSIC_SEARCH_AND_PLAY = "com.ileja.music.searchAndPlay";
        /**
         * The offline variant inserts offline after com.ileja.music, so it neither equals nor
         * extends MUSIC_SEARCH_AND_PLAY.
         */
        public static final String OFFLINE_MUSIC_SEARCH_AND_PLAY = "com.ileja.music.offline.searchAndPlay";
        /**
         * 电台App 控制指令
         */
        public static final String RADIO_OPEN = "com.ileja.music.fm.open";
        public static final String RADIO_EXIT = "com.ileja.music.fm.exit";
        public static final String RADIO_PLAY_APP = "com.ileja.music.fm.playapp";
        public static final String RADIO_SEARCH_AND_PLAY = "com.ileja.music.fm.searchAndPlay";
        /**
         * 用户操作指令
         */
        public static final String COLLECT = "com.ileja.music.collect";
        /**
         * UN_COLLECT is COLLECT plus .deny, so a startsWith test on COLLECT also matches
         * UN_COLLECT.
         */
        public static final String UN_COLLECT = "com.ileja.music.collect.deny";
        public static final String SHOW_PLAYLIST = "com.ileja.music.playlist.get";
        /**
         * 故事播放列表
         */
        public static final String STORY_PLAYLIST = "usr.action.news.play_story";
        /**
         * 新闻播放列表
         */
        public static final String NEWS_PLAYLIST = "com.ileja.news.playlist";
        /**
         * 关闭新闻播放列表
         */
        public static final String NEWS_EXIT = "com.ileja.news.exit";
        /**
         * 新闻播放列表为空
         */
        public static final String NEWS_LISTEMPTY = "com.ileja.news.playlist.empty";
        /**
         * 儿歌播放列表
         */
        public static final String CHILDREN_PLAYLIST = "usr.action.news.play_children";
        /**
         * 笑话播放列表
         */
        public static final String JOKE_PLAYLIST = "usr.action.news.play_joke";


        /**
         * 常用操作指令
         */
        public static final String NEXT = "com.ileja.music.next";
        public static final String PAUSE = "com.ileja.music.pause";
        public static final String REPLAY = "com.ileja.music.replay";
        /**
         * PLAYAPP is com.ileja.music.play, which is a prefix of every MUSIC_PLAY_ value,
         * MUSIC_PLAY_APP, MUSIC_INTERNAL_CONTROL, SHOW_PLAYLIST and WAKE_PLAY. A prefix test on it
         * therefore matches all of those.
         */
        public static final String PLAYAPP = "com.ileja.music.play";
        public static final String PREVIOUS = "com.ileja.music.previous";
        public static final String CHANGE_MUSIC = "com.ileja.music.change";
        public static final String MUSIC_RANDOM_PLAY = "com.media.music.random.play";


        /**
         * WakeUp，将不支持本地唤醒时的NLU界面消息替换成对应的Command
         */
        public static final String WAKE_NEXT = "com.ileja.music.next.wake";
        public static final String WAKE_PLAY = "com.ileja.music.play.wake";
        public static final String WAKE_PAUSE = "com.ileja.music.pause.wake";
        public static final String WAKE_PREVIOUS = "com.ileja.music.previous.wake";
        public static final String WAKE_EXIT = "com.ileja.news.exit.wake";


        /**
         * 腾讯音乐播放器cmd
         */
        public static final String QQMUSIC_OPEN = "com.media.qq.open";
        public static final String QQMUSIC_EXIT = "com.media.qq.exit";
        /**
         * The MEDIA_ _OBJECT commands carry no app segment, unlike the per-app open and exit pairs
         * around them.
         */
        public static final String MEDIA_RETURN_OBJECT = "com.media.return";

        public static final String MEDIA_PLAY_OBJECT = "com.media.play";
        public static final String MEDIA_OPEN_OBJECT = "com.media.open";
        public static final String MEDIA_EXIT_OBJECT = "com.media.exit";

        /**
         * Per-app pairs are com.media followed by an app segment and then open or exit. The
         * segments btmusic, kw, xmly, kaola and, above, qq differ from the Pkg short names.
         */
        public static final String BTMUSIC_OPEN = "com.media.btmusic.open";
        public static final String BTMUSIC_EXIT = "com.media.btmusic.exit";

        public static final String KUWO_OPEN = "com.media.kw.open";
        public static final String KUWO_EXIT = "com.media.kw.exit";

        public static final String XMLY_OPEN = "com.media.xmly.open";
        public static final String XMLY_EXIT = "com.media.xmly.exit";

        public static final String KAOLA_OPEN = "com.media.kaola.open";
        public static final String KAOLA_EXIT = "com.media.kaola.exit";
    }
}
