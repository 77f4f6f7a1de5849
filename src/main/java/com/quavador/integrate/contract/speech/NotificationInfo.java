/*
 * Describes a TTS notification: its content, its priority, its feedback timing (silenceTime and
 * silenceCnt) and a list of options, each a sense with a keyword, pinyin and threshold string.
 * Callers fill a Builder, whose build rejects an empty option list. The constructor then copies
 * the builder's values, fills a missing id with the listener's toString or a random UUID, and
 * defaults an empty priority to normal. Last, it derives five behavior flags from the priority
 * through the Priority table. The copy constructor repeats the same defaulting and flag
 * derivation, and both constructors keep the source's options list rather than copying it.
 */
package com.quavador.integrate.contract.speech;

import android.text.TextUtils;

import com.quavador.integrate.contract.speech.listener.OnNotificationFeedbackListener;

import java.security.InvalidParameterException;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * TTS 通知选项集合类
 */
public class NotificationInfo {

    ///////////////////////////////////////////////////////////////////////////
    // Error Code:
    ///////////////////////////////////////////////////////////////////////////

    /**
     * 高优先级中断,被其他高优先级消息中断
     */
    public static final int ERROR_INTERRUPT_HIGHER = 101;
    /**
     * 被取消接口取消
     */
    public static final int ERROR_INTERRUPT_CANCELED = 102;
    /**
     * 被唤醒中断
     */
    public static final int ERROR_INTERRUPT_WAKEUP = 103;
    /**
     * 重试超时
     */
    public static final int ERROR_FAILED_TIMEOUT = 201;
    /**
     * 高优先级错误码string
     */
    public static final String ERROR_INTERRUPT_HIGHER_INFO = "interrupt by higher notification";
    /**
     * cancel错误码string
     */
    public static final String ERROR_INTERRUPT_CANCELED_INFO = "interrupt by cancel api";
    /**
     * 唤醒错误码string
     */
    public static final String ERROR_INTERRUPT_WAKEUP_INFO = "interrupt by wakeup";
    /**
     * 超时错误码string
     */
    public static final String ERROR_FAILED_TIMEOUT_INFO = "retry time out";

    /**
     * These are the strings accepted by Builder.setPriority. Priority.getPriority maps any other
     * value, including null, to the normal flags, while the priority field keeps the string as
     * given.
     */
    public static final String PRIORITY_NORMAL = "normal";
    public static final String PRIORITY_HIGH = "high";
    public static final String PRIORITY_EMERGENCY = "emergency";

    // option field
    private String id;                                      // Notification id(唯一标识)
    private String content;                                 // TTS播报内容
    private String priority;                                // normal, high, emergency
    private int silenceTime;                                // 等待多久能获取到反馈
    private int silenceCnt;                                 // 反馈多少次
    private boolean supportWakeupShortcut;                  // 是否支持唤醒响应

    // Notification set listener
    private OnNotificationFeedbackListener listener;

    // sub field
    private boolean canInterruptDialog;                     // 能否打断当前Dialog
    /**
     * These five flags are never set directly; setFlags copies them at construction from the
     * Priority entry that matches the priority string.
     */
    private boolean canInterruptedByWakeUp;                 // 播报是否可以被唤醒打断
    private boolean isMajorWakeUpEnabled;                   // 是否支持标准唤醒
    private boolean isMinorWakeUpEnabled;                   // 是否支持公有唤醒
    private boolean isCmdWakeUpEnabled;                     // 是否支持指令词唤醒

    //multi-options
    private List<NotificationOption> options;

    // 缺省参数
    private final static int DEFAULT_SILENCE_TIME = 10;
    /**
     * Both Builder constructors start from these values, silenceTime 10 and silenceCnt 3; values
     * set later get no range check.
     */
    private final static int DEFAULT_SILENCE_CNT = 3;

    /**
     * 优先级, 默认normal
     */
    private enum Priority {
        /**
         * Each row gives, in order, canInterruptDialog, canInterruptedByWakeUp,
         * isMajorWakeUpEnabled, isMinorWakeUpEnabled and isCmdWakeUpEnabled. Normal can be
         * interrupted by wake-up and keeps standard wake-up on. High turns all five off. Emergency
         * can interrupt the dialog and keeps command-word wake-up on. No row enables the shared
         * (minor) wake-up.
         */
        PRIORITY_NORMAL(false, true, true, false, false),
        PRIORITY_HIGH(false, false, false, false, false),
        PRIORITY_EMERGENCY(true, false, false, false, true);

