package com.quavador.integrate.contract.speech.listener;

import com.quavador.integrate.contract.speech.CommandWord;
import com.quavador.integrate.contract.system.ControlResponse;

/**
 * 自定义命令词触发回调
 */
public interface OnCommandTriggeredListener {

    /**
     * @param action      命令，即 {@link CommandWord#getCommand()}
     * @param commandWord 命中的命令词
     * @return 处理结果
     */
    ControlResponse onTriggered(String action, CommandWord commandWord);
}
