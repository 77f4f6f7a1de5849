package com.quavador.integrate.contract.speech.adapter;

import android.text.TextUtils;

import com.quavador.integrate.contract.speech.NotificationOption;
import com.quavador.integrate.contract.tools.serialize.TypeAdapter;
import com.quavador.lyra.ailog.AILog;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 提示信息操作选项(NotificationOption)结构体
 * <pre>
 *  {
 *      "sense": "选项含义",
 *      "keyword": "关键词",
 *      "pinyin": "关键词拼音",
 *      "threshold": "识别阈值"
 *  }
 * </pre>
 *
 * @see NotificationInfoAdapter
 */
public class NotificationOptionAdapter extends TypeAdapter<NotificationOption> {
    private static final String TAG = "NotificationOptionAdapter";

    /**
     * As in GeneralWakeUpAdapter, only pinyin decides emptiness: an option without pinyin cannot
     * be recognised.
     */
    @Override
    public boolean isEmpty(NotificationOption source) {
        return source == null || TextUtils.isEmpty(source.getPinyin());
    }

    @Override
    public NotificationOption deserialize(JSONObject object) {
        AILog.d(TAG, "deserialize with: object = " + object);
        // Missing keys read as "".
        NotificationOption option = new NotificationOption(object.optString("sense"), object.optString("keyword"),
                object.optString("pinyin"), object.optString("threshold"));
        AILog.d(TAG, "deserialize end: " + option);
        return option;
    }

    @Override
    public JSONObject serialize(NotificationOption source) throws JSONException {
        AILog.d(TAG, "serialize with: source = " + source);
        JSONObject dataObj = new JSONObject();
        dataObj.put("sense", source.getSense());
        dataObj.put("keyword", source.getKeyword());
        dataObj.put("pinyin", source.getPinyin());
        dataObj.put("threshold", source.getThreshold());
        AILog.d(TAG, "serialize end: " + dataObj);
        return dataObj;
    }
}
