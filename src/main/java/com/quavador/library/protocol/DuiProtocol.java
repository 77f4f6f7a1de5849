/*
 * Collects the string constants used with the Dui service. There are two topic names and four
 * message-type values, plus the server error codes in the nested DuiMsgCode interface. Every field
 * is implicitly public, static and final because it sits in an interface.
 */
package com.quavador.library.protocol;

public interface DuiProtocol {

    //----------topic----------
    /**
     * 触发意图topic
     */
    String TOPIC_TRIGGER_INTENT = "input.intent";

    /**
     * 上传词典topic
     */
    String TOPIC_UPLOAD_VOCAB = "upload.vocab";

    //----------API----------
    /**
     * 发起TTS请求
     */
    String MSG_TYPE_COMMAND = "command";
    /**
     * 触发API
     */
    String MSG_TYPE_API = "api";

    /**
     * 用以通知Dui启动端智能的API
     */
    String MSG_TYPE_NATIVE_API = "nativeapi";

    /**
     * 对话、卡片发起
     */
    String MSG_TYPE_MESSAGE = "message";

    /**
     * 服务端错误码
     */
    interface DuiMsgCode{
        /**
         * Codes are strings, so the leading zero is kept. Most share the 0713 prefix, but
         * NATIVE_API_TIMEOUT and BUIDL_GRAMINIG_ASR_ERR do not. Declaration order is not numeric
         * order: 071309 comes before 071308, and 071301 comes last.
         */
        String INTERNAL = "071300";
        String DM_TIMEOUT = "071302";
        String DM_UNREACHABLE = "071303";
        String ASR_NULL = "071304";
        String NLU_NULL = "071305";
        String WEBAPI_ERR = "071306";
        String NATIVEAPI_ERR  = "071307";
        String RETRY_MAX = "071309";
        String CHAT = "071308";
        String ASR_OFFLINE = "071312";
        String EXIT_WORD = "071310";
        String NATIVEAPI_NIL = "071311";
        String NATIVE_API_TIMEOUT = "080012";
        String PROXY_TIMEOUT = "071313";
        String PROXY_ERR = "071314";
        String PROXY_EMPTY = "071315";
        String BUIDL_GRAMINIG_ASR_ERR = "070811";
        String TTS_TIMEOUT = "071301";
    }
}
