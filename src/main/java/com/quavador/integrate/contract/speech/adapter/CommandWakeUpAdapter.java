/*
 * Converts CommandWakeUp to and from the JSON object in the class comment under the TypeAdapter
 * contract. deserialize reads each key with optString defaults, serialize writes each field back,
 * and isEmpty decides whether a value has any command word data. The greeting array is copied
 * element by element in both directions.
 */
package com.quavador.integrate.contract.speech.adapter;

import android.text.TextUtils;

import com.quavador.integrate.contract.speech.CommandWakeUp;
import com.quavador.integrate.contract.tools.serialize.TypeAdapter;
import com.quavador.lyra.ailog.AILog;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 命令词结构体
 *
 * <pre>
 * {
 *   "action": "触发命令词后传给端上的数据",
 *   "word": "命令词",
 *   "pinyin": "命令词拼音",
 *   "threshold": "命令词阈值",
 *   "priority": "优先级",
 *   "greeting": [ "打招呼词" ]
 * }
 * </pre>
 */
public class CommandWakeUpAdapter extends TypeAdapter<CommandWakeUp> {
    private static final String TAG = "CommandWakeUpPlusAdapter";

    /**
     * && binds tighter than ||, so this means null, or pinyin, word and action all empty; one
     * non-empty field is enough to count as non-empty.
     */
    @Override
    public boolean isEmpty(CommandWakeUp source) {
        return source == null || TextUtils.isEmpty(source.getPinyin()) && TextUtils.isEmpty(source.getWord()) && TextUtils.isEmpty(source
                .getAction());
    }

    @Override
    public CommandWakeUp deserialize(JSONObject object) {
        AILog.d(TAG, "deserialize with: object = " + object);
        if (object == null) {
            return null;
        }
        // optString returns "" for a missing key, so absent fields become empty strings rather
        // than null; threshold and priority stay strings.
        CommandWakeUp cmdWakeup = new CommandWakeUp(object.optString("action"), object.optString("word"), object.optString("pinyin"),
                object.optString("threshold"));
        cmdWakeup.setPriority(object.optString("priority"));
        if (object.has("greeting")) {
            // A greeting value that is not an array makes getJSONArray throw. The trace is printed
            // and greetings stay unset, while the other fields are still returned.
            try {
                JSONArray greetings = object.getJSONArray("greeting");
                if (greetings != null) {
                    String[] greetingArray = new String[greetings.length()];
                    for (int index = 0; index < greetings.length(); index++) {
                        greetingArray[index] = greetings.optString(index);
                    }
                    cmdWakeup.setGreetings(greetingArray);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        AILog.d(TAG, "deserialize end: " + cmdWakeup);
        return cmdWakeup;
    }

    @Override
    public JSONObject serialize(CommandWakeUp source) throws JSONException {
        AILog.d(TAG, "serialize with: source = " + source);
        JSONObject dataObj = new JSONObject();
        if (source == null) {
            return dataObj;
        }
        // org.json's put removes the key when the value is null, so null fields are absent from
        // the output.
        dataObj.put("action", source.getAction());
        dataObj.put("word", source.getWord());
        dataObj.put("pinyin", source.getPinyin());
        dataObj.put("threshold", source.getThreshold());
        dataObj.put("priority", source.getPriority());
        if (source.getGreetings() != null) {
            JSONArray greetings = new JSONArray();
            for (String greeting : source.getGreetings()) {
                // Empty greetings are dropped, so ["", "hi"] serializes as ["hi"]; a null
                // greetings array omits the key.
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
