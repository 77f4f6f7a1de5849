/*
 * Converts CallRecords beans to and from flat JSON objects with the seven keys name, number, type,
 * count, time, attribution and operator, using the same key names in both directions. A record
 * with no number counts as empty. Null input never yields null: deserialize returns a blank bean
 * and serialize returns an empty object.
 */
package com.quavador.integrate.contract.phone.adapter;

import android.text.TextUtils;

import com.quavador.integrate.contract.phone.CallRecords;
import com.quavador.integrate.contract.tools.serialize.TypeAdapter;
import com.quavador.lyra.ailog.AILog;

import org.json.JSONException;
import org.json.JSONObject;

public class CallRecordsAdapter extends TypeAdapter<CallRecords> {
    private static final String TAG = "CallRecordsAdapter";

    /**
     * 判断对象是否为空
     *
     * @param source 判断是否为空的对象
     * @return 是否为空
     */
    @Override
    public boolean isEmpty(CallRecords source) {
        // A record with an empty or null number counts as empty, even if its other fields are
        // filled.
        return source == null || TextUtils.isEmpty(source.getNumber());
    }

    @Override
    public CallRecords deserialize(JSONObject object) {
        AILog.d(TAG, "deserialize with: object = " + object);
        CallRecords callRecords = new CallRecords();
        // A null object gives a bean with every field left at its default, not null.
        if (object == null) {
            return callRecords;
        }
        // optString gives "" and optInt gives 0 for a missing key, so absent fields read back as
        // empty rather than null.
        callRecords.setName(object.optString("name"));
        callRecords.setNumber(object.optString("number"));
        callRecords.setType(object.optString("type"));
        callRecords.setCount(object.optInt("count"));
        callRecords.setTime(object.optString("time"));
        callRecords.setAttribution(object.optString("attribution"));
        callRecords.setOperator(object.optString("operator"));
        AILog.d(TAG, "deserialize end: " + callRecords);
        return callRecords;
    }

    @Override
    public JSONObject serialize(CallRecords source) throws JSONException {
        AILog.d(TAG, "serialize with: source = " + source);
        JSONObject dataObj = new JSONObject();

        // A null source gives "{}" rather than a JSON object with null fields.
        if (source == null) {
            return dataObj;
        }

        dataObj.put("name", source.getName());
        dataObj.put("number", source.getNumber());
        dataObj.put("type", source.getType());
        dataObj.put("count", source.getCount());
        dataObj.put("time", source.getTime());
        dataObj.put("attribution", source.getAttribution());
        dataObj.put("operator", source.getOperator());

        AILog.d(TAG, "serialize end: " + dataObj);
        return dataObj;
    }
}
