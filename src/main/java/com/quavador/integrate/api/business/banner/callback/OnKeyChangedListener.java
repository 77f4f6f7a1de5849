package com.quavador.integrate.api.business.banner.callback;

/**
 * key 变化回调
 */
public interface OnKeyChangedListener {

    /**
     * 监听 key 的变化
     *
     * @param changedKey changedKey
     * @param oldValue   oldValue
     * @param newValue   newValue
     */
    void onKeyChanged(String changedKey, String oldValue, String newValue);

}
