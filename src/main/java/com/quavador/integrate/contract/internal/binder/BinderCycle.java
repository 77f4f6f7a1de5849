/*
 * Names the stage, pool connected or remote ready, at which BinderPoolHolder refreshes a manager's
 * binder.
 */
package com.quavador.integrate.contract.internal.binder;

public enum BinderCycle {


    /**
     * Binder 可用的的时候回调
     */
    BINDER_CONNECTED("binder_connected"),

    /**
     * 远程能力初始化完成的后回调
     */
    READY("ready");

    String val;

    BinderCycle(String val) {
        this.val = val;
    }
}
