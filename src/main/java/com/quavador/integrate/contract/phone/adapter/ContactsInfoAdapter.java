/*
 * Converts ContactsInfo beans to and from JSON, with five flat string keys plus a nested
 * "phoneInfos" list. The nested list is handled by a PhoneInfoAdapter that every instance shares.
 * A contact with no top number counts as empty. Null input never yields null, so callers always
 * get an object back.
 */
package com.quavador.integrate.contract.phone.adapter;

import android.text.TextUtils;

import com.quavador.integrate.contract.phone.ContactsInfo;
import com.quavador.integrate.contract.tools.serialize.TypeAdapter;
import com.quavador.lyra.ailog.AILog;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 类描述：通讯录联系人信息适配器：ContactsInfo实体类与JSONObject对象之间互转使用
 *
 */
public class ContactsInfoAdapter extends TypeAdapter<ContactsInfo> {
    private static final String TAG = "ContactsInfoAdapter";
    /**
     * Shared by every instance and called from both deserialize and serialize. It keeps no
     * per-call fields here, so sharing it holds no state between contacts.
     */
    private static PhoneInfoAdapter phoneInfoAdapter = new PhoneInfoAdapter();

    /**
     * 判断对象是否为空
     *
     * @param source 判断是否为空的对象
     * @return 是否为空
     */
    @Override
    public boolean isEmpty(ContactsInfo source) {
        // Only topNumber is checked. A contact whose phoneInfos list has numbers but whose
        // topNumber is empty still counts as empty.
        return source == null || TextUtils.isEmpty(source.getTopNumber());
    }

    @Override
    public ContactsInfo deserialize(JSONObject object) {
        AILog.d(TAG, "deserialize with: object = " + object);
        ContactsInfo contactsInfo = new ContactsInfo();
        if (object == null) {
            return contactsInfo;
        }
        contactsInfo.setOriginalName(object.optString("originalName"));
        contactsInfo.setProcessName(object.optString("processName"));
        contactsInfo.setTopNumber(object.optString("topNumber"));
        contactsInfo.setTopAttribution(object.optString("topAttribution"));
        contactsInfo.setTopOperator(object.optString("topOperator"));
        // optString hands the nested value over as text (an array value becomes its JSON text),
        // and the shared adapter parses it into PhoneInfo beans. A missing key gives "".
        contactsInfo.addPhoneInfos(phoneInfoAdapter.fromJsonArray(object.optString("phoneInfos")));
        AILog.d(TAG, "deserialize end: " + contactsInfo);
        return contactsInfo;
    }

    @Override
    public JSONObject serialize(ContactsInfo source) throws JSONException {
        AILog.d(TAG, "serialize with: source = " + source);
        JSONObject dataObj = new JSONObject();

        if (source == null) {
            return dataObj;
        }

        dataObj.put("originalName", source.getOriginalName());
        dataObj.put("processName", source.getProcessName());
        dataObj.put("topNumber", source.getTopNumber());
        dataObj.put("topAttribution", source.getTopAttribution());
        dataObj.put("topOperator", source.getTopOperator());
        // Written through the shared adapter's toJsonArray, so serialize and deserialize go
        // through the same PhoneInfoAdapter on both sides.
        dataObj.put("phoneInfos", phoneInfoAdapter.toJsonArray(source.getPhoneInfos()));

        AILog.d(TAG, "serialize end: " + dataObj);
        return dataObj;
    }
}
