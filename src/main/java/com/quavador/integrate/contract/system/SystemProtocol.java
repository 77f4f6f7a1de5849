/*
 * Gathers the string constants of the system control protocol into nested holder classes: module
 * identifiers for windows, air conditioning, seat heating and radio, frequency bands, control
 * words, volume and brightness actions, scenario names and setting names. Every public value is a
 * plain String, and several groups reuse the same text, such as "fm" in FrequencyType and
 * SettingName or "min" in ControlType, VolumeAction and BrightnessAction, so a string on its own
 * does not identify the group it came from. Letter case also differs between groups, and
 * String.equals treats "SET" and "set" as different values.
 */
package com.quavador.integrate.contract.system;

/**
 * Each public value is a static final String with a literal value, which makes it a compile-time
 * constant that Java copies into the code that uses it; after a value changes, that code must be
 * recompiled to see the new text.
 */
public class SystemProtocol {

    /**
     * 系统内部模块列表
     * 所属Scenario:{@link ScenarioName#ALLIN_NOTIFICATION}
     */
    public static final class Modules {
        /**车窗 前排 左*/
        public static final String WINDOW_LEFT_FRONT = "window_left_front";
        /**车窗 前排 右*/
        public static final String WINDOW_RIGHT_FRONT = "window_right_front";
        /**车窗 主驾*/
        public static final String WINDOW_MASTER_DRIVER = "window_master_driver";
        /**车窗 副驾*/
        public static final String WINDOW_DEPUTY_DRIVER = "window_deputy_driver";
        /**车窗 左后*/
        public static final String WINDOW_LEFT_REAR = "window_left_rear";
        /**车窗 右后*/
        public static final String WINDOW_RIGHT_REAR = "window_right_rear";
        /**车窗 三排*/
        public static final String WINDOW_THIRD_ROW = "window_third_row";
        /**车窗 前排*/
        public static final String WINDOW_FRONT_ROW = "window_front_row";
        /**车窗 后排*/
        public static final String WINDOW_REAR_ROW = "window_rear_row";
        /**车窗 天窗*/
        public static final String WINDOW_SUNROOF = "window_sunroof";
        /**车窗 敞篷*/
        public static final String WINDOW_CONVERTIBLE = "window_convertible";
        /**车窗 车窗*/
        public static final String WINDOW = "window";

        /**空调 前排 左*/
        public static final String AIR_CONDITIONER_LEFT_FRONT = "air_conditioner_left_front";
        /**空调 前排 右*/
        public static final String AIR_CONDITIONER_RIGHT_FRONT = "air_conditioner_right_front";
        /**空调 主驾*/
        public static final String AIR_CONDITIONER_MASTER_DRIVER = "air_conditioner_master_driver";
        /**空调 副驾*/
        public static final String AIR_CONDITIONER_DEPUTY_DRIVER = "air_conditioner_deputy_driver";
        /**空调 左后*/
        public static final String AIR_CONDITIONER_LEFT_REAR = "air_conditioner_left_rear";
        /**空调 右后*/
        public static final String AIR_CONDITIONER_RIGHT_REAR = "air_conditioner_right_rear";
        /**空调 三排*/
        public static final String AIR_CONDITIONER_THIRD_ROW = "air_conditioner_third_row";
        /**空调 前排*/
        public static final String AIR_CONDITIONER_FRONT_ROW = "air_conditioner_front_row";
        /**空调 后排*/
        public static final String AIR_CONDITIONER_REAR_ROW = "air_conditioner_rear_row";
        /**空调 空调*/
        public static final String AIR_CONDITIONER = "air_conditioner";

        /**座椅加热 前排 左*/
        public static final String CHAIR_HOT_LEFT_FRONT = "chair_hot_left_front";
        /**座椅加热 前排 右*/
        public static final String CHAIR_HOT_RIGHT_FRONT = "chair_hot_right_front";
        /**座椅加热 主驾*/
        public static final String CHAIR_HOT_MASTER_DRIVER = "chair_hot_master_driver";
        /**座椅加热 副驾*/
        public static final String CHAIR_HOT_DEPUTY_DRIVER = "chair_hot_deputy_driver";
        /**座椅加热 左后*/
        public static final String CHAIR_HOT_LEFT_REAR = "chair_hot_left_rear";
        /**座椅加热 右后*/
        public static final String CHAIR_HOT_RIGHT_REAR = "chair_hot_right_rear";
        /**座椅加热 三排*/
        public static final String CHAIR_HOT_THIRD_ROW = "chair_hot_third_row";
        /**座椅加热 前排*/
        public static final String CHAIR_HOT_FRONT_ROW = "chair_hot_front_row";
        /**座椅加热 后排*/
        public static final String CHAIR_HOT_REAR_ROW = "chair_hot_rear_row";
        /**座椅加热 座椅加热*/
        public static final String CHAIR_HOT = "chair_hot";

