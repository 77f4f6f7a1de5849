/*
 * Converts GeneralWakeUp (major and minor wake words) to and from the JSON in the class comment,
 * mapping the object's word to the JSON key "name". deserialize fills defaults for absent keys,
 * including hide true, and serialize writes every field back. isEmpty treats a value as empty when
 * it has no pinyin.
 */
package com.quavador.integrate.contract.speech.adapter;

import android.text.TextUtils;

import com.quavador.integrate.contract.speech.GeneralWakeUp;
import com.quavador.integrate.contract.tools.serialize.TypeAdapter;
import com.quavador.lyra.ailog.AILog;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 通用唤醒词(GeneralWakeup)结构体
 * <pre>
 * {
 *  "name":"唤醒词",
 *  "pinyin":"唤醒词拼音",
 *  "threshold":"唤醒阈值",
 *  "hide":是否隐藏，缺省为 true,
 *  "source":"来源",
 *  "greeting":["唤醒打招呼词"]
 * }
 *  <p>
 *  PS: 与 {@link GeneralWakeUp} 对应: name = word
 * </pre>
 *
 * @see WakeUpWordType#MAJOR
 * @see WakeUpWordType#MINOR
 */
public class GeneralWakeUpAdapter extends TypeAdapter<GeneralWakeUp> {

    private static final String TAG = "GeneralWakeUpAdapter";

    @Override
    public boolean isEmpty(GeneralWakeUp source) {
        // Only pinyin counts: a wake word with a name but no pinyin is empty. The command word
        // adapter, by contrast, accepts any one of three fields.
        return source == null || TextUtils.isEmpty(source.getPinyin());
    }

    @Override
    public GeneralWakeUp deserialize(JSONObject object) {
        AILog.d(TAG, "deserialize with: object = " + object);
        GeneralWakeUp generalWakeUp = new GeneralWakeUp();
        // Unlike the command word adapters, a null input yields a default GeneralWakeUp, never
        // null.
        if (object == null) {
            return generalWakeUp;
        }
        generalWakeUp.setWord(object.optString("name"));
        generalWakeUp.setPinyin(object.optString("pinyin"));
        generalWakeUp.setThreshold(object.optString("threshold"));
        // Hide defaults to true only when the key is absent. A value present that optBoolean
        // cannot read as a boolean becomes false.
        boolean isHide = true;
        if (object.has("hide")) {
            isHide = object.optBoolean("hide");
        }
        generalWakeUp.setHide(isHide);
        // When the key is absent, source keeps GeneralWakeUp's default instead of being set to "".
        if (object.has("source")) {
            generalWakeUp.setSource(object.optString("source"));
        }
        if (object.has("greeting")) {
            // A greeting value that is not an array makes getJSONArray throw. The trace is printed
            // and greetings stay unset, while the other fields are kept.
            try {
                JSONArray greetings = object.getJSONArray("greeting");
                if (greetings != null) {
                    String[] greetingArray = new String[greetings.length()];
                    for (int index = 0; index < greetings.length(); index++) {
                        greetingArray[index] = greetings.optString(index);
                    }
                    generalWakeUp.setGreetings(greetingArray);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        AILog.d(TAG, "deserialize end: " + generalWakeUp);
        return generalWakeUp;
    }

    @Override
    public JSONObject serialize(GeneralWakeUp source) throws JSONException {
        AILog.d(TAG, "serialize with: source = " + source);
        JSONObject dataObj = new JSONObject();
        if (source == null) {
            return dataObj;
        }
        dataObj.put("name", source.getWord());
        dataObj.put("pinyin", source.getPinyin());
        dataObj.put("threshold", source.getThreshold());
        // hide is always written, so an explicit false survives a round trip. A null source is
        // dropped, because put removes keys with null values.
        dataObj.put("hide", source.isHide());
        dataObj.put("source", source.getSource());
        if (source.getGreetings() != null) {
            JSONArray greetings = new JSONArray();
            for (String greeting : source.getGreetings()) {
                // Empty entries are skipped and a null array omits the key, the same as the
                // command word adapter.
                if (!TextUtils.isEmpty(greeting)) {
                    greetings.put(greeting);
                }
            }
            dataObj.put("greeting", greetings);
        }
        AILog.d(TAG, "serialize end: " + dataObj);
        return dataObj;
    }
}
