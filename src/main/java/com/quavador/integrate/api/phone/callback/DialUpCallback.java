package com.quavador.integrate.api.phone.callback;

/**
 * 语音电话控制回调，模块 phone.talk
 */
public abstract class DialUpCallback {

    /**
     * @return 蓝牙名称
     */
    public abstract String onBluetoothNameGet();

    /**
     * @return 蓝牙是否已连接
     */
    public abstract boolean onBluetoothStateGet();

    /**
     * 接听来电
     */
    public abstract void onIncomingCallAccept();

    /**
     * 拒接来电
     */
    public abstract void onIncomingCallReject();

    /**
     * 挂断电话
     */
    public abstract void onHangUp();

    /**
     * 拨打电话
     *
     * @param name   联系人
     * @param number 号码
     */
    public abstract void onDialing(String name, String number);

    /**
     * 取消拨打
     */
    public abstract void onDialCancel();

    /**
     * 打开蓝牙设置
     */
    public abstract void onBluetoothSettingOpen();
}
