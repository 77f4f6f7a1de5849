package com.quavador.integrate.contract.speech;

/**
 * 唤醒词类型
 */
public enum WakeUpWordType {

    UNKNOWN("unknown"),

    /**
     * ALL = 1, 所有唤醒词
     */
    ALL("all"),

    /**
     * MAJOR = 2，Major 唤醒词
     *
     * @see GeneralWakeUp
     */
    MAJOR("major"),

    /**
     * MINOR = 3，Minor 唤醒词
     *
     * @see GeneralWakeUp
     */
    MINOR("minor"),

    /**
     * COMMAND = 4，命令词
     *
     * @see CommandWakeUp
     */
    COMMAND("command"),

    /**
     * SHORTCUT = 5，唤醒快捷指令，"你好TV，问下你的名字"，其中 "你好TV" 是唤醒词，
     * "问下你的名字" 是快捷指令
     */
    SHORTCUT("shortcut"),

    /**
     * RECORDER = 6,录音唤醒词
     */
    RECORDER("recorder");

    private String type;

    WakeUpWordType(String type) {
        this.type = type;
    }

    /**
     * Matches on the type string, e.g. "minor" gives MINOR. An unmatched string gives UNKNOWN, but
     * null gives null.
     */
    public static WakeUpWordType typeOf(String type) {
        WakeUpWordType[] values = WakeUpWordType.values();
        if (values != null && values.length > 0 && type != null) {
            for (WakeUpWordType wordType : values) {
                if (wordType.type.equals(type)) {
                    return wordType;
                }
            }
            return UNKNOWN;
        }
        return null;
    }

    public String getType() {
        return type;
    }

    /**
     * ALL 到 SHORTCUT 之间的序号为唤醒词类型
     */
    public static boolean isWordType(int type){
        // Relies on declaration order: ALL to SHORTCUT have ordinals 1 to 5, while UNKNOWN (0) and
        // RECORDER (6) fall outside.
        return type > UNKNOWN.ordinal() && type <= SHORTCUT.ordinal();
    }
}
