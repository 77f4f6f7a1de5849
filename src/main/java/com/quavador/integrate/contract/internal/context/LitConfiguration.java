/*
 * Immutable settings object that carries the strategy used when a call arrives before the service
 * is prepared. It is built only through Builder, whose build step replaces a missing strategy with
 * the block-first default, so a built instance never holds a null strategy.
 */
package com.quavador.integrate.contract.internal.context;

import com.quavador.ipc.strategy.BlockFirstUnpreparedInvokeStrategy;
import com.quavador.ipc.strategy.UnpreparedInvokeStrategy;

public class LitConfiguration {

    protected final UnpreparedInvokeStrategy unpreparedInvokeStrategy;

    /**
     * Package-private, so code outside this package must go through Builder and get its defaults
     * applied.
     */
    LitConfiguration(Builder builder){
        unpreparedInvokeStrategy = builder.unpreparedInvokeStrategy;
    }

    public UnpreparedInvokeStrategy getUnpreparedInvokeStrategy() {
        return unpreparedInvokeStrategy;
    }

    public static class Builder {

        private UnpreparedInvokeStrategy unpreparedInvokeStrategy;

        public Builder setUnpreparedInvokeStrategy(UnpreparedInvokeStrategy unpreparedInvokeStrategy) {
            this.unpreparedInvokeStrategy = unpreparedInvokeStrategy;
            return this;
        }

        public LitConfiguration build() {
            initEmptyFieldsWithDefaultValues();
            return new LitConfiguration(this);
        }

        /**
         * Runs inside build, so a builder with no strategy set still yields a usable
         * configuration.
         */
        private void initEmptyFieldsWithDefaultValues() {
            if (unpreparedInvokeStrategy == null)
                unpreparedInvokeStrategy = new BlockFirstUnpreparedInvokeStrategy();
        }
    }
}
