package com.quavador.integrate.contract.speech.listener;

/**
 * 提示信息(Notification)反馈回调，id 为 NotificationInfo 的 id
 *
 * @see com.quavador.integrate.contract.speech.NotificationInfo
 */
public interface OnNotificationFeedbackListener {

    void onInitialize(String id);

    /**
     * @param action 用户选中的选项
     * @return 回传给服务端的结果
     */
    String onSelect(String id, String action);

    /**
     * @see com.quavador.integrate.contract.speech.NotificationInfo#ERROR_INTERRUPT_HIGHER
     */
    void onInterrupted(String id, int errorCode, String errorMsg);

    /**
     * @see com.quavador.integrate.contract.speech.NotificationInfo#ERROR_FAILED_TIMEOUT
     */
    String onFailed(String id, int errorCode, String errorMsg);
}
