/*
 * Groups constant values for media requests into nested classes: keys, search kinds, control
 * modes, page flags, bored-page flags and play modes. Nothing here holds state; callers compare
 * against these values.
 */
package com.quavador.integrate.contract.business.media;

/**
 * 媒体协议常量
 */

public class MediaProtocol {

    /**
     * Key strings whose values are the camel-case form of the constant names, for example
     * SEARCH_TYPE is "searchType".
     */
    public static final class MediaKey {

        public static final String SEARCH_TYPE = "searchType";
        public static final String EXECUTE_RESULT = "executeResult";
        public static final String EXECUTE_TTS = "executeTts";
    }

    /**
     * Search-kind values; each string is distinct, so a single field can carry any one of them and
     * be matched with equals.
     */
    public static final class SearchType{
        /**查询本地音乐*/
        public static final String QUERY_LOCALMUSIC = "queryLocalMusic";
        /**查询收藏音乐*/
        public static final String QUERY_COLLECTMUSIC = "queryCollectedMusic";

        /**
         * Bluetooth music query, the counterpart of the local and collected music queries above.
         */
        public static final String QUERY_BTMUSIC = "queryBluetoothMusic";
        /**播放音乐关键字*/
        public static final String SEARCH_MUSIC_KEYWORD = "searchKeyword";
        /**播放歌手名字*/
        public static final String SEARCH_MUSIC_SINGER = "searchSinger";
        /**播放歌名*/
        public static final String SEARCH_MUSIC_SONG = "searchSong";
        /**播放专辑名*/
        public static final String SEARCH_MUSIC_ALBUM = "searchAlbum";
        /**播放专辑的某首歌曲*/
        public static final String SEARCH_MUSIC_ALBUM_SONG = "searchAlbumSong";
        /**播放歌手的某首歌曲*/
        public static final String SEARCH_MUSIC_SINGER_SONG = "searchSingerSong";
        /**按风格播放音乐*/
        public static final String SEARCH_MUSIC_TYPE = "searchMusicType";

        /**在线FM-按电台名称进行搜索*/
        public static final String SEARCH_NETFM_ALBUM = "searchNetFmAlbum";
        /**在线FM-按节目名称进行搜索*/
        public static final String SEARCH_NETFM_PROGRAM = "searchNetFmProgram";
        /**在线FM-按电台类别进行搜索*/
        public static final String SEARCH_NETFM_TYPE = "searchNetFmType";

        /**本地FM-按频率搜索fm*/
        public static final String SEARCH_LOCALFM_FM = "searchLocalFm";
        /**本地FM-按频率搜索am*/
        public static final String SEARCH_LOCALFM_AM = "searchLocalAm";
        /**本地FM-按电台名称搜索*/
        public static final String SEARCH_LOCALFM_TITLE = "searchLocalFmTitle";
    }

    /**
     * Control modes are plain ints that do not follow declaration order: inner is 0, full is 1,
     * play is 2 and audio focus is 100. Compare against the constants rather than by range or
     * ordering.
     */
    public static final class ControlMode {

        public static final int MODE_FULL_CONTROL = 1;

        public static final int MODE_INNER_CONTROL = 0;

        public static final int MODE_PLAY_CONTROL = 2;

        public static final int MODE_AUDIO_FOCUS_CONTROL = 100;
    }

    /**
     * Page flags are case-sensitive strings; MEDIA ("media") and MUSIC ("music") are separate
     * values and never match each other.
     */
    public static final class PageFlag {


        /**
         * 汽车音乐page flag
         */
        public static final String MEDIA  = "media";

        /**
         * 音乐page flag
         */
        public static final String MUSIC = "music";

        /**
         * 蓝牙音乐page flag
         */
        public static final String BLUETOOTH_MUSIC = "btMusic";

        /**
         * 本地音乐page flag
         */
        public static final String LOCAL_MUSIC = "localMusic";

        /**
         * 网络电台page flag
         */
        public static final String NET_FM = "netfm";

        /**
         * 本地电台page flag
         */
        public static final String LOCAL_FM = "localFm";

    }

    /**
     * Flags for the three bored pages; all three values share the "bored" prefix.
     */
    public static final class BoredFlag {

        /**
         * 无聊音乐页flag
         */
        public static final String BORED_MUSIC = "boredMusic";

        /**
         * 无聊新闻页flag
         */
        public static final String BORED_NEWS = "boredNews";

        /**
         * 无聊闲聊页flag
         */
        public static final String BORED_XS = "boredXs";
    }

    /**
     * Play-mode values are lower-case words, for example "circle" for list loop; matching them
     * with equals is case-sensitive.
     */
    public static final class PlayMode {

        /**顺序播放*/
        public static final String MODE_INORDER = "inorder";
        /**单曲循环*/
        public static final String MODE_SINGLE = "single";
        /**列表循环*/
        public static final String MODE_CIRCLE = "circle";
        /**随机播放*/
        public static final String MODE_RANDOM = "random";
    }

}
