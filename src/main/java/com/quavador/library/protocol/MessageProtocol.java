/*
 * Defines message names as string constants, grouped by comment into dialog, kernel, wakeup,
 * voiceprint, resource, ASR, TTS, vehicle, avatar and context areas. Two nested holders sit among
 * them: DualMic for wakeup payload keys and values, and WakeUpReason for wakeup cause strings.
 * Nothing is computed, so matching depends on the exact literal, and editing a string changes
 * which message it matches.
 */
package com.quavador.library.protocol;

/**
 * IPC消息通知协议
 */
public class MessageProtocol {

    /**
     * Most names carry a dotted prefix such as sys., lyra., message., avatar. or context.
     * DIALOG_START is lyra.dialog.start, which is distinct from INNER_DIALOG_START,
     * sys.dialog.start.
     */
    public static final String DIALOG_START = "lyra.dialog.start";
    public static final String DIALOG_STATE = "sys.dialog.state";
    /**
     * Unlike its neighbours, this name has no dotted prefix, so it matches only the bare word
     * discardResponse.
     */
    public static final String DIALOG_DISCARDRESPONSE = "discardResponse";
    public static final String DIALOG_ENDSKILL = "sys.dialog.endSkillDm";
    public static final String TTS_STATE = "local_tts.state";

    public static final String DIALOG_PREPAREENDSKILL = "sys.dialog.prepareEndSkillDm";
    /*底层消息 start*/
    public static final String KERNEL_READY = "sys.kernel.ready";
    public static final String ASR_ERROR = "sys.asr.error";
    public static final String DIALOG_STARTSKILL = "sys.dialog.startSkillDm";

    /*麦克风 唤醒 麦克风路数配置 start*/
    public static final String WAKEUP_RESULT = "sys.wakeup.result";
    public static final String WAKEUP_DOA = "sys.wakeup.doa";

    /**
     * Mixes key names (wakeupType, wakeupWord, doa) with value constants that share their
     * prefixes: five wakeup-type strings and two int direction values.
     */
    public static final class DualMic
    {
        public static final String DUAL_MIC_WAKEUP_TYPE = "wakeupType";
        public static final String DUAL_MIC_WAKEUP_WORD = "wakeupWord";

        public static final String DUAL_MIC_WAKEUP_TYPE_MAJOR = "major";
        public static final String DUAL_MIC_WAKEUP_TYPE_MINOR = "minor";
        /**
         * The text command is the same as DuiProtocol.MSG_TYPE_COMMAND, so a comparison by string
         * alone cannot tell the two apart.
         */
        public static final String DUAL_MIC_WAKEUP_TYPE_COMMAND = "command";
        public static final String DUAL_MIC_WAKEUP_TYPE_QUICK_START = "quickstart";
        public static final String DUAL_MIC_WAKEUP_TYPE_INTERRUPT = "interrupt";

        public static final String DUAL_MIC_DOA = "doa";
        /**
         * These are the only int constants in this class: left is 1 and right is 2, so they are
         * compared with == rather than equals.
         */
        public static final int DUAL_MIC_DOA_LEFT = 1;
        public static final int DUAL_MIC_DOA_RIGHT = 2;
    }

    /*声纹识别 start*/
    public static final String MESSAGE_VPRINT_STATE = "sys.vprint.state";
    public static final String MESSAGE_VPRINT_RESULT = "sys.vprint.result";
    public static final String MESSAGE_VPRINT_ERROR = "sys.vprint.error";

    /*资源更新 start*/
    public static final String RESOURCE_UPDATED = "sys.resource.updated";
    public static final String SPEAK_END = "speak.end";

    /**
     * Reason strings use a wakeup. or api. prefix and differ from the DualMic type values; for
     * example, wakeup.command here against command there.
     */
    public static final class WakeUpReason {
        public static final String WAKEUP_COMMAND = "wakeup.command";
        public static final String WAKEUP_MAJOR = "wakeup.major";
        public static final String API_TRIGGER_INTENT = "api.triggerIntent";
        public static final String API_START_DIALOG = "api.startDialog";
    }


    /**
     * ASR names share the message.asr. prefix, with partial and final results named presult and
     * fresult.
     */
    public static final String MESSAGE_ASR_START = "message.asr.start";
    public static final String MESSAGE_ASR_RMS = "message.asr.rms";
    public static final String MESSAGE_ASR_PR = "message.asr.presult";
    public static final String MESSAGE_ASR_PCM = "message.asr.pcm";
    public static final String MESSAGE_ASR_FR = "message.asr.fresult";
    public static final String MESSAGE_ASR_ERR = "message.asr.err";

    public static final String MESSAGE_TTS_RESULT = "message.tts.callback";

    public static final String INVOKE_READY = "sys.invoke.ready";

    /**
     * 卡片信息
     */
    public static final String DM_OUTPUT = "dm.output";

    /**
     * 网络状态、ACC及倒车状态广播
     */
    public static final String MESSAGE_NETWORK_AVAILABLE = "network.change.available";
    public static final String MESSAGE_ACC_ON = "acc.status.on";
    public static final String MESSAGE_ACC_OFF = "acc.status.off";
    public static final String MESSAGE_NETWORK_LOST = "network.change.lost";
    public static final String MESSAGE_NETWORK = "sys.network.type";
    public static final String MESSAGE_BACK_CAR_ING = "lyra.sys.back_car_ing";
    public static final String MESSAGE_BACK_CAR_END = "lyra.sys.back_car_end";

    /**
     * DIALOG_END, DIALOG_CONTINUE and DIALOG_ERROR sit in the same sys.dialog. namespace as
     * DIALOG_STATE and the skill messages.
     */
    public static final String DIALOG_END = "sys.dialog.end";
    public static final String DIALOG_CONTINUE = "sys.dialog.continue";
    public static final String DIALOG_ERROR = "sys.dialog.error";
    public static final String INNER_DIALOG_START = "sys.dialog.start";
    public static final String MESSAGE_AUDIO_FOCUS_STATE = "lyra.sys.audio.focus.state";


    public static final String UPLOAD_RESULT = "sys.upload.result";

    /**
     * Uses the reverse-domain action form rather than the dotted topic form used by the other
     * constants.
     */
    public static final String ACTION_TOGGLE = "com.quavador.lyra.action.TOGGLE_SPEECH";

    public static final String TTS_READY = "sys.tts.ready";

    public static final String VAD_BEGIN = "sys.vad.begin";
    public static final String VAD_END = "sys.vad.end";

    public static final String DIALOG_FULLDUPLEX_COMMAND = "sys.fullduplex.command";

    public static final String AVATAR_STANDBY = "avatar.standby";
    public static final String AVATAR_LISTENING = "avatar.listening";
    public static final String AVATAR_UNDERSTANDING = "avatar.understanding";
    public static final String AVATAR_SPEAKING = "avatar.speaking";
    public static final String AVATAR_SILENCE = "avatar.silence";


    /**
     * Text and widget names share the context. prefix, with input and output text kept as separate
     * names.
     */
    public static final String TEXT_INPUT = "context.input.text";
    public static final String TEXT_OUTPUT = "context.output.text";
    public static final String WIDGET_TEXT = "context.widget.text";
    public static final String WIDGET_LIST = "context.widget.list";
    public static final String WIDGET_CUSTOM = "context.widget.custom";
}
