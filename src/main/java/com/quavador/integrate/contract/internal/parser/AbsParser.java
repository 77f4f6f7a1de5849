/*
 * Shared JSON conversion for beans of type T, built on toJsonInternal and fromJsonInternal plus
 * the subclass's isEmpty test. Each operation has a lenient form that catches JSONException and
 * returns an empty object, null or a partial list, and a CareException form that throws. The list
 * readers parse each array element into a bean and keep only beans that isEmpty rejects.
 */
package com.quavador.integrate.contract.internal.parser;

import com.quavador.lyra.ailog.AILog;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public abstract class AbsParser<T> extends JsonTransformer<T> {

    private static final String TAG = "AbsParser";

    public JSONObject toJson(T bean) {
        try {
            return toJsonInternal(bean);
        } catch (JSONException e) {
            e.printStackTrace();
            // Returning an empty object rather than null lets toJsonArray keep one entry per bean,
            // so the array length always matches the list size.
            return new JSONObject();
        }
    }

    /**
     * 序列化成json数组
     */
    public JSONArray toJsonArray(List<T> beanList) {
        JSONArray jsonArray = new JSONArray();
        // A null list produces an empty array rather than null.
        if (beanList != null) {
            for (T bean : beanList) {
                jsonArray.put(toJson(bean));
            }
        }
        return jsonArray;
    }

    /**
     * 反序列化json字符串，异常时返回null
     */
    public T fromJson(String source) {
        try {
            return fromJsonCareException(source);
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * 反序列化json字符串，异常即抛出
     */
    public T fromJsonCareException(String source) throws JSONException {
        JSONObject jsonObject = new JSONObject(source);
        return fromJson(jsonObject);
    }

    public T fromJson(JSONObject object) {
        return fromJsonInternal(object);
    }

    /**
     * On a JSONException, the beans parsed before the failing element are returned. For example,
     * if element 2 of 4 is not an object, the list holds only the usable bean from element 0 or 1,
     * or is empty if the input is not an array at all.
     */
    public List<T> fromJsonArray(String source) {
        List<T> beanList = new ArrayList<>();
        try {
            JSONArray jsonArray = new JSONArray(source);
            for (int index = 0; index < jsonArray.length(); index++) {
                T bean = fromJson(jsonArray.getJSONObject(index));
                // Beans the subclass considers empty are logged and dropped instead of added.
                if (isEmpty(bean)) {
                    AILog.w(TAG, "add list failed: %s[%s] is empty", bean.getClass().getSimpleName(), bean);
                } else {
                    beanList.add(bean);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return beanList;
    }

    public abstract boolean isEmpty(T bean);

    /**
     * 反序列化json数组字符串，异常即抛出
     */
    public List<T> fromJsonArrayCareException(String source) throws JSONException {
        List<T> beanList = new ArrayList<>();
        JSONArray jsonArray = new JSONArray(source);
        for (int index = 0; index < jsonArray.length(); index++) {
            // Each element is turned back into text and parsed again through
            // fromJsonCareException, so a malformed element throws instead of being skipped.
            T bean = fromJsonCareException(jsonArray.getJSONObject(index).toString());
            if (isEmpty(bean)) {
                AILog.w(TAG, "add list failed: %s[%s] is empty", bean.getClass().getSimpleName(), bean);
            } else {
                beanList.add(bean);
            }
        }
        return beanList;
    }
}
