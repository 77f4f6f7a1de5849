/*
 * Converts a MusicSearchKey to and from an org.json JSONObject by copying 28 string fields, each
 * under a key spelled like its accessor. deserialize reads every key with optString and then keeps
 * the whole incoming JSON text with setJsonStr, and isEmpty looks only at that stored text.
 * serialize writes the same 28 keys back but not the stored text, so the JSON text survives only
 * on keys that came through deserialize.
 */
package com.quavador.integrate.contract.business.media.adapter;

import android.text.TextUtils;

import com.quavador.integrate.contract.business.media.MusicSearchKey;
import com.quavador.integrate.contract.tools.serialize.TypeAdapter;
import com.quavador.lyra.ailog.AILog;

import org.json.JSONException;
import org.json.JSONObject;

public class MusicSearchKeyAdapter extends TypeAdapter<MusicSearchKey> {
    private static final String TAG = "MusicSearchKeyAdapter";

    @Override
    public boolean isEmpty(MusicSearchKey source) {
        // A key counts as empty when its stored JSON text is null or blank, whatever its other
        // fields hold; a key whose songName was set by hand but that never passed through
        // deserialize may still report empty.
        return source == null || TextUtils.isEmpty(source.getJsonStr());
    }

    @Override
    public MusicSearchKey deserialize(JSONObject object) {
        AILog.d(TAG, "deserialize with: object = " + object);
        MusicSearchKey searchKey = new MusicSearchKey();
        // A null object yields a fresh key on which no setter, including setJsonStr, has been
        // called.
        if (object == null) {
            return searchKey;
        }
        // optString turns a missing key into an empty string and a non-string value into its text,
        // so {"songNum": 3} gives songNum "3" and every absent key gives "".
        searchKey.setVersion(object.optString("version"));
        searchKey.setPlayList(object.optString("playList"));
        searchKey.setOperation(object.optString("operation"));
        searchKey.setObject(object.optString("object"));
        searchKey.setMusicStyle(object.optString("musicStyle"));
        searchKey.setSongStructure(object.optString("songStructure"));
        searchKey.setSongName(object.optString("songName"));
        searchKey.setSongNum(object.optString("songNum"));
        searchKey.setSingerName(object.optString("singerName"));
        searchKey.setSingerSex(object.optString("singerSex"));
        searchKey.setPace(object.optString("pace"));
        searchKey.setProgress(object.optString("progress"));
        searchKey.setInstrument(object.optString("instrument"));
        searchKey.setYears(object.optString("years"));
        searchKey.setBoard(object.optString("board"));
        searchKey.setDate(object.optString("date"));
        searchKey.setDuration(object.optString("duration"));
        searchKey.setAge(object.optString("age"));
        searchKey.setCrowd(object.optString("crowd"));
        searchKey.setMusicScene(object.optString("musicScene"));
        searchKey.setMusicType(object.optString("musicType"));
        searchKey.setMusicSource(object.optString("musicSource"));
        searchKey.setMusicAppName(object.optString("musicAppName"));
        searchKey.setLanguage(object.optString("language"));
        searchKey.setRepeatTimes(object.optString("repeatTimes"));
        searchKey.setTheme(object.optString("theme"));
        searchKey.setThemeSongType(object.optString("themeSongType"));
        searchKey.setAlbum(object.optString("album"));
        // The full input text is kept, including keys not read above, so {"foo": 1} leaves every
        // field empty yet still makes isEmpty return false.
        searchKey.setJsonStr(object.toString());
        AILog.d(TAG, "deserialize end: " + searchKey);
        return searchKey;
    }

    @Override
    public JSONObject serialize(MusicSearchKey source) throws JSONException {
        AILog.d(TAG, "serialize with: source = " + source);
        JSONObject searchObj = new JSONObject();
        // A null source gives {} rather than an exception.
        if (source == null) {
            return searchObj;
        }
        // With Android's org.json, put with a null value removes the key, so null fields are left
        // out of the output while empty strings are written as "".
        searchObj.put("version", source.getVersion());
        searchObj.put("playList", source.getPlayList());
        searchObj.put("operation", source.getOperation());
        searchObj.put("object", source.getObject());
        searchObj.put("musicStyle", source.getMusicStyle());
        searchObj.put("songStructure", source.getSongStructure());
        searchObj.put("songName", source.getSongName());
        searchObj.put("songNum", source.getSongNum());
        searchObj.put("singerName", source.getSingerName());
        searchObj.put("singerSex", source.getSingerSex());
        searchObj.put("pace", source.getPace());
        searchObj.put("progress", source.getProgress());
        searchObj.put("instrument", source.getInstrument());
        searchObj.put("years", source.getYears());
        searchObj.put("board", source.getBoard());
        searchObj.put("date", source.getDate());
        searchObj.put("duration", source.getDuration());
        searchObj.put("age", source.getAge());
        searchObj.put("crowd", source.getCrowd());
        searchObj.put("musicScene", source.getMusicScene());
        searchObj.put("musicType", source.getMusicType());
        searchObj.put("musicSource", source.getMusicSource());
        searchObj.put("musicAppName", source.getMusicAppName());
        searchObj.put("language", source.getLanguage());
        searchObj.put("repeatTimes", source.getRepeatTimes());
        searchObj.put("theme", source.getTheme());
        searchObj.put("themeSongType", source.getThemeSongType());
        searchObj.put("album", source.getAlbum());
        AILog.d(TAG, "serialize end: " + searchObj);
        return searchObj;
    }
}
