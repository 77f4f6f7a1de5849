/*
 * Keeps command and shortcut wake-up words in two local maps keyed by word text, and mirrors each
 * change as a request to the daemon's thirdParty/wakeUp endpoint. Each request carries an identify
 * string naming the operation and a JSON payload. Single adds are wrapped in one-element lists,
 * and list removals are reduced to word strings passed to the varargs remove, so each kind of word
 * has one path that builds its payload. Enable and disable send a wake-up type as its ordinal, and
 * the no-argument forms send all four types. Every request goes through route, the only place that
 * talks to LocalRouter.
 */
package com.quavador.integrate.speech.wakeup.impl.dui;

import android.text.TextUtils;

import com.quavador.integrate.contract.speech.CommandWakeUp;
import com.quavador.integrate.contract.speech.GeneralWakeUp;
import com.quavador.integrate.contract.speech.WakeUpWordType;
import com.quavador.integrate.speech.internal.JsonInflater;
import com.quavador.integrate.speech.wakeup.WakeUpEngine;
import com.quavador.lyra.ailog.AILog;
import com.quavador.router.MaApplication;
import com.quavador.router.core.LocalRouter;
import com.quavador.router.core.RouterRequestUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DuiWakeUpEngineJar implements WakeUpEngine {
    private static final String TAG = "DuiWakeUpEngineJar";
    /**
     *  唤醒词映射和管理
     */
    private Map<String, CommandWakeUp> wordMappingCmdWord = new ConcurrentHashMap<>();
    /**
     * Keyed by word text like the command map, so adding a word that is already present replaces
     * its entry.
     */
    private Map<String, GeneralWakeUp> wordMappingShortcutWord = new ConcurrentHashMap<>();

    /**
     * Private, so the holder's single instance returned by getInstance is the only one.
     */
    private DuiWakeUpEngineJar() {
    }

    public static DuiWakeUpEngineJar getInstance() {
        return SingletonHolder.sInstance;
    }

    @Override
    public boolean addCommandWakeUp(CommandWakeUp wakeUpWord) {
        // A null argument still produces a one-element list. The loop logs and skips that entry,
        // sends an empty JSON array and returns true.
        List<CommandWakeUp> lstOfSingle = new ArrayList<>();
        lstOfSingle.add(wakeUpWord);
        return addCommandWakeUp(lstOfSingle);
    }

    @Override
    public boolean addCommandWakeUp(List<CommandWakeUp> lstOfCommand) {
        AILog.d(TAG, "addCommandWakeUp with: lstOfCommand = " + lstOfCommand);
        // This scheme is put in front of actions that carry neither known prefix.
        return addCommandWordInternal(lstOfCommand, "cmdWakeUp/internal.wechat");
    }

    /**
     * Skips entries that are null, have an empty action or no word, and sends the rest as one
     * JSON array. Returns false only for a null or empty list.
     */
    private boolean addCommandWordInternal(List<CommandWakeUp> lstOfCommand, String scheme) {
        AILog.d(TAG, "addCommandWordInternal with: lstOfCommand = " + lstOfCommand + ", scheme = " + scheme);
        if (lstOfCommand == null || lstOfCommand.size() <= 0) return false;
        JSONArray wordsArr = new JSONArray();
        for (CommandWakeUp wakeUpWord : lstOfCommand) {
            if (wakeUpWord == null || TextUtils.isEmpty(wakeUpWord.getAction()) || wakeUpWord.getWord() == null) {
                AILog.i(TAG, "error CmdWakeUpWord: " + wakeUpWord);
                continue;
            }

            // This changes the caller's object in place. With scheme "cmdWakeUp/internal.wechat",
            // the action "x" becomes "cmdWakeUp/internal.wechatx". An action that already has
            // either prefix is left alone, so adding the same object twice does not prefix it
            // again.
            if (!wakeUpWord.getAction().startsWith("cmdWakeUp/integrate.") && !wakeUpWord.getAction().startsWith("cmdWakeUp/internal.wechat")) {
                wakeUpWord.setAction(scheme + wakeUpWord.getAction());
            }
            if (wordMappingCmdWord != null) {
                // The word is never null here: the map takes no null key, so such entries are
                // skipped above.
                wordMappingCmdWord.put(wakeUpWord.getWord(), wakeUpWord);
            }
            JSONObject wordObj = new JSONObject();
            try {
                wordObj.put("action", wakeUpWord.getAction());
                wordObj.put("word", wakeUpWord.getWord());
                wordObj.put("pinyin", wakeUpWord.getPinyin());
                wordObj.put("threshold", wakeUpWord.getThreshold());
                // 拼接唤醒词的回应词，以"|"分隔。
                StringBuilder builder = new StringBuilder("");
                if (wakeUpWord.getGreetings() != null) {
                    for (String greeting : wakeUpWord.getGreetings()) {
                        builder.append(greeting).append("|");
                    }
                }
                String greetings = builder.toString();
                if (TextUtils.isEmpty(greetings)) {
                    wordObj.put("greetings", "");
                } else {
                    // Each greeting is followed by one "|" and the last one is cut off, so ["hi",
                    // "hello"] gives "hi|hello". A null or empty greeting list gives an empty
                    // string.
                    if (greetings.endsWith("|")) {
                        greetings = greetings.substring(0, greetings.lastIndexOf("|"));
                    }
                    wordObj.put("greetings", greetings);
                }
                wordsArr.put(wordObj);
            } catch (JSONException e) {
                // Only this entry is left out of the array; the loop goes on with the remaining
                // words.
                e.printStackTrace();
            }
        }
        // The result of route is not used, so true only means the request was built, even when
        // every entry was skipped and the array is "[]".
        route("speech.wakeup.command.add", wordsArr.toString());
        return true;
    }

    @Override
    public boolean removeCommandWakeUp(String... words) {
        AILog.d(TAG, "removeCommandWakeUp with: words = " + Arrays.toString(words));
        // A null array returns false. An empty array also returns false below, because the joined
        // string then stays empty.
        if (words == null) return false;
        JSONObject wordObj = new JSONObject();
        StringBuilder builder = new StringBuilder();
        for (String word : words) {
            // Null words are kept out of the map call, since ConcurrentHashMap rejects null keys.
            if (wordMappingCmdWord != null && word != null) {
                wordMappingCmdWord.remove(word);
            }
            builder.append(word).append("|");
        }
        String wordsStr = builder.toString();
        if (TextUtils.isEmpty(wordsStr)) return false;
        // Removes the trailing separator, so the words "a" and "b" are sent as {"words":"a|b"}.
        if (wordsStr.endsWith("|")) {
            wordsStr = wordsStr.substring(0, wordsStr.lastIndexOf("|"));
        }
        try {
            wordObj.put("words", wordsStr);
            route("speech.wakeup.command.remove", wordObj.toString());
            return true;
        } catch (JSONException e) {
            e.printStackTrace();
            return false;
        }
    }

    @Override
    public boolean removeCommandWakeUp(List<CommandWakeUp> lstOfCommand) {
        AILog.d(TAG, "removeCommandWakeUp with: lstOfCommand = " + lstOfCommand);
        if (lstOfCommand == null || lstOfCommand.size() <= 0) return false;
        List<String> lstOfRemoveWord = new ArrayList<>();
        for (CommandWakeUp cmdWakeUpWord : lstOfCommand) {
            // Only entries that pass CommandWakeUp.isValid are collected. If none pass, the
            // varargs form gets an empty array and returns false without routing.
            if (CommandWakeUp.isValid(cmdWakeUpWord)) {
                if (wordMappingCmdWord != null) {
                    wordMappingCmdWord.remove(cmdWakeUpWord.getWord());
                }
                lstOfRemoveWord.add(cmdWakeUpWord.getWord());
            }
        }
        return removeCommandWakeUp(lstOfRemoveWord.toArray(new String[lstOfRemoveWord.size()]));
    }

    @Override
    public boolean clearCommandWakeUp() {
        AILog.d(TAG, "clearCommandWord");
        if (wordMappingCmdWord != null) {
            wordMappingCmdWord.clear();
        }
        // The clear request carries an empty JSON object. The method returns true whether or not
        // route succeeds.
        route("speech.wakeup.command.clear", "{}");
        return true;
    }

    /**
     * Builds a request to the daemon's thirdParty/wakeUp destination carrying identify and data,
     * and hands it to LocalRouter.asyncRoute. It returns false only if building or dispatching
     * throws, so true does not mean the daemon handled the request.
     */
    private boolean route(String identify, String data) {
        AILog.d(TAG, "route with: identify = " + identify + ", data = " + data);
        try {
            LocalRouter.getInstance(MaApplication.getMaApplication()).asyncRoute(
                    MaApplication.getMaApplication(),
                    RouterRequestUtil.obtain(MaApplication.getMaApplication())
                            .destination("com.quavador.lyra.daemon",
                                    "thirdParty",
                                    "wakeUp")
                            .data("identify", identify)
                            .data("data", data));
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }

    @Override
    public boolean addShortcutWakeUp(GeneralWakeUp wakeUpWord) {
        AILog.d(TAG, "addShortcutWakeUp with: wakeUpWord = " + wakeUpWord);
        // Unlike the command form, a null word returns false at once, before any list or request
        // is built.
        return wakeUpWord != null && addShortcutWakeUp(Collections.singletonList(wakeUpWord));
    }

    @Override
    public boolean addShortcutWakeUp(List<GeneralWakeUp> lstOfCommand) {
        AILog.d(TAG, "addShortcutWakeUp with: lstOfCommand = " + lstOfCommand);
        // The list must be non-empty. Entries failing the check below are skipped, and the rest
        // are sent as one JSON array.
        if (lstOfCommand == null || lstOfCommand.size() <= 0) return false;
        JSONArray wordsArr = new JSONArray();
        for (GeneralWakeUp wakeUpWord : lstOfCommand) {
            // Shortcut entries are checked by pinyin and word rather than action, and their JSON
            // has no action field.
            if (wakeUpWord == null || TextUtils.isEmpty(wakeUpWord.getPinyin()) || wakeUpWord.getWord() == null) {
                AILog.i(TAG, "error GeneralWakeUp: " + wakeUpWord);
                continue;
            }

            if (wordMappingShortcutWord != null) {
                wordMappingShortcutWord.put(wakeUpWord.getWord(), wakeUpWord);
            }
            JSONObject wordObj = new JSONObject();
            try {
                wordObj.put("word", wakeUpWord.getWord());
                wordObj.put("pinyin", wakeUpWord.getPinyin());
                wordObj.put("threshold", wakeUpWord.getThreshold());
                // 拼接唤醒词的回应词，以"|"分隔。
                StringBuilder builder = new StringBuilder("");
                if (wakeUpWord.getGreetings() != null) {
                    for (String greeting : wakeUpWord.getGreetings()) {
                        builder.append(greeting).append("|");
                    }
                }
                String greetings = builder.toString();
                if (TextUtils.isEmpty(greetings)) {
                    wordObj.put("greetings", "");
                } else {
                    if (greetings.endsWith("|")) {
                        // Uses the same greeting joining as command words, so the same examples
                        // apply.
                        greetings = greetings.substring(0, greetings.lastIndexOf("|"));
                    }
                    wordObj.put("greetings", greetings);
                }
                wordsArr.put(wordObj);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        // As with command words, the route result is ignored and true is returned even for an
        // empty array.
        route("speech.wakeup.shortcut.add", wordsArr.toString());
        return true;
    }

    @Override
    public boolean removeShortcutWakeUp(String... words) {
        AILog.d(TAG, "removeShortcutWakeUp with: words = " + Arrays.toString(words));
        // A null array returns false, and an empty one returns false after joining, because
        // nothing is routed.
        if (words == null) return false;
        JSONObject wordObj = new JSONObject();
        StringBuilder builder = new StringBuilder();
        for (String word : words) {
            if (wordMappingShortcutWord != null && word != null) {
                wordMappingShortcutWord.remove(word);
            }
            builder.append(word).append("|");
        }
        String wordsStr = builder.toString();
        if (TextUtils.isEmpty(wordsStr)) return false;
        // Removes the trailing separator, so the words "a" and "b" are sent as {"words":"a|b"}.
        if (wordsStr.endsWith("|")) {
            wordsStr = wordsStr.substring(0, wordsStr.lastIndexOf("|"));
        }
        try {
            wordObj.put("words", wordsStr);
            route("speech.wakeup.shortcut.remove", wordObj.toString());
            return true;
        } catch (JSONException e) {
            e.printStackTrace();
            return false;
        }
    }

    @Override
    public boolean removeShortcutWakeUp(List<GeneralWakeUp> lstOfCommand) {
        AILog.d(TAG, "removeShortcutWakeUp with: lstOfCommand = " + lstOfCommand);
        if (lstOfCommand == null || lstOfCommand.size() <= 0) return false;
        List<String> lstOfRemoveWord = new ArrayList<>();
        for (GeneralWakeUp generalWakeUp : lstOfCommand) {
            // Only entries that pass GeneralWakeUp.isValid become word strings. With none, the
            // varargs remove returns false and sends nothing.
            if (GeneralWakeUp.isValid(generalWakeUp)) {
                if (wordMappingShortcutWord != null) {
                    wordMappingShortcutWord.remove(generalWakeUp.getWord());
                }
                lstOfRemoveWord.add(generalWakeUp.getWord());
            }
        }
        return removeShortcutWakeUp(lstOfRemoveWord.toArray(new String[lstOfRemoveWord.size()]));
    }

    @Override
    public boolean clearShortcutWakeUp() {
        AILog.d(TAG, "clearShortcutWakeUp");
        if (wordMappingShortcutWord != null) {
            wordMappingShortcutWord.clear();
        }
        route("speech.wakeup.shortcut.clear", "{}");
        return true;
    }

    /**
     * Returns true if at least one of the four enable requests could be routed, and false only
     * when all four fail.
     */
    @Override
    public boolean enableWakeUp() {
        // 非短路或，确保每种类型都被开启
        return enableWakeUp(WakeUpWordType.MAJOR)
                | enableWakeUp(WakeUpWordType.MINOR)
                | enableWakeUp(WakeUpWordType.COMMAND)
                | enableWakeUp(WakeUpWordType.SHORTCUT);
    }

    /**
     * Returns true if at least one of the four disable requests could be routed, and false only
     * when all four fail.
     */
    @Override
    public boolean disableWakeUp() {
        // 非短路或，确保每种类型都被关闭
        return disableWakeUp(WakeUpWordType.MAJOR)
                | disableWakeUp(WakeUpWordType.MINOR)
                | disableWakeUp(WakeUpWordType.COMMAND)
                | disableWakeUp(WakeUpWordType.SHORTCUT);
    }

    @Override
    public boolean enableWakeUp(WakeUpWordType type) {
        // The type is sent as its ordinal, so reordering WakeUpWordType's constants changes the
        // number the daemon receives. A null type throws NullPointerException before routing.
        // Unlike add and remove, this returns route's own result.
        return route("speech.wakeup.enable",
                JsonInflater.obtain().inflate("type", type.ordinal()).toText());
    }

    @Override
    public boolean disableWakeUp(WakeUpWordType type) {
        // Uses the same ordinal payload as enableWakeUp, so both must agree with the enum order
        // the daemon expects.
        return route("speech.wakeup.disable",
                JsonInflater.obtain().inflate("type", type.ordinal()).toText());
    }

    private static class SingletonHolder {
        /**
         * Created once when the holder class is first accessed through getInstance.
         */
        private static final DuiWakeUpEngineJar sInstance = new DuiWakeUpEngineJar();
    }
}
