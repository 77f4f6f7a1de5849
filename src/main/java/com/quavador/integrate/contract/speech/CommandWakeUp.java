/*
 * Describes one wake-up or command word: an action id, the characters, the pinyin, a detection
 * threshold, reply greetings and a priority string. Objects come from explicit fields, from a
 * GeneralWakeUp, from another CommandWakeUp, or from a Parcel. The Parcel constructor and
 * writeToParcel must agree on field order. isValid checks that the four key fields are non-empty.
 * transfer turns a GeneralWakeUp list into command words under one action. clone gives a shallow
 * copy.
 */
package com.quavador.integrate.contract.speech;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.quavador.lyra.ailog.AILog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 类描述：唤醒增强词的bean类
 *
 */
public class CommandWakeUp implements Parcelable, Cloneable {
    private static final String TAG = "CommandWakeUp";
    /**
     * 自动加载唤醒词阈值
     */
    public static final String THRESHOLD_AUTO_LOAD = "loadFromCsv";

    /**
     * 默认加载的动态唤醒词阈值
     */
    public static final String THRESHOLD_DEFAULT = "0.127";

    /**
     * 唤醒词id
     */
    private String action;
    /**
     * 唤醒词/语义词汉字,必要数据
     */
    private String word;
    /**
     * 唤醒词/语义词拼音,必要数据
     */
    private String pinyin;
    /**
     * 动态设置唤醒词阈值,
     * THRESHOLD_AUTO_LOAD 自动加载唤醒词阈值
     */
    private String threshold;
    /**
     * 唤醒后的回复语
     */
    private String[] greetings;

    /**
     * 优先级参数 0代表普通优先级 其他标识高优先级
     */
    private String priority = "0";

    /**
     * Reads the fields in exactly the order writeToParcel writes them. Subclasses append their own
     * fields after these.
     */
    protected CommandWakeUp(Parcel in) {
        action = in.readString();
        word = in.readString();
        pinyin = in.readString();
        threshold = in.readString();
        greetings = in.createStringArray();
        priority = in.readString();
    }

    /**
     * The copy shares the source's greetings array when it is non-empty. When the source has none,
     * getGreetings supplies {""}, so the copy gets that array instead of null.
     */
    protected CommandWakeUp(CommandWakeUp source) {
        action = source.getAction();
        word = source.getWord();
        pinyin = source.getPinyin();
        threshold = source.getThreshold();
        greetings = source.getGreetings();
        priority = source.getPriority();
    }

    /**
     * 唤醒增强词构造方法
     *
     * @param action        对命令的描述,N
     * @param generalWakeUp 唤醒词对象，必要数据，
     */
    public CommandWakeUp(String action, GeneralWakeUp generalWakeUp) {
        // With a null generalWakeUp the object keeps action "" and null word, pinyin and
        // threshold, so isValid returns false for it. Priority stays "0" in both branches.
        this.action = "";
        if (generalWakeUp != null) {
            this.action = action;
            this.word = generalWakeUp.getWord();
            this.pinyin = generalWakeUp.getPinyin();
            this.threshold = generalWakeUp.getThreshold();
            this.greetings = generalWakeUp.getGreetings();
        } else {
            AILog.w(TAG, "CommandWakeUp: generalWakeUp is null");
        }
    }

    /**
     * @param action    对命令的描述, 选填，为空时使用语义词汉字
     * @param word      语义词汉字，必填
     * @param pinyin    语义词拼音，必填
     * @param threshold 动态设置唤醒阈值，
     *                  THRESHOLD_AUTO_LOAD 自动加载唤醒阈值
     *                  THRESHOLD_DEFAULT 代表加载默认唤醒阈值
     */
    public CommandWakeUp(String action, String word, String pinyin, String threshold) {
        // When action is empty, the trimmed word becomes the action. For example, action "" with
        // word " 你好 " gives action "你好" while word keeps its spaces. In that case word must not be
        // null, because trim is called on it.
        this.action = action;
        if (TextUtils.isEmpty(this.action)) {
            this.action = word.trim();
        }
        this.word = word;
        this.pinyin = pinyin;
        this.threshold = threshold;
    }