        private boolean canInterruptDialog;
        private boolean canInterruptedByWakeUp;
        private boolean isMajorWakeUpEnabled;
        private boolean isMinorWakeUpEnabled;
        private boolean isCmdWakeUpEnabled;

        Priority(boolean canInterruptDialog, boolean canInterruptedByWakeUp, boolean isMajorWakeUpEnabled,
                 boolean isMinorWakeUpEnabled, boolean isCmdWakeUpEnabled) {
            this.canInterruptDialog = canInterruptDialog;
            this.canInterruptedByWakeUp = canInterruptedByWakeUp;
            this.isMajorWakeUpEnabled = isMajorWakeUpEnabled;
            this.isMinorWakeUpEnabled = isMinorWakeUpEnabled;
            this.isCmdWakeUpEnabled = isCmdWakeUpEnabled;
        }

        /**
         * Matches exactly with TextUtils.equals, so case matters: "HIGH" or "" falls through to
         * PRIORITY_NORMAL.
         */
        static Priority getPriority(String name) {
            if (TextUtils.equals(name, NotificationInfo.PRIORITY_EMERGENCY)) {
                return PRIORITY_EMERGENCY;
            } else if (TextUtils.equals(name, NotificationInfo.PRIORITY_HIGH)) {
                return PRIORITY_HIGH;
            } else {
                return PRIORITY_NORMAL;
            }
        }
    }

    /**
     * Leaves id, content and priority null and every flag false, since setFlags is not called;
     * only the options list is created.
     */
    protected NotificationInfo() {
        this.options = new ArrayList<>();
    }

    /**
     * With no id but a listener, the id becomes listener.toString(), so notifications built with
     * the same listener share an id; with neither, a random UUID string is used. The id is fixed
     * here, so a later setListener on the built object does not change it.
     */
    protected NotificationInfo(Builder builder) {
        this.options = new ArrayList<>();
        this.id = builder.id;
        if (TextUtils.isEmpty(this.id)) {
            if (null == builder.listener) {
                this.id = String.valueOf(UUID.randomUUID());
            } else {
                this.id = builder.listener.toString();
            }
        }
        this.content = builder.content;
        this.priority = builder.priority;
        if (TextUtils.isEmpty(this.priority)) {
            this.priority = PRIORITY_NORMAL;
        }
        this.silenceTime = builder.silenceTime;
        this.silenceCnt = builder.silenceCnt;
        this.supportWakeupShortcut = builder.supportWakeupShortcut;
        // The builder's list itself is kept, so options added to the builder after build() also
        // show up in this object.
        this.options = builder.options;
        this.listener = builder.listener;
        // Must run after priority is defaulted, because the flags come from that final value.
        setFlags();
    }

    /**
     * A null copy yields an object with only an empty options list, like the protected no-arg
     * constructor. Otherwise the same defaulting as in the builder constructor applies, and
     * options and listener are shared with copy, not duplicated.
     */
    public NotificationInfo(NotificationInfo copy) {
        if (null == copy) {
            this.options = new ArrayList<>();
            return;
        }
        this.options = new ArrayList<>();
        this.id = copy.id;
        if (TextUtils.isEmpty(this.id)) {
            if (null == copy.listener) {
                this.id = String.valueOf(UUID.randomUUID());
            } else {
                this.id = copy.listener.toString();
            }
        }
        this.content = copy.content;
        this.priority = copy.priority;
        if (TextUtils.isEmpty(this.priority)) {
            this.priority = PRIORITY_NORMAL;
        }
        this.silenceTime = copy.silenceTime;
        this.silenceCnt = copy.silenceCnt;
        this.supportWakeupShortcut = copy.supportWakeupShortcut;
        this.options = copy.options;
        this.listener = copy.listener;
        setFlags();
    }

