/*
 * Adds a fromPkg field to the command word JSON. All shared keys are delegated to a
 * CommandWakeUpAdapter, and this class reads or writes fromPkg itself.
 */
package com.quavador.integrate.contract.speech.adapter;

import android.text.TextUtils;

import com.quavador.integrate.contract.speech.CommandWakeupPlus;
import com.quavador.integrate.contract.tools.serialize.TypeAdapter;
import com.quavador.lyra.ailog.AILog;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 带来源包名的命令词结构体，在 {@link CommandWakeUpAdapter} 的字段基础上增加 fromPkg
 * <pre>
 * {
 *       "fromPkg": "来源包名",
 *       "action": "触发命令词后传给端上的数据",
 *       "word": "命令词",
 *       "pinyin": "命令词拼音",
 *       "threshold": "阈值",
 *       "priority": "优先级",
 *       "greeting": [ "打招呼词" ]
 *  }
 * </pre>
 *
 * @see WakeUpWordType#COMMAND
 */
public class CommandWakeUpPlusAdapter extends TypeAdapter<CommandWakeupPlus> {
    private static final String TAG = "CommandWakeUpPlusAdapter";
    /**
     * Delegate that reads and writes the shared command word keys.
     */
    private CommandWakeUpAdapter commandWakeUpAdapter = new CommandWakeUpAdapter();

    @Override
    public boolean isEmpty(CommandWakeupPlus source) {
        return source == null || TextUtils.isEmpty(source.getPinyin()) && TextUtils.isEmpty(source.getWord()) && TextUtils.isEmpty(source
                .getAction());
    }

    @Override
    public CommandWakeupPlus deserialize(JSONObject object) {
        AILog.d(TAG, "deserialize with: object = " + object);
        if (object == null) {
            return null;
        }
        // The delegate returns a new object for any non-null input. fromPkg is set only when the
        // key exists, so an absent key leaves CommandWakeupPlus's own default.
        CommandWakeupPlus cmdWakeup = new CommandWakeupPlus(commandWakeUpAdapter.deserialize(object));
        if (object.has("fromPkg")) {
            cmdWakeup.setFromPkg(object.optString("fromPkg"));
        }
        AILog.d(TAG, "deserialize end: " + cmdWakeup);
        return cmdWakeup;
    }

    @Override
    public JSONObject serialize(CommandWakeupPlus source) throws JSONException {
        AILog.d(TAG, "serialize with: source = " + source);
        // Safe to call before the null check, because the delegate returns an empty object for
        // null. fromPkg is then written only when non-empty, so both "" and null omit the key.
        JSONObject dataObj = commandWakeUpAdapter.serialize(source);
        if (source == null) {
            return dataObj;
        }
        if (!TextUtils.isEmpty(source.getFromPkg())) {
            dataObj.put("fromPkg", source.getFromPkg());
        }
        AILog.d(TAG, "serialize end: " + dataObj);
        return dataObj;
    }
}
