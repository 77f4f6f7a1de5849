/*
 * Pairs a key name with the JSON object built for it.
 */
package com.quavador.integrate.speech.dialog.keys;

import org.json.JSONObject;

/**
 * 向DUI云重量词典推送信息接口，向DUI发送的时候使用
 */

public interface CloudKeyPointJar {
    String getKeyName();

    JSONObject toJson();
}
