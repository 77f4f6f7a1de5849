package com.quavador.integrate.speech.wakeup.ability;

import com.quavador.integrate.contract.speech.GeneralWakeUp;

import java.util.List;

/**
 * <p>
 * 捷径词管理能力。
 * </p>
 */
public interface ShortcutWakeUpManageable {
    /**
     * 添加指定的唤醒词。
     * 如果有相同的唤醒词，则会被覆盖。
     *
     * @param wakeUpWord 唤醒词。见{@link GeneralWakeUp}
     * @return 是否成功添加。
     */
    boolean addShortcutWakeUp(GeneralWakeUp wakeUpWord);

    /**
     * 添加指定的唤醒词们。
     * 如果有相同的唤醒词，则会被覆盖。
     *
     * @param lstOfCommand 多个唤醒词。见{@link GeneralWakeUp}
     * @return 是否成功添加。
     */
    boolean addShortcutWakeUp(List<GeneralWakeUp> lstOfCommand);

    /**
     * 移除指定的唤醒词。
     *
     * @param words 唤醒词。见{@link GeneralWakeUp}
     * @return 是否成功移除。
     */
    boolean removeShortcutWakeUp(String... words);

    /**
     * 移除指定的唤醒词。
     *
     * @param lstOfCommand 唤醒词。见{@link GeneralWakeUp}
     * @return 是否成功移除。
     */
    boolean removeShortcutWakeUp(List<GeneralWakeUp> lstOfCommand);

    /**
     * 移除所有的指定的唤醒词。
     *
     * @return 是否成功移除。
     */
    boolean clearShortcutWakeUp();
}
