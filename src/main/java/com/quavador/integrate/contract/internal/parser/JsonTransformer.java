package com.quavador.integrate.contract.internal.parser;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * bean对象与JSONObject之间的转换，由子类实现；{@link AbsParser} 在其上包装异常与数组处理
 *
 * @param <T> 泛型
 */
public abstract class JsonTransformer<T> {

    /**
     * 序列化bean对象，异常即抛出
     */
    protected abstract JSONObject toJsonInternal(T bean) throws JSONException;

    /**
     * 反序列化JSONObject
     */
    protected abstract T fromJsonInternal(JSONObject object);
}