        /**收音机 */
        public static final String RADIO = "radio";

        /**收音机 am*/
        public static final String RADIO_AM = "radio_am";

        /**收音机 fm*/
        public static final String RADIO_FM = "radio_fm";

    }

    /**
     * Band names for radio frequencies: the bare lowercase "fm" and "am", which differ from
     * Modules.RADIO_FM and Modules.RADIO_AM because those carry a "radio_" prefix.
     */
    public static final class FrequencyType {
        /**
         * Same text as SettingName.FM, so the two constants compare equal.
         */
        public static final String FREQUENCY_FM = "fm";
        public static final String FREQUENCY_AM = "am";
    }

    /**
     * control type枚举
     * 所属Scenario:{@link ScenarioName#ALLIN_NOTIFICATION}
     */
    public static final class ControlType {
        /**设置最小*/
        public static final String CONTROL_MIN = "min";
        /**设置最大*/
        public static final String CONTROL_MAX = "max";
        /**降低*/
        public static final String CONTROL_LOWER = "LESS";
        /**增加*/
        public static final String CONTROL_RAISE = "PLUS";
        /**设置*/
        public static final String CONTROL_SET = "SET";
    }

    /**
     * 场景名称枚举
     */
    public static final class ScenarioName {
        /**
         * The hex literals equal 1, 2 and 3; as private ints they can be read only inside
         * ScenarioName, unlike the public String scenario names below.
         */
        private static final int BACK_UP = 0x000000001;
        private static final int SUSPEND = 0x000000002;
        private static final int DRIVING_RECORDER = 0x000000003;

        /**所有场景通知*/
        public static final String ALLIN_NOTIFICATION = "allin.notification";

        /**未知场景*/
        public static final String UNKNOWN = "unknown";
    }

    /**
     * 动作类型枚举，如设置的最小，最大等等
     * 所属Scenario:{@link ScenarioName#ALLIN_NOTIFICATION}
     */
    public static final class VolumeAction {
        /**静音*/
        public static final String MUTE = "mute";
        /**取消静音*/
        public static final String UNMUTE = "unmute";
        /**设置最小*/
        public static final String MIN = "min";
        /**设置最大*/
        public static final String MAX = "max";
        /**达到设置的值*/
        public static final String SET = "set";
        /**设置的小一点*/
        public static final String LOWER = "lower";
        /**设置的大一点*/
        public static final String RAISE = "raise";
    }
    /**
     * Holds the same five strings as VolumeAction without mute and unmute, so a value from one
     * group equals the matching value from the other; ControlType instead writes its set word as
     * "SET" and uses "LESS" and "PLUS" in place of "lower" and "raise".
     */
    public static final class BrightnessAction {
        /**设置最小*/
        public static final String MIN = "min";
        /**设置最大*/
        public static final String MAX = "max";
        /**达到设置的值*/
        public static final String SET = "set";
        /**设置的小一点*/
        public static final String LOWER = "lower";
        /**设置的大一点*/
        public static final String RAISE = "raise";
    }

    /**
     * 系统设置项名称
     * 所属Scenario:{@link ScenarioName#ALLIN_NOTIFICATION}
     */
    public static final class SettingName {
        /**行车记录仪*/
        public static final String DRIVING_RECORDER = "driving_recorder";
        /**电子狗*/
        public static final String EDOG = "edog";
        /**调频*/
        public static final String FM = "fm";
        /**调频发送*/
        public static final String FM_SEND = "fm_send";
        /**热点*/
        public static final String HOT = "hot";
        /**蓝牙*/
        public static final String BLUETOOTH = "bluetooth";
        /**无线网络*/
        public static final String WIFI = "wifi";
        /**屏幕*/
        public static final String SCREEN = "screen";
    }

}
