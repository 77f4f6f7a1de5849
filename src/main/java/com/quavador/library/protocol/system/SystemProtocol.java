/*
 * Lists the system skill's protocol strings as constants with no state. The commands cover volume,
 * brightness, screen, duplex mode, apps, settings and the driving recorder. The other groups hold
 * operation words, object names, tone types and a parameter key.
 */
package com.quavador.library.protocol.system;

/**
 * 类描述 系统技能的协议，包括命令command，操作，对象，参数，调用接口nativeApi
 */
public class SystemProtocol {
    /**
     * Most wake-up commands share system.global.wakeup., but that string is not a named constant.
     * BACK_HOME and GLOBAL_EXIT sit under com.ileja.launcher. rather than system.
     */
    public static class Command {
        //调出音量设置界面
        public static final String VOLUME_SET = "system.volume.set";
        //调出亮度设置界面
        public static final String BRIGHTNESS_SET = "system.brightness.set";

        //应用操作
        public static final String APP_OPERATION = "system.application.operation";

        //返回大屏
        public static final String BACK_HOME = "com.ileja.launcher.back";
        //全局退出
        public static final String GLOBAL_EXIT = "com.ileja.launcher.exit";
        //唤醒返回大屏
        public static final String WAKEUP_GO_HOME = "system.global.wakeup.gohome";
        //调节亮度--唤醒增加亮度
        public static final String WAKEUP_BRIGHTNESS_ADD = "system.global.wakeup.backlightadd";
        //调节亮度--唤醒减小亮度
        public static final String WAKEUP_BRIGHTNESS_DEC = "system.global.wakeup.backlightdec";
        //息屏
        public static final String WAKEUP_SCREEN_OFF = "system.global.wakeup.backlightoff";
        //亮屏
        public static final String WAKEUP_SCREEN_ON = "system.global.wakeup.backlighton";

        //音量调节、静音
        public static final String WAKEUP_VOLUME_ADD = "system.global.wakeup.volumeadd";
        public static final String WAKEUP_VOLUME_DEC = "system.global.wakeup.volumedec";
        public static final String WAKEUP_MUTE = "system.global.wakeup.mute";
        public static final String WAKEUP_UNMUTE = "system.global.wakeup.unmute";
        //半双工
        public static final String WAKEUP_HALF_DUPLEX = "system.global.wakeup.half.duplex";
        //全双工
        public static final String WAKEUP_FULL_DUPLEX = "system.global.wakeup.full.duplex";
        //录像
        public static final String DRIVING_RECORDER_PREFIX = "system.drivingrecorder.";
        /**
         * DRIVING_RECORDER_PREFIX covers OPEN, CLOSE, VIDEO and DRIVING_RECORDER_PHOTO. It does
         * not cover WAKEUP_RECORDER_PHOTO, whose value is system.global.wakeup.takepic.
         */
        public static final String DRIVING_RECORDER_OPEN = "system.drivingrecorder.open";
        public static final String DRIVING_RECORDER_CLOSE = "system.drivingrecorder.close";
        public static final String DRIVING_RECORDER_VIDEO = "system.drivingrecorder.video";
        //拍照
        public static final String WAKEUP_RECORDER_PHOTO = "system.global.wakeup.takepic";
        public static final String DRIVING_RECORDER_PHOTO = "system.drivingrecorder.photo";

        //设置开关
        public static final String SETTING_SWITCH = "system.settings.operation";


    }

    public static class Operation {
        public static final String OPERATION_OPEN = "打开";
        public static final String OPERATION_CLOSE = "关闭";
    }

    /**
     * This nested class is named Object, so inside SystemProtocol the simple name Object refers to
     * this holder, and java.lang.Object must be written in full there.
     */
    public static class Object {
        public static final String OBJECT_SETTING = "设置";
        public static final String OBJECT_BLUETOOTH = "蓝牙";
        public static final String OBJECT_WIFI = "WIFI";
        public static final String OBJECT_HOTSPOT = "热点";
        public static final String OBJECT_FM = "FM";
        /**
         * OBJECT_FM_SEND starts with OBJECT_FM's value FM, so a startsWith or contains check for
         * FM also matches it. OBJECT_WIFI is upper case, and equals is case-sensitive.
         */
        public static final String OBJECT_FM_SEND = "FM发射";
        public static final String OBJECT_FULLSCREEN = "全屏显示";
        public static final String OBJECT_SCREEN = "屏幕";
    }

    public static class TonesType {
        public static final String FEMALE = "女声";
        public static final String MAN = "男声";
    }

    public static class ParameterSet {
        /**
         * The parameter key is the string type, not the field name TTS_RESOURCE.
         */
        public static final String TTS_RESOURCE = "type";
    }

    public static class NativeApi {
    }
}
