package com.quavador.integrate.contract.tools.serialize;

import org.json.JSONObject;

/**
 * JSONObject反序列化为bean对象
 *
 * @param <T> 泛型
 */
public interface JsonDeserializer<T> {

    /**
     * @param json 需要解析的对象
     * @return 一个bean的对象
     */
    T deserialize(JSONObject json);
}
