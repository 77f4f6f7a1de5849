/*
 * Defines the speech service's protocol strings, grouped by role into constants with no state.
 * These include a custom command vocabulary name, commands, native API names, topic types,
 * parameter keys and feedback types. They also include identify values for the recorder, TTS,
 * wake-up and DM messages, and route scheme fragments. The identify values sit under dotted
 * prefixes, and some of those prefixes also match strings in other groups.
 */
package com.quavador.library.protocol.speech;

public class SpeechProtocol {
    //自定义指令集词表名称
    public static final String VOCAB_COMMAND = "自定义指令集";

    /**
     * Command is final, unlike the other nested holders, so it cannot be subclassed.
     */
    public static final class Command {
        //自定义指令触发
        public static final String CMD_TRIGGERED = "speech.command.customize";
        //设置唤醒命令别名
        public static final String CMD_ALIAS_SET = "speech.alias.set";
        //清除唤醒命令别名
        public static final String CMD_ALIAS_CLEAR = "speech.alias.clear";
        public static final String CMD_RECORD_MODE_SET = "speech.record.mode.set";

    }

    /**
     * WORD_QUERY begins with speech.wakeup., so it also passes a startsWith test on
     * Identify.WAKEUP_PREFIX even though it is a native API name.
     */
    public static class NativeApi {
        public static final String TONES_CHANGE = "speech.tones.change";
        public static final String WORD_QUERY = "speech.wakeup.word.query";
    }

    /**
     * NATIVE_API is nativeApi with a capital A, and equals will not match any other casing of
     * these topic types.
     */
    public static class TopicTypeSet {
        public static final String MESSAGE = "message";
        public static final String COMMAND = "command";
        public static final String NATIVE_API = "nativeApi";
    }

    public static class ParameterSet {
        public static final String IDENTIFY = "identify";
        public static final String DATA = "data";
        public static final String SOURCE = "source";
    }

    public static class FeedbackTypeSet {
        public static final String TEXT = "text";
        public static final String COLLECTIONS = "collections";
    }

    /**
     * Identify values group under INPUTER_PREFIX, TTS_PREFIX, WAKEUP_PREFIX and DM_PREFIX. Every
     * constant in each block starts with that block's prefix, so one prefix test reaches a whole
     * group.
     */
    public static class Identify {

        //录音
        public static final String INPUTER_PREFIX = "speech.inputer.";
        //打开录音功能
        public static final String INPUTER_INITIALIZE = "speech.inputer.initialize";
        //关闭录音功能
        public static final String INPUTER_SLEEP = "speech.inputer.sleep";
        //切换录音
        public static final String INPUTER_TOGGLE = "speech.inputer.toggle";
        //唤醒用于触发录音（主动发起对话）
        public static final String INPUTER_WAKEUP = "speech.inputer.wakeup";
        //词表更新中、更新完成
        public static final String INPUTER_VOCAB_UPDATING = "speech.inputer.vocab.updating";
        /**
         * Of the constants below, INPUTER_PASSTHROUGH is a prefix of
         * INPUTER_PASSTHROUGH_TRIGGERED, INPUTER_SUBSCRIBE and INPUTER_UNSUBSCRIBE. A startsWith
         * test on it also catches those three, so only equals singles out the passthrough request
         * itself.
         */
        public static final String INPUTER_VOCAB_UPDATED = "speech.inputer.vocab.updated";
        //识别结果Feedback参数
        public static final String INPUTER_FEEDBACK = "speech.inputer.feedback";
        //透传录音
        public static final String INPUTER_PASSTHROUGH = "speech.inputer.passthrough";
        //透传录音已触发通知
        public static final String INPUTER_PASSTHROUGH_TRIGGERED = "speech.inputer.passthrough.triggered";
        //订阅透传录音
        public static final String INPUTER_SUBSCRIBE = "speech.inputer.passthrough.subscribe";
        //解订阅透传录音
        public static final String INPUTER_UNSUBSCRIBE = "speech.inputer.passthrough.unsubscribe";
        //意图触发、结束
        public static final String INPUTER_INTENT_TRIGGER = "speech.inputer.intent.trigger";
        public static final String INPUTER_INTENT_FINISH = "speech.inputer.intent.finish";

        //TTS 相关
        public static final String TTS_PREFIX = "speech.tts.";
        //播放TTS
        public static final String TTS_SPEAK = "speech.tts.speak";
        //停止TTS
        public static final String TTS_SHUT_UP = "speech.tts.shutUp";
        //TTS状态
        public static final String TTS_STATE_BEGINNING = "speech.tts.state.beginning";
        /**
         * The four TTS state values share speech.tts.state., which is not itself a named constant.
         */
        public static final String TTS_STATE_END = "speech.tts.state.end";
        public static final String TTS_STATE_LISTENING = "speech.tts.state.listening";
        public static final String TTS_STATE_ERROR = "speech.tts.state.error";

        //唤醒相关
        public static final String WAKEUP_PREFIX = "speech.wakeup.";
        //唤醒使能
        public static final String WAKEUP_ENABLE = "speech.wakeup.enable";
        //唤醒禁用
        public static final String WAKEUP_DISABLE = "speech.wakeup.disable";
        //语音唤醒增加词条
        public static final String WAKEUP_COMMAND_ADD = "speech.wakeup.command.add";
        //语音唤醒移除词条
        public static final String WAKEUP_COMMAND_REMOVE = "speech.wakeup.command.remove";
        //语音唤醒清除词条
        public static final String WAKEUP_COMMAND_CLEAR = "speech.wakeup.command.clear";
        //语音唤醒增加快捷词条
        public static final String WAKEUP_SHORTCUT_ADD = "speech.wakeup.shortcut.add";
        //语音唤醒移除快捷词条
        public static final String WAKEUP_SHORTCUT_REMOVE = "speech.wakeup.shortcut.remove";
        //语音唤醒清除快捷词条
        public static final String WAKEUP_SHORTCUT_CLEAR = "speech.wakeup.shortcut.clear";

        //DM相关
        public static final String DM_PREFIX = "speech.dm.";
        //DM冻结
        public static final String DM_FREEZE = "speech.dm.freeze";
        //DM恢复
        public static final String DM_RESUME = "speech.dm.resume";
        //DM发送异步消息
        public static final String DM_ASYNC = "speech.dm.async";
        //上传指令
        public static final String DM_KEY_UPLOAD = "speech.dm.keys.upload";

    }

    /**
     * 跳转的路由命令集合
     */
    public static class Scheme {
        /**
         * CMD_SCANNER_OPEN and CMD_SCANNER_CLOSE end with a slash, so a segment appended directly
         * after them is already separated.
         */
        public static final String CMD_SCANNER_OPEN = "cmdWord/app.scanner.open/";
        public static final String CMD_SCANNER_CLOSE = "cmdWord/app.scanner.close/";
        /**
         * CMD_TEMPLATE is a String.format pattern with two %s slots joined by a slash.
         * String.format(CMD_TEMPLATE, "a", "b") gives "a/b", and passing fewer than two arguments
         * throws MissingFormatArgumentException.
         */
        public static final String CMD_TEMPLATE = "%s/%s";
        public static final String COMMAND = "command://";
        //内部指令
        public static final String WORD_INTERNAL = "cmdWakeUp/internal.";
        //微信指令
        public static final String WORD_INTERNAL_WRCHAT = "cmdWakeUp/internal.wechat";
        //集成指令
        public static final String WORD_INTEGRATE = "cmdWakeUp/integrate.";
    }
}
