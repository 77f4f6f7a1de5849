/*
 * Holds string keys for Banner events; the three scene-push keys are built by joining words with
 * SEPARATOR.
 */
package com.quavador.integrate.contract.business.banner;

/**
 * Banner 中处理事件的Key值，包括发送到Banner的key
 */
public class BannerKeys {

    public static final String SCHEME = "keys://";

    /*
     * 分割字符
     */
    public static final String SEPARATOR = ".";

    /*
     * 场景推送协议的key
     */
    public static final String SCENEPUSH_PROCOTOL_JSON_QUERY =  "scenepush" + SEPARATOR + "receive" + SEPARATOR +"json" + SEPARATOR + "query";
    /**
     * Evaluates to "scenepush.receive.json.add"; SCHEME is not part of any of these key values.
     */
    public static final String SCENEPUSH_PROCOTOL_JSON_ADD = "scenepush" + SEPARATOR + "receive" + SEPARATOR +"json" + SEPARATOR + "add";
    public static final String SCENEPUSH_PROCOTOL_JSON_DELETE = "scenepush" + SEPARATOR + "receive" + SEPARATOR +"json" + SEPARATOR + "delete";
}
