/*
 * Wraps a cloud key point's JSON under its key name and sends it through the DuiDialogManagerJar
 * router under the upload identify; the public method checks the key point, and the private one
 * builds and routes the wrapper.
 */
package com.quavador.integrate.speech.dialog.impl.dui;

import com.quavador.integrate.speech.dialog.keys.CloudKeyPointJar;
import com.quavador.lyra.ailog.AILog;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 上传云端关键点
 */
public class CloudKeyUploaderJar {

    private static final String TAG = "CloudKeyUploaderJar";

    /**
     * 关键点生成json统一使用toJson接口
     *
     * @param keyPoint 单条关键点
     * @return keyPoint为null或组装JSON失败时返回false，否则返回true；不代表数据已经上传云端
     */
    public static boolean setCloudKey(CloudKeyPointJar keyPoint) {

        AILog.d(TAG, "setCloudKey with: keyPoint = " + keyPoint);

        // A null key point is rejected before toJson or getKeyName are called.
        if (keyPoint == null) {

            AILog.w(TAG, "setCloudKey: null key point");
            return false;
        }

        return setCloudKey(keyPoint.getKeyName(), keyPoint.toJson());
    }

    /**
     * 设置云端Key
     *
     * @param key   key名称
     * @param value key内容的JSONObject
     * @return 组装JSON失败时返回false，否则返回true
     */
    /*
    {
        "cloud_key_playlist" : {
            "index" : 2,
            "total" : 10
        }
    }

    第一层,是cloud_key, 没有名称.
    第二层,cloud_key_playlist, 是key名称.
    第三层,是key的内容.
     */
    private static boolean setCloudKey(String key, JSONObject value) {
        AILog.i(TAG, "setCloudKey with: key = " + key + ", value = " + value);
        try {
            // A null value sends nothing yet still returns true, since only a JSONException from
            // put reaches the false path.
            if (value != null) {
                JSONObject valueObj = new JSONObject();
                valueObj.put(key, value);

                // The boolean returned by route is ignored, so a routing failure still reports
                // true.
                DuiDialogManagerJar.getInstance().route("speech.dm.keys.upload", valueObj.toString());
            } else {

                AILog.w(TAG, "setCloudKey: value is null");
            }

            return true;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return false;
    }
}
