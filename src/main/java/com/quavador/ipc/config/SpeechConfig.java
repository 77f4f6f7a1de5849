/*
 * Carries the device ID for the speech service, built through Builder and passed across processes
 * as JSON with toJson and fromJson.
 */
package com.quavador.ipc.config;

import android.text.TextUtils;
import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Description: 语音配置
 */
public class SpeechConfig {
    private String deviceId;

    private SpeechConfig() {
    }

    /**
     * build copies through this, so later Builder calls do not change an already built config.
     */
    public SpeechConfig(SpeechConfig config) {
        this.deviceId = config.deviceId;
    }

    /**
     * 获取设备ID
     */
    public String getDeviceId() {
        return deviceId;
    }

    public String toJson() {
        JSONObject jo = new JSONObject();
        try {
            // With org.json a null deviceId removes the key, so toJson gives {} and fromJson turns
            // that back into null.
            jo.put("deviceId", deviceId);
        } catch (JSONException e) {
            e.printStackTrace();
            return "";
        }
        return jo.toString();
    }


    public static SpeechConfig fromJson(String json) {
        Log.d("ContentValues", "fromJson  with:  json=" + json);
        SpeechConfig config = null;
        try {
            // Null, empty, {} or malformed JSON all yield null rather than an empty config.
            if (!TextUtils.isEmpty(json) && !"{}".equals(json)) {
                JSONObject jo = new JSONObject(json);
                config = new SpeechConfig();
                if (jo.has("deviceId")) {
                    config.deviceId = jo.optString("deviceId");
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return config;
    }

    public static class Builder {
        /**
         * One config reused by every setter until build copies it.
         */
        private SpeechConfig config;

        /**
         * 设置设备ID
         */
        public Builder setDeviceId(String deviceId) {
            getConfig().deviceId = deviceId;
            return this;
        }

        public SpeechConfig build() {
            return new SpeechConfig(getConfig());
        }

        private SpeechConfig getConfig() {
            if (config == null) {
                config = new SpeechConfig();
            }
            return config;
        }


    }

    @Override
    public String toString() {
        // Unlike toJson the value is unquoted: deviceId abc prints as {"deviceId":abc}.
        return "{" +
                "\"deviceId\":" + deviceId +
                '}';
    }
}
