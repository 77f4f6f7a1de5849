/*
 * Holds shared constant codes for the speech contract: integer drive-mode codes and string
 * map-type names.
 */
package com.quavador.integrate.contract.speech;

public class ContractSpeechProtocal {


    /**
     * Codes run from -1 (unknown) to 3. The value 2 (Vice) is kept as deprecated, so stored or
     * passed values of 2 still match a named constant.
     */
    public static final class DriveMode {
        /**
         * 未知模式
         */
        public static final int UNKNOWN = -1;
        /**
         * 智能驾驶模式
         */
        public static final int Intelligent = 0;
        /**
         * 主驾模式
         */
        public static final int Main = 1;
        /**
         * 副驾模式，- 废弃
         */
        @Deprecated
        public static final int Vice = 2;
        /**
         * 全驾模式
         */
        public static final int Full = 3;
    }

    /**
     * Map types are compared as strings, so the exact lowercase text is part of the contract.
     */
    public static final class MapType {
        /**
         * 通用图类型
         */
        public static final String COMMON = "common";
        /**
         * 东软图类型
         */
        public static final String NEUSOFT = "neusoft";
    }
}
