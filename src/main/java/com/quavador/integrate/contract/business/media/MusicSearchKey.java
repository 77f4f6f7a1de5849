/*
 * Holds the slots of a music search request as plain strings. An instance is filled in one of four
 * ways: empty, from three values, from a JSON object, or read back from a Parcel. The JSON path
 * copies each named key into the field of the same name and also keeps the whole input text in
 * jsonStr. The other paths leave jsonStr null unless setJsonStr is called. Getters and setters
 * each touch one field and never keep the fields and jsonStr in step, so code that edits a field
 * after parsing still sees the old text in jsonStr.
 */
package com.quavador.integrate.contract.business.media;

import android.os.Parcel;

import com.quavador.lyra.ailog.AILog;

import org.json.JSONObject;

public class MusicSearchKey {

    private static final String TAG = "MusicSearchKey";

    private String version;              //协议版本号：预留字段
    private String playList;             //当前播放列表：预留字段
    private String operation;            //操作指令
    private String object ;              //播放对象
    private String musicStyle;           //音乐风格
    private String songStructure;        //歌曲部分
    private String songName;             //歌曲名称
    private String songNum;              //歌曲序号
    private String singerName;           //歌手名称
    private String singerSex;            //歌手性别：预留字段
    /**
     * pace through age have no notes; each is filled from the JSON key of the same name and kept
     * as text, so a JSON number such as 180 becomes "180".
     */
    private String pace;
    private String progress;
    private String instrument;
    private String years;
    private String board;                //榜单
    private String date;
    private String duration;
    private String age;
    private String crowd;                //人群
    private String musicScene;           //场景
    private String musicType;            //音乐类型
    private String musicSource;          //音乐来源
    private String musicAppName;
    private String language;             //歌曲语言
    private String repeatTimes;          //重复次数
    private String theme;                //音乐主题
    private String themeSongType;        //主题含义
    private String album;                //专辑
    private String unknownWord;          //无效词
    /**
     * Filled from the "searchType" key; nothing in this class checks the value against
     * MediaProtocol.SearchType.
     */
    private String searchType;
    /**
     * Full JSON text of the object this instance was parsed from, including keys that have no
     * field here; it is null after the other public constructors.
     */
    private String jsonStr;

    /**
     * Leaves every field null; fill the instance through the setters.
     */
    public MusicSearchKey(){}

    /**
     * Sets only object, songName and singerName; every other field, jsonStr included, stays null.
     */
    public MusicSearchKey(String object, String songName, String singerName){
        this.object = object;
        this.songName = songName;
        this.singerName = singerName;
    }

    public MusicSearchKey(JSONObject jObject) {
        // The log call comes before the null check, so a null argument is still logged.
        AILog.i(TAG,"MusicSearchKey create");
        // A null object leaves every field null, the same as the empty constructor.
        if (null == jObject) {
            return;
        }

        // optString returns an empty string for an absent key, so after this constructor no field
        // is null. For {"songName":"A"}, songName is "A" and singerName is "". Callers therefore
        // need to test for empty, not only for null.
        version = jObject.optString("version");
        playList = jObject.optString("playList");
        operation = jObject.optString("operation");
        object = jObject.optString("object");
        musicStyle = jObject.optString("musicStyle");
        songStructure = jObject.optString("songStructure");
        songName = jObject.optString("songName");
        songNum = jObject.optString("songNum");
        singerName = jObject.optString("singerName");
        singerSex = jObject.optString("singerSex");
        pace = jObject.optString("pace");
        progress = jObject.optString("progress");
        instrument = jObject.optString("instrument");
        years = jObject.optString("years");
        board = jObject.optString("board");
        date = jObject.optString("date");
        duration = jObject.optString("duration");
        age = jObject.optString("age");
        crowd = jObject.optString("crowd");
        musicScene = jObject.optString("musicScene");
        musicType = jObject.optString("musicType");
        musicSource = jObject.optString("musicSource");
        musicAppName = jObject.optString("musicAppName");
        language = jObject.optString("language");
        repeatTimes = jObject.optString("repeatTimes");
        theme = jObject.optString("theme");
        themeSongType = jObject.optString("themeSongType");
        album = jObject.optString("album");
        unknownWord = jObject.optString("unknownWord");
        searchType = jObject.optString("searchType");
        // Taken last, from the same object, so it holds exactly the input that was read above.
        jsonStr = jObject.toString();
    }

    /**
     * Reads 31 strings in a fixed sequence, version first and jsonStr last. Whatever wrote the
     * Parcel must write the same fields in the same order, or each value lands in the wrong field.
     * A new field has to be added at the matching point on both sides.
     */
    protected MusicSearchKey(Parcel in) {
        version = in.readString();
        playList = in.readString();
        operation = in.readString();
        object = in.readString();
        musicStyle = in.readString();
        songStructure = in.readString();
        songName = in.readString();
        songNum = in.readString();
        singerName = in.readString();
        singerSex = in.readString();
        pace = in.readString();
        progress = in.readString();
        instrument = in.readString();
        years = in.readString();
        board = in.readString();
        date = in.readString();
        duration = in.readString();
        age = in.readString();
        crowd = in.readString();
        musicScene = in.readString();
        musicType = in.readString();
        musicSource = in.readString();
        musicAppName = in.readString();
        language = in.readString();
        repeatTimes = in.readString();
        theme = in.readString();
        themeSongType = in.readString();
        album = in.readString();
        unknownWord = in.readString();
        searchType = in.readString();
        jsonStr = in.readString();
    }

    /**
     * Getters return the stored value as it is: null when the field was never set, "" when the
     * JSON lacked the key.
     */
    public String getVersion() {
        return version;
    }

    public String getPlayList() {
        return playList;
    }

