/*
 * Base for converting beans of type T to and from org.json objects, arrays and strings, with
 * subclasses supplying serialize, deserialize and isEmpty. Output always goes through serialize
 * and input through deserialize: string methods parse the text first, and list methods loop over
 * elements calling the single-bean methods. Methods without CareException swallow JSON errors and
 * fall back to an empty JSONObject, null or a possibly partial list. The CareException variants
 * let JSONException reach the caller, and isEmpty filters parsed beans out of lists.
 */
package com.quavador.integrate.contract.tools.serialize;

import com.quavador.lyra.ailog.AILog;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 对象JSONObject(JSONARRAY)及String快速序列化、反序列化
 * * 业务方可自行封装异常、回收对象实现类
 *
 * @param <T> 泛型
 */
public abstract class TypeAdapter<T> implements JsonSerializer<T>, JsonDeserializer<T> {
    private static final String TAG = "TypeAdapter";

    /**
     * 将bean对象序列化为JSONObject，包装了序列化时的异常，降低因此引起的crash概率
     *
     * @param bean bean对象
     * @return bean的JSONObject，序列化失败时返回空的JSONObject
     */
    public JSONObject toJson(T bean) {
        try {
            return serialize(bean);
        } catch (JSONException e) {
            e.printStackTrace();
            // A failed serialize yields {} rather than null, so toJsonString returns "{}" and
            // toJsonArray keeps a {} slot for that bean.
            return new JSONObject();
        }
    }

    /**
     * 将bean对象序列化为JSON String
     *
     * @param bean bean的对象
     * @return bean的字符串
     */
    public String toJsonString(T bean) {
        return toJson(bean).toString();
    }

    /**
     * 将传过来的beans集合封装为JSONARRAY，包装了序列化时的异常，降低因此引起的crash概率
     *
     * @param beanList bean的集合
     * @return bean的JSONARRAY
     */
    public JSONArray toJsonArray(List<T> beanList) {
        JSONArray jsonArray = new JSONArray();
        // A null list gives an empty array, so toJsonArrayString(null) returns "[]".
        if (beanList != null) {
            for (T bean : beanList) {
                jsonArray.put(toJson(bean));
            }
        }
        return jsonArray;
    }

    /**
     * 将传过来的beans集合序列化为String, 重要的是java的List序列化后成为了JSONARRAY
     *
     * @param beanList bean的集合
     * @return bean的字符串
     */
    public String toJsonArrayString(List<T> beanList) {
        return toJsonArray(beanList).toString();
    }

    /**
     * 将指定的json字符串转换为bean对象，包装了反序列化时的异常，降低因此引起的crash概率
     *
     * @param json 需要解析的字符串
     * @return 一个bean的对象，如果解析失败返回null
     */
    public T fromJson(String json) {
        try {
            return fromJsonCareException(json);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 将指定的json字符串转换为bean对象，需要手动try/catch包装异常
     *
     * @param json 需要解析的字符串
     * @return 一个bean的对象
     * @throws JSONException 字符串不是合法的JSONObject时抛出
     */
    public T fromJsonCareException(String json) throws JSONException {
        JSONObject jsonObject = new JSONObject(json);
        return fromJson(jsonObject);
    }

    /**
     * 将指定的JSONObject转换为bean对象
     *
     * @param json 需要解析的对象
     * @return 一个bean的对象
     */
    public T fromJson(JSONObject json) {
        return deserialize(json);
    }

    /**
     * 将传递过来的JSONArray String对象解析为 List<bean>,包装了解析时的异常，降低因此引起的crash概率
     *
     * @param jsonArray JSONArray字符串
     * @return List bean集合
     */
    public List<T> fromJsonArray(String jsonArray) {
        // Created before parsing so that a failure still returns a list: with three elements where
        // the second is not an object, getJSONObject throws at index 1 and only the first bean
        // comes back.
        List<T> beanList = new ArrayList<>();
        try {
            JSONArray array = new JSONArray(jsonArray);
            for (int i = 0; i < array.length(); i++) {
                T bean = fromJson(array.getJSONObject(i));
                // Beans rejected by isEmpty are logged and dropped, so the list can be shorter
                // than the array.
                if (isEmpty(bean)) {
                    AILog.w(TAG, "add list failed: %s[%s] is empty", bean.getClass().getSimpleName(), bean);
                    continue;
                }
                beanList.add(bean);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return beanList;
    }

    /**
     * 将传递过来的JSONArray String对象解析为 List<bean>
     *
     * @param jsonArray JSONArray字符串
     * @return List bean集合
     */
    public List<T> fromJsonArrayCareException(String jsonArray) throws JSONException {
        List<T> beanList = new ArrayList<>();
        JSONArray array = new JSONArray(jsonArray);
        for (int i = 0; i < array.length(); i++) {
            // Each element is turned back into text and reparsed via fromJsonCareException; any
            // JSONException propagates and the beans gathered so far are discarded.
            T bean = fromJsonCareException(array.getJSONObject(i).toString());
            if (isEmpty(bean)) {
                AILog.w(TAG, "add list failed: %s[%s] is empty", bean.getClass().getSimpleName(), bean);
                continue;
            }
            beanList.add(bean);
        }
        return beanList;
    }

    /**
     * 检查解析的对象是不是空的，这里其实是业务逻辑的一部分，与数据解析无关
     *
     * @param bean 待检查的对象
     * @return 为空时返回true，该对象不会加入集合
     */
    public abstract boolean isEmpty(T bean);

}
