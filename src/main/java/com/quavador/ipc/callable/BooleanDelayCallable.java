package com.quavador.ipc.callable;

/**
 * A {@link DelayCallable} whose failure and empty values are both false.
 */
public abstract class BooleanDelayCallable extends DelayCallable<Boolean> {

    @Override
    public Boolean getFailureValue() {
        return false;
    }

    @Override
    public Boolean getEmptyValue() {
        return false;
    }
}
