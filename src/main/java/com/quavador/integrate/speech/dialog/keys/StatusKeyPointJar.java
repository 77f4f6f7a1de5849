/*
 * Builds the "status" payload for the cloud uploader from two sources: free-form custom key/value
 * pairs and on/off flags for six known app names. Most mutators update these maps and then pass
 * this object to CloudKeyUploaderJar.setCloudKey right away; the map overload of setCustomizeKey
 * does not. toJson first copies the non-empty custom pairs. It then rebuilds "backrunning" as a
 * '+'-joined list of running names, combining the tracked flags with any known names listed in a
 * custom backrunning value.
 */
package com.quavador.integrate.speech.dialog.keys;

import android.text.TextUtils;

import com.quavador.integrate.speech.dialog.impl.dui.CloudKeyUploaderJar;
import com.quavador.lyra.ailog.AILog;

import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 动态推送数据策略：自定义状态信息以及后台运行的应用
 */

public class StatusKeyPointJar implements CloudKeyPointJar {
    private final static String TAG = "StatusKeyPointJar";
    /**
     * Running flag per known app; LinkedHashMap insertion order fixes the order of names in the
     * joined backrunning string.
     */
    private Map<String, Boolean> nameMappingRunning = new LinkedHashMap<>();
    /**
     * Custom status pairs; a later put for the same key replaces the earlier value.
     */
    private Map<String, String> customizeKeyMappingValues = new ConcurrentHashMap<>();

    public StatusKeyPointJar() {
        // Only the six names added here can ever be marked; setRunningApp and delRunningApp ignore
        // any other name.
        nameMappingRunning.put("navi", false);
        nameMappingRunning.put("traffic", false);
        nameMappingRunning.put("music", false);
        nameMappingRunning.put("wechat", false);
        nameMappingRunning.put("settings", false);
        nameMappingRunning.put("recorder", false);
    }

    public void setRunningApp(String backRunningApp) {
        AILog.d(TAG, "setRunningApp with: backRunningApp = " + backRunningApp);
        if (nameMappingRunning.containsKey(backRunningApp)) {
            nameMappingRunning.put(backRunningApp, true);
        }
        // The object is handed to the uploader even when the name was unknown and no flag changed.
        CloudKeyUploaderJar.setCloudKey(this);
    }

    public void delRunningApp(String backRunningApp) {
        AILog.d(TAG, "delRunningApp with: backRunningApp = " + backRunningApp);
        if (nameMappingRunning.containsKey(backRunningApp)) {
            nameMappingRunning.put(backRunningApp, false);
        }
        CloudKeyUploaderJar.setCloudKey(this);
    }


    /**
     * Merges the given pairs but, unlike the single-pair overload, does not call setCloudKey, so
     * the pairs show up only in the next JSON that is built.
     */
    public void setCustomizeKey(Map<String, String> keyMappingValues) {
        AILog.d(TAG, "setCustomizeKey with: keyMappingValues = " + keyMappingValues);
        if (keyMappingValues == null) {
            AILog.i(TAG, "setCustomizeKey: keyMappingValues is null");
            return;
        }
        if (customizeKeyMappingValues == null) {
            customizeKeyMappingValues = new ConcurrentHashMap<>();
        }
        customizeKeyMappingValues.putAll(keyMappingValues);
    }

    public void setCustomizeKey(String key, String value) {
        AILog.d(TAG, "setCustomizeKey with: key = " + key + ", value = " + value);
        if (customizeKeyMappingValues == null) {
            customizeKeyMappingValues = new ConcurrentHashMap<>();
        }
        customizeKeyMappingValues.put(key, value);
        CloudKeyUploaderJar.setCloudKey(this);
    }

    @Override
    public String toString() {
        return "StatusKeyPointJar{" +
                "nameMappingRunning=" + nameMappingRunning +
                ", customizeKeyMappingValues=" + customizeKeyMappingValues +
                '}';
    }

    @Override
    public String getKeyName() {
        return "status";
    }

    @Override
    public JSONObject toJson() {
        JSONObject statusObj = new JSONObject();

        try {
            // 1.先放置所有的自定义状态信息, 这里的状态信息，需要覆盖默认的状态信息
            if (customizeKeyMappingValues != null) {
                Set<Map.Entry<String, String>> itemEntrys = customizeKeyMappingValues.entrySet();
                for (Map.Entry<String, String> item : itemEntrys) {
                    // Entries with an empty key or value are left out, so an empty custom
                    // backrunning value has no effect on step 2.
                    if (item == null || TextUtils.isEmpty(item.getKey()) || TextUtils.isEmpty(item.getValue())) {
                        continue;
                    }
                    statusObj.put(item.getKey(), item.getValue());
                }
            }
            // 2.额外在重新处理后台运行应用状态
            String backRunning = "";
            Map<String, Boolean> runningMapping = new LinkedHashMap<>(nameMappingRunning);
            // 先检查自定义是否有后台运行的应用
            if (statusObj.has("backrunning")) {
                // Custom backrunning is '+'-separated. Known names found here are marked running in
                // a copy for this upload only; the tracked flags stay as they are.
                final String[] runningApps = statusObj.optString("backrunning").split("\\+");
                AILog.i(TAG, "toJson: from customize" + Arrays.toString(runningApps));

                for (String runningApp : runningApps) {
                    if (TextUtils.isEmpty(runningApp)) {
                        continue;
                    }
                    if (nameMappingRunning.containsKey(runningApp)) {
                        runningMapping.put(runningApp, true);
                    }
                }
            }

            if (nameMappingRunning != null) {
                Set<Map.Entry<String, Boolean>> entrySet = runningMapping.entrySet();
                for (Map.Entry<String, Boolean> entry : entrySet) {
                    if (entry == null) {
                        continue;
                    }
                    // Names are added in tracked order, each only once. Example: navi tracked as
                    // running and custom backrunning "music+foo+navi" give "navi+music", and foo
                    // is dropped because it is not a known name.
                    if (entry.getValue() && !TextUtils.isEmpty(entry.getKey()) && !backRunning.contains(entry.getKey())) {
                        backRunning += backRunning.length() == 0 ? entry.getKey() : "+" + entry.getKey();
                    }
                }
                backRunning = backRunning.replace("null", "");
            }
            // This overwrites any custom backrunning copied in step 1, and an empty string is
            // written when nothing is running.
            statusObj.put("backrunning", backRunning);

            return statusObj;
        } catch (JSONException e) {
            e.printStackTrace();
            // Callers get null instead of a JSON object if any put fails.
            return null;
        }
    }
}