    public String getOperation() {
        return operation;
    }

    public String getObject() {
        return object;
    }

    public String getMusicStyle() {
        return musicStyle;
    }

    public String getSongStructure() {
        return songStructure;
    }

    public String getSongName() {
        return songName;
    }

    public String getSongNum() {
        return songNum;
    }

    public String getSingerName() {
        return singerName;
    }

    public String getSingerSex() {
        return singerSex;
    }

    public String getPace() {
        return pace;
    }
    
    public String getProgress() {
        return progress;
    }

    public String getInstrument() {
        return instrument;
    }

    public String getYears() {
        return years;
    }

    public String getBoard() {
        return board;
    }

    public String getDate() {
        return date;
    }

    public String getDuration() {
        return duration;
    }

    public String getAge() {
        return age;
    }

    public String getCrowd() {
        return crowd;
    }

    public String getMusicScene() {
        return musicScene;
    }

    public String getMusicType() {
        return musicType;
    }

    public String getMusicSource() {
        return musicSource;
    }

    public String getMusicAppName() {
        return musicAppName;
    }

    public String getLanguage() {
        return language;
    }

    public String getRepeatTimes() {
        return repeatTimes;
    }

    public String getTheme() {
        return theme;
    }

    public String getThemeSongType() {
        return themeSongType;
    }

    public String getAlbum() {
        return album;
    }

    public String getUnknownWord() {
        return unknownWord;
    }

    public String getSearchType() {
        return searchType;
    }

    /**
     * Returns the parsed input text, not a rebuild of the current field values.
     */
    public String getJsonStr() {
        return jsonStr;
    }

    /**
     * Each setter changes one field only and does not touch jsonStr.
     */
    public void setVersion(String version) {
        this.version = version;
    }

    public void setPlayList(String playList) {
        this.playList = playList;
    }

    public void setOperation(String operation) {
        this.operation = operation;
    }

    public void setObject(String object) {
        this.object = object;
    }

    public void setMusicStyle(String musicStyle) {
        this.musicStyle = musicStyle;
    }

    public void setSongStructure(String songStructure) {
        this.songStructure = songStructure;
    }

    public void setSongName(String songName) {
        this.songName = songName;
    }

    public void setSongNum(String songNum) {
        this.songNum = songNum;
    }

    public void setSingerName(String singerName) {
        this.singerName = singerName;
    }

    public void setSingerSex(String singerSex) {
        this.singerSex = singerSex;
    }

    public void setPace(String pace) {
        this.pace = pace;
    }

    public void setProgress(String progress) {
        this.progress = progress;
    }

    public void setInstrument(String instrument) {
        this.instrument = instrument;
    }

    public void setYears(String years) {
        this.years = years;
    }

    public void setBoard(String board) {
        this.board = board;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public void setAge(String age) {
        this.age = age;
    }

    public void setCrowd(String crowd) {
        this.crowd = crowd;
    }

    public void setMusicScene(String musicScene) {
        this.musicScene = musicScene;
    }

    public void setMusicType(String musicType) {
        this.musicType = musicType;
    }

    public void setMusicSource(String musicSource) {
        this.musicSource = musicSource;
    }

    public void setMusicAppName(String musicAppName) {
        this.musicAppName = musicAppName;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public void setRepeatTimes(String repeatTimes) {
        this.repeatTimes = repeatTimes;
    }

    public void setTheme(String theme) {
        this.theme = theme;
    }

    public void setThemeSongType(String themeSongType) {
        this.themeSongType = themeSongType;
    }

    public void setAlbum(String album) {
        this.album = album;
    }

    public void setUnknownWord(String unknownWord) {
        this.unknownWord = unknownWord;
    }

    public void setSearchType(String searchType) {
        this.searchType = searchType;
    }

    /**
     * Replaces the stored text without parsing it, so the other fields keep their old values.
     */
    public void setJsonStr(String jsonStr) {
        this.jsonStr = jsonStr;
    }

    /**
     * Prints every field, jsonStr last, with null fields shown as 'null'. For new
     * MusicSearchKey("song", "A", "B") the text begins MusicSearchKey{version='null',
     * playList='null', operation='null', object='song'. For a JSON-built instance the input
     * appears both field by field and whole in jsonStr.
     */
    @Override
    public String toString() {
        return "MusicSearchKey{" +
                "version='" + version + '\'' +
                ", playList='" + playList + '\'' +
                ", operation='" + operation + '\'' +
                ", object='" + object + '\'' +
                ", musicStyle='" + musicStyle + '\'' +
                ", songStructure='" + songStructure + '\'' +
                ", songName='" + songName + '\'' +
                ", songNum='" + songNum + '\'' +
                ", singerName='" + singerName + '\'' +
                ", singerSex='" + singerSex + '\'' +
                ", pace='" + pace + '\'' +
                ", progress='" + progress + '\'' +
                ", instrument='" + instrument + '\'' +
                ", years='" + years + '\'' +
                ", board='" + board + '\'' +
                ", date='" + date + '\'' +
                ", duration='" + duration + '\'' +
                ", age='" + age + '\'' +
                ", crowd='" + crowd + '\'' +
                ", musicScene='" + musicScene + '\'' +
                ", musicType='" + musicType + '\'' +
                ", musicSource='" + musicSource + '\'' +
                ", musicAppName='" + musicAppName + '\'' +
                ", language='" + language + '\'' +
                ", repeatTimes='" + repeatTimes + '\'' +
                ", theme='" + theme + '\'' +
                ", themeSongType='" + themeSongType + '\'' +
                ", album='" + album + '\'' +
                ", unknownWord='" + unknownWord + '\'' +
                ", searchType='" + searchType + '\'' +
                ", jsonStr='" + jsonStr + '\'' +
                '}';
    }
}