    /**
     * Example: priority "emergency" sets canInterruptDialog and isCmdWakeUpEnabled true and the
     * other three false, while "normal" or an unknown string sets canInterruptedByWakeUp and
     * isMajorWakeUpEnabled true.
     */
    private void setFlags() {
        Priority priority = Priority.getPriority(this.priority);
        this.canInterruptDialog = priority.canInterruptDialog;
        this.canInterruptedByWakeUp = priority.canInterruptedByWakeUp;
        this.isMajorWakeUpEnabled = priority.isMajorWakeUpEnabled;
        this.isMinorWakeUpEnabled = priority.isMinorWakeUpEnabled;
        this.isCmdWakeUpEnabled = priority.isCmdWakeUpEnabled;

    }

    public String getId() {
        return id;
    }

    public String getContent() {
        return content;
    }

    public String getPriority() {
        return priority;
    }

    public int getSilenceTime() {
        return silenceTime;
    }

    public int getSilenceCnt() {
        return silenceCnt;
    }

    public boolean getSupportWakeupShortcut() {
        return supportWakeupShortcut;
    }

    public boolean isCanInterruptDialog() {
        return canInterruptDialog;
    }

    public boolean isCanInterruptedByWakeUp() {
        return canInterruptedByWakeUp;
    }

    public boolean isMajorWakeUpEnabled() {
        return isMajorWakeUpEnabled;
    }

    public boolean isMinorWakeUpEnabled() {
        return isMinorWakeUpEnabled;
    }

    public boolean isCmdWakeUpEnabled() {
        return isCmdWakeUpEnabled;
    }

    /**
     * Returns the live list, so changes made by the caller affect this notification.
     */
    public List<NotificationOption> getOptions() {
        return options;
    }

    public OnNotificationFeedbackListener getListener() {
        return listener;
    }

    /**
     * Replaces only the callback; the id and flags computed at construction stay as they were.
     */
    public void setListener(OnNotificationFeedbackListener listener) {
        this.listener = listener;
    }

    @Override
    public String toString() {
        return "NotificationInfo{" +
                "id='" + id + '\'' +
                ", content='" + content + '\'' +
                ", priority='" + priority + '\'' +
                ", silenceTime=" + silenceTime +
                ", silenceCnt=" + silenceCnt +
                ", supportWakeupShortcut=" + supportWakeupShortcut +
                ", canInterruptDialog=" + canInterruptDialog +
                ", canInterruptedByWakeUp=" + canInterruptedByWakeUp +
                ", isMajorWakeUpEnabled=" + isMajorWakeUpEnabled +
                ", isMinorWakeUpEnabled=" + isMinorWakeUpEnabled +
                ", isCmdWakeUpEnabled=" + isCmdWakeUpEnabled +
                ", options=" + options +
                ", listener=" + listener +
                '}';
    }


    public static class Builder {
        private String id;
        private String content;
        private String priority;
        private int silenceTime;
        private int silenceCnt;
        private boolean supportWakeupShortcut;
        private List<NotificationOption> options;
        private OnNotificationFeedbackListener listener;

        /**
         * Starts with an empty id, so the constructor falls back to the listener's toString or a
         * UUID. Priority starts as normal, silence values take the defaults, and the wake-up
         * shortcut is off.
         */
        public Builder(String content) {
            this.options = new ArrayList<>();
            this.id = "";
            this.content = content;
            this.silenceTime = DEFAULT_SILENCE_TIME;
            this.silenceCnt = DEFAULT_SILENCE_CNT;
            this.supportWakeupShortcut = false;
            this.priority = PRIORITY_NORMAL;
        }

        public Builder(String id, String content) {
            this.options = new ArrayList<>();
            this.id = id;
            this.content = content;
            this.silenceTime = DEFAULT_SILENCE_TIME;
            this.silenceCnt = DEFAULT_SILENCE_CNT;
            this.supportWakeupShortcut = false;
            this.priority = PRIORITY_NORMAL;
        }

        /**
         * 使用默认阈值0.32添加选项
         */
        public Builder addOption(String sense, String keyword, String pinyin) {
            // 0.32f is stored as the string "0.32" through String.valueOf in the four-argument
            // overload.
            return addOption(sense, keyword, pinyin, 0.32f);
        }

