/*
 * Maps NotificationInfo to and from the JSON in the class comment, building instances through
 * NotificationInfo.Builder. The options list travels as a JSON string inside the object, and
 * NotificationOptionAdapter converts it in both directions.
 */
package com.quavador.integrate.contract.speech.adapter;

import android.text.TextUtils;

import com.quavador.integrate.contract.speech.NotificationInfo;
import com.quavador.integrate.contract.tools.serialize.TypeAdapter;
import com.quavador.lyra.ailog.AILog;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 提示信息(Notification)结构体
 * <pre>
 *  {
 *      "id": "id",                             # Notification ID
 *      "content": "提示内容",
 *      "priority": "优先级",
 *      "silenceTime": 30,
 *      "silenceCnt": 2,
 *      "supportWakeupShortcut": true,
 *      "options": "操作选项数组的 JSON 字符串"
 *  }
 * </pre>
 *
 * @see NotificationOptionAdapter
 */
public class NotificationInfoAdapter extends TypeAdapter<NotificationInfo> {
    private static final String TAG = "NotificationInfoAdapter";

    @Override
    public boolean isEmpty(NotificationInfo source) {
        // A missing id or missing content alone makes a value empty, a stricter test than the wake
        // word adapters use.
        return source == null || TextUtils.isEmpty(source.getId()) || TextUtils.isEmpty(source.getContent());
    }

    @Override
    public NotificationInfo deserialize(JSONObject object) {
        AILog.d(TAG, "deserialize with: object = " + object);
        // Absent keys give defaults: "" for id, content and priority, 0 for silenceTime and
        // silenceCnt, and false for supportWakeupShortcut.
        String id = object.optString("id");
        String content = object.optString("content");
        NotificationInfo.Builder builder = new NotificationInfo.Builder(id, content);
        builder.setPriority(object.optString("priority"));
        builder.setSilenceTime(object.optInt("silenceTime"));
        builder.setSilenceCnt(object.optInt("silenceCnt"));
        builder.setSupportWakeupShortcut(object.optBoolean("supportWakeupShortcut"));
        // options is read as a string and handed to NotificationOptionAdapter.fromJsonArray; an
        // absent key passes "".
        builder.setOptions(new NotificationOptionAdapter().fromJsonArray(object.optString("options")));
        NotificationInfo info = builder.build();
        AILog.d(TAG, "deserialize end: " + info);
        return info;
    }

    @Override
    public JSONObject serialize(NotificationInfo source) throws JSONException {
        AILog.d(TAG, "serialize with: source = " + source);
        JSONObject dataObj = new JSONObject();
        dataObj.put("id", source.getId());
        // Null or empty content is written as "", so that key is always present, whereas a null id
        // is dropped by put.
        dataObj.put("content", TextUtils.isEmpty(source.getContent()) ? "" : source.getContent());
        dataObj.put("priority", source.getPriority());
        dataObj.put("silenceTime", source.getSilenceTime());
        dataObj.put("silenceCnt", source.getSilenceCnt());
        dataObj.put("supportWakeupShortcut", source.getSupportWakeupShortcut());
        // Written as the string from toJsonArrayString, which matches how deserialize reads it
        // with optString.
        dataObj.put("options", new NotificationOptionAdapter().toJsonArrayString(source.getOptions()));
        AILog.d(TAG, "serialize end: " + dataObj);
        return dataObj;
    }
}