    /***
     * @param word
     *            唤醒词汉字
     * @param pinyin
     *            唤醒词拼音
     */
    public CommandWakeUp(String action, String word, String pinyin) {
        // Uses THRESHOLD_AUTO_LOAD, so the threshold is not empty and these words can pass
        // isValid.
        this(action, word, pinyin, THRESHOLD_AUTO_LOAD);
    }

    /**
     * 验证唤醒词对象属性合法性
     *
     * @param commandWakeUp
     * @return
     */
    public static boolean isValid(CommandWakeUp commandWakeUp) {
        // Greetings and priority are not checked; only action, word, pinyin and threshold must be
        // non-empty.
        boolean valid = false;
        if (commandWakeUp != null
                && !TextUtils.isEmpty(commandWakeUp.getAction())
                && !TextUtils.isEmpty(commandWakeUp.getWord())
                && !TextUtils.isEmpty(commandWakeUp.getPinyin())
                && !TextUtils.isEmpty(commandWakeUp.getThreshold())) {
            valid = true;
        }
        return valid;
    }

    /**
     * 从通用唤醒词列表转换成指令类型唤醒词列表
     *
     * @param lstOfGeneral 通用唤醒词列表
     * @return 指令类的唤醒词列表
     */
    public static List<CommandWakeUp> transfer(String cmd, List<GeneralWakeUp> lstOfGeneral) {
        // Null entries are skipped and a null list gives an empty list. Every result shares the
        // same cmd as its action.
        List<CommandWakeUp> lstOfCmd = new ArrayList<>();
        if (lstOfGeneral != null) {
            for (GeneralWakeUp generalWakeUp : lstOfGeneral) {
                if (generalWakeUp != null) {
                    lstOfCmd.add(new CommandWakeUp(cmd, generalWakeUp));
                }
            }
        }
        return lstOfCmd;
    }

    public String getAction() {
        return action;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public String getWord() {
        return word;
    }

    public String getPinyin() {
        return pinyin;
    }

    public String getThreshold() {
        return threshold;
    }

    public void setThreshold(String threshold) {
        this.threshold = threshold;
    }

    public String getPriority() {
        return priority;
    }

    public void setPriority(String priority) {
        this.priority = priority;
    }

    public String[] getGreetings() {
        // A null or zero-length array is reported as {""}, so callers always get at least one
        // element. The stored field stays null, which toString and writeToParcel still see.
        if (greetings != null && greetings.length > 0) {
            return greetings;
        } else {
            return new String[]{""};
        }
    }

    public CommandWakeUp setGreetings(String[] greetings) {
        this.greetings = greetings;
        return this;
    }

    @Override
    public String toString() {
        return "CommandWakeUp{" +
                "action='" + action + '\'' +
                ", word='" + word + '\'' +
                ", pinyin='" + pinyin + '\'' +
                ", threshold='" + threshold + '\'' +
                ", greetings=" + Arrays.toString(greetings) +
                ", priority='" + priority + '\'' +
                '}';
    }

    @Override
    public Object clone() {
        // The class implements Cloneable, so super.clone succeeds and the null path is not reached
        // in practice. The copy is shallow, and the greetings array is shared with the original.
        CommandWakeUp wakeUpWord = null;

        try {
            wakeUpWord = (CommandWakeUp) super.clone();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }

        return wakeUpWord;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order must match the Parcel constructor. writeStringArray also accepts a null
        // greetings array, and createStringArray reads it back as null.
        dest.writeString(action);
        dest.writeString(word);
        dest.writeString(pinyin);
        dest.writeString(threshold);
        dest.writeStringArray(greetings);
        dest.writeString(priority);
    }

    public static final Creator<CommandWakeUp> CREATOR = new Creator<CommandWakeUp>() {
        @Override
        public CommandWakeUp createFromParcel(Parcel in) {
            return new CommandWakeUp(in);
        }

        @Override
        public CommandWakeUp[] newArray(int size) {
            return new CommandWakeUp[size];
        }
    };
}
