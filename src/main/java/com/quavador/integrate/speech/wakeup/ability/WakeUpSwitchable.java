package com.quavador.integrate.speech.wakeup.ability;

import com.quavador.integrate.contract.speech.WakeUpWordType;

/**
 * <p>
 * 唤醒开关的能力
 * </p>
 */
public interface WakeUpSwitchable {
    /**
     * 开启唤醒
     * @return 是否开启唤醒
     */
    boolean enableWakeUp();

    /**
     * 关闭唤醒
     * @return 是否关闭唤醒
     */
    boolean disableWakeUp();

    /**
     * 开启唤醒中的指定类型
     * @return 是否开启唤醒
     * @see WakeUpWordType
     */
    boolean enableWakeUp(WakeUpWordType type);

    /**
     * 关闭唤醒中的指定类型
     *  @return 是否关闭唤醒
     * @see WakeUpWordType
     */
    boolean disableWakeUp(WakeUpWordType type);
}
