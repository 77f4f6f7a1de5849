/*
 * Converts a RadioSearchKey to and from an org.json JSONObject using 17 string fields, in the same
 * pattern as the music adapter: optString on read, put on write, and the whole input text kept as
 * the key's JSON string, which alone decides isEmpty.
 */
package com.quavador.integrate.contract.business.media.adapter;

import android.text.TextUtils;

import com.quavador.integrate.contract.business.media.RadioSearchKey;
import com.quavador.integrate.contract.tools.serialize.TypeAdapter;
import com.quavador.lyra.ailog.AILog;

import org.json.JSONException;
import org.json.JSONObject;

public class RadioSearchKeyAdapter extends TypeAdapter<RadioSearchKey> {
    private static final String TAG = "RadioSearchKeyAdapter";

    @Override
    public boolean isEmpty(RadioSearchKey source) {
        // Only the stored JSON text is checked, so filled fields alone do not make a key
        // non-empty.
        return source == null || TextUtils.isEmpty(source.getJsonStr());
    }

    @Override
    public RadioSearchKey deserialize(JSONObject object) {
        AILog.d(TAG, "deserialize with: object = " + object);
        RadioSearchKey searchKey = new RadioSearchKey();
        // Null input returns a fresh key with no setter called.
        if (object == null) {
            return searchKey;
        }
        // Missing keys become "" through optString; a number such as {"fmFrequency": 97.5} is read
        // as the text "97.5" and later written back as that string.
        searchKey.setProgram(object.optString("program"));
        searchKey.setSinger(object.optString("singer"));
        searchKey.setCategory(object.optString("category"));
        searchKey.setObject(object.optString("object"));
        searchKey.setColumn(object.optString("column"));
        searchKey.setAnyTxt(object.optString("anyTxt"));
        searchKey.setSerialNum(object.optString("serialNum"));
        searchKey.setCategory1(object.optString("category1"));
        searchKey.setCategory2(object.optString("category2"));
        searchKey.setColumn1(object.optString("column1"));
        searchKey.setColumn2(object.optString("column2"));
        searchKey.setPlayAction(object.optString("playAction"));
        searchKey.setLocalfmName(object.optString("localfmName"));
        searchKey.setFmFrequency(object.optString("fmFrequency"));
        searchKey.setAmFrequency(object.optString("amFrequency"));
        searchKey.setSearchType(object.optString("searchType"));
        searchKey.setRadio(object.optString("radio"));
        // Keeping the raw text means unmapped keys still count toward isEmpty; for example
        // {"extra": true} is not empty.
        searchKey.setJsonStr(object.toString());
        AILog.d(TAG, "deserialize end: " + searchKey);
        return searchKey;
    }

    @Override
    public JSONObject serialize(RadioSearchKey source) throws JSONException {
        AILog.d(TAG, "serialize with: source = " + source);
        JSONObject searchObj = new JSONObject();
        if (source == null) {
            return searchObj;
        }
        // Keys are written in a different order from the read order, which shows only in the text
        // from toString because JSON object members are unordered; null getters drop their key
        // under Android's org.json put.
        searchObj.put("program", source.getProgram());
        searchObj.put("singer", source.getSinger());
        searchObj.put("category", source.getCategory());
        searchObj.put("category1", source.getCategory1());
        searchObj.put("category2", source.getCategory2());
        searchObj.put("column", source.getColumn());
        searchObj.put("column1", source.getColumn1());
        searchObj.put("column2", source.getColumn2());
        searchObj.put("object", source.getObject());
        searchObj.put("anyTxt", source.getAnyTxt());
        searchObj.put("serialNum", source.getSerialNum());
        searchObj.put("playAction", source.getPlayAction());
        searchObj.put("localfmName", source.getLocalfmName());
        searchObj.put("fmFrequency", source.getFmFrequency());
        searchObj.put("amFrequency", source.getAmFrequency());
        searchObj.put("searchType", source.getSearchType());
        searchObj.put("radio", source.getRadio());
        AILog.d(TAG, "serialize end: " + searchObj);
        return searchObj;
    }
}