        public Builder addOption(String sense, String keyword, String pinyin, float thresh) {
            if (TextUtils.isEmpty(sense) || TextUtils.isEmpty(keyword) || TextUtils.isEmpty(pinyin)) {
                throw new InvalidParameterException("Invalid argument, parameters shouldn't be null ");
            }

            // The accepted range is 0 to 1 inclusive: 0 and 1 pass, while -0.1 or 1.01 throws.
            if (thresh < 0 || thresh > 1) {
                throw new InvalidParameterException("Invalid argument, thresh must in (0,1)");
            }
            options.add(new NotificationOption(sense, keyword, pinyin, String.valueOf(thresh)));
            return this;
        }

        /**
         * keywords and pinyins must be non-empty and of equal length. thresholds is read at the
         * same index without any check, so it must be non-null and at least as long, and its
         * values get no range check. Each index becomes one option with the same sense.
         */
        public Builder addOption(String sense, String[] keywords, String[] pinyins, float[] thresholds) {
            if (TextUtils.isEmpty(sense) || null == keywords || keywords.length == 0 ||
                    null == pinyins || pinyins.length == 0 || keywords.length != pinyins.length) {
                throw new InvalidParameterException("Invalid argument, parameters shouldn't be null" +
                        " and keywords length should be same with pinyins");
            }
            for (int index = 0; index < keywords.length; index++) {
                options.add(new NotificationOption(sense, keywords[index], pinyins[index], String.valueOf(thresholds[index])));
            }
            return this;
        }

        /**
         * Does no validation: each GeneralWakeUp's word, pinyin and threshold are copied as they
         * are, even when empty. A null list adds nothing, and elements must be non-null.
         */
        public Builder addOption(String sense, List<GeneralWakeUp> lstOfGeneral) {
            if (null != lstOfGeneral) {
                for (GeneralWakeUp word : lstOfGeneral) {
                    options.add(new NotificationOption(sense, word.getWord(), word.getPinyin(), word.getThreshold()));
                }
            }

            return this;
        }

        /**
         * Copies the same way as the list overload; a call with no words passes an empty array and
         * adds nothing.
         */
        public Builder addOption(String sense, GeneralWakeUp... lstOfGeneral) {
            if (null != lstOfGeneral) {
                for (GeneralWakeUp word : lstOfGeneral) {
                    options.add(new NotificationOption(sense, word.getWord(), word.getPinyin(), word.getThreshold()));
                }
            }
            return this;
        }

        /**
         * 目前支持normal high emergency
         *
         * @param priority 默认normal
         *                 <p>
         *                 {@link NotificationInfo#PRIORITY_NORMAL} {@link NotificationInfo#PRIORITY_HIGH} {@link NotificationInfo#PRIORITY_EMERGENCY}
         */
        public Builder setPriority(String priority) {
            this.priority = priority;
            return this;
        }

        /**
         * @param silenceTime Default is 10
         */
        public Builder setSilenceTime(int silenceTime) {
            this.silenceTime = silenceTime;
            return this;
        }

        /**
         * @param silenceCnt Default is 3
         */
        public Builder setSilenceCnt(int silenceCnt) {
            this.silenceCnt = silenceCnt;
            return this;
        }

        /**
         * 是否支持唤醒响应
         *
         * @param supportWakeupShortcut 默认false
         */
        public Builder setSupportWakeupShortcut(boolean supportWakeupShortcut) {
            this.supportWakeupShortcut = supportWakeupShortcut;
            return this;
        }

        /**
         * 直接设置所有Options
         */
        public Builder setOptions(List<NotificationOption> options) {
            // Replaces the list that the addOption overloads append to; passing null makes a later
            // addOption fail and build() throw.
            this.options = options;
            return this;
        }

        /**
         * set结果回调
         */
        public Builder setListener(OnNotificationFeedbackListener listener) {
            this.listener = listener;
            return this;
        }

        /**
         * Throws InvalidParameterException when no option was added, before any id or flag
         * defaulting runs.
         */
        public NotificationInfo build() {
            assertParams();
            return new NotificationInfo(this);
        }

        private void assertParams() {
            if (null == options || options.size() < 1) {
                throw new InvalidParameterException("one option at least.");
            }
        }
    }
}
