/*
 * Abstract callback through which a radio module answers open, close, frequency, step and search
 * commands, each returning a ControlResponse. The string-typed open call falls back to the
 * no-argument one, and the two collection calls refuse by default unless a subclass overrides
 * them.
 */
package com.quavador.integrate.api.system.callback;

import com.quavador.integrate.contract.system.ControlResponse;

public abstract class RadioControlCallback {

    /**
     * 这里打开的是收音机界面，即从其他模块打开到收音机模块
     *
     * @return 控制结果
     */
    public abstract ControlResponse onRadioOpen();

    /**
     * @param openType 指打开方式，默认不区分方式
     * @return 控制结果
     */
    public ControlResponse onRadioOpen(String openType) {
        // Ignores openType, so a subclass that does not override this treats every open mode
        // alike.
        return this.onRadioOpen();
    }

    public abstract ControlResponse onRadioClose();

    public abstract ControlResponse onFmFrequencySet(float frequency);

    public abstract ControlResponse onAmFrequencySet(float frequency);

    public abstract ControlResponse onRadioNext();

    public abstract ControlResponse onRadioPrevious();

    public abstract ControlResponse onRadioSearch();

    /**
     * @return 不支持
     */
    public ControlResponse onRadioCollection() {
        return new ControlResponse(false, "这个我还不会");
    }

    public ControlResponse onRadioUnCollection() {
        return new ControlResponse(false, "这个我还不会");
    }
}
