package com.quavador.integrate.api.business.account.callback;

/**
 * 账号回调
 */
public abstract class AccountCallback {

    /**
     * 当前状态
     *
     * @param state 状态
     */
    public abstract void onState(String state);

    /**
     * 错误信息
     *
     * @param error 错误
     */
    public abstract void onError(String error);

    /**
     * 返回结果
     *
     * @param results 结果
     */
    public abstract void onResults(String results);

}
