package com.quavador.integrate.contract.tools.serialize;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * bean对象序列化为JSONObject
 *
 * @param <T> 泛型
 */
public interface JsonSerializer<T> {

    /**
     * @param bean bean对象
     * @return bean的JSONObject
     * @throws JSONException 序列化失败时抛出
     */
    JSONObject serialize(T bean) throws JSONException;
}
