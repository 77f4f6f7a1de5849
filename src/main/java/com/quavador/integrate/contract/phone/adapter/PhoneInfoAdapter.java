/*
 * Converts ContactsInfo.PhoneInfo beans to and from JSON objects with the keys number,
 * attribution, operator, type and flag. ContactsInfoAdapter uses it for each entry of a contact's
 * phone list. A phone entry without a number counts as empty. Null input gives a blank bean or an
 * empty object rather than null.
 */
package com.quavador.integrate.contract.phone.adapter;

import android.text.TextUtils;

import com.quavador.integrate.contract.phone.ContactsInfo;
import com.quavador.integrate.contract.tools.serialize.TypeAdapter;
import com.quavador.lyra.ailog.AILog;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 类描述：电话信息适配器：PhoneInfo实体类与JSONObject对象之间互转使用
 *
 */
public class PhoneInfoAdapter extends TypeAdapter<ContactsInfo.PhoneInfo> {
    private static final String TAG = "PhoneInfoAdapter";

    /**
     * 判断对象是否为空
     *
     * @param source 判断是否为空的对象
     * @return 是否为空
     */
    @Override
    public boolean isEmpty(ContactsInfo.PhoneInfo source) {
        // Emptiness depends only on the number. An entry that has attribution or operator but an
        // empty number still counts as empty.
        return source == null || TextUtils.isEmpty(source.getNumber());
    }

    @Override
    public ContactsInfo.PhoneInfo deserialize(JSONObject object) {
        AILog.d(TAG, "deserialize with: object = " + object);
        ContactsInfo.PhoneInfo phoneInfo = new ContactsInfo.PhoneInfo();
        if (object == null) {
            return phoneInfo;
        }
        // Missing keys come back as "" from optString, so a partial object still gives a bean with
        // no null fields.
        phoneInfo.setNumber(object.optString("number"));
        phoneInfo.setAttribution(object.optString("attribution"));
        phoneInfo.setOperator(object.optString("operator"));
        phoneInfo.setType(object.optString("type"));
        phoneInfo.setFlag(object.optString("flag"));
        AILog.d(TAG, "deserialize end: " + phoneInfo);
        return phoneInfo;
    }

    @Override
    public JSONObject serialize(ContactsInfo.PhoneInfo source) throws JSONException {
        AILog.d(TAG, "serialize with: source = " + source);
        JSONObject dataObj = new JSONObject();

        // A null source gives "{}", so callers building arrays of phone entries never get a null
        // element from here.
        if (source == null) {
            return dataObj;
        }

        dataObj.put("number", source.getNumber());
        dataObj.put("attribution", source.getAttribution());
        dataObj.put("operator", source.getOperator());
        dataObj.put("type", source.getType());
        dataObj.put("flag", source.getFlag());

        AILog.d(TAG, "serialize end: " + dataObj);
        return dataObj;
    }
}
