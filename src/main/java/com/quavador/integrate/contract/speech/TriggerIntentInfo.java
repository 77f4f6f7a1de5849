/*
 * Holds one request to trigger a skill intent: skill, task, intent, slots, a custom JSON string
 * and a numeric priority, where a smaller number means higher priority. Every constructor ends in
 * the eight-argument one. That constructor turns the TriggerCustom into JSON and calls setFlags,
 * which copies six behaviour flags from the nested Priority entry for that number. isInterrupt
 * compares two requests by priority and sibling flag to decide whether the new one preempts the
 * current one. setPriority re-runs setFlags and so overwrites earlier setOnlyManualFinished or
 * setSiblingInterrupt calls; set the priority first.
 */
package com.quavador.integrate.contract.speech;

import android.annotation.SuppressLint;
import android.text.TextUtils;

import com.quavador.integrate.contract.speech.listener.OnTriggerCallbackListener;
import com.quavador.lyra.ailog.AILog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 触发的意图
 */
public class TriggerIntentInfo {
    private static final String TAG = "TriggerIntentInfo";

    /**
     * Result codes 101, 102 and 103, each followed by its message string: interrupted by a higher
     * trigger, interrupted through cancellation, and failed because it was ignored.
     */
    public static final int ERROR_INTERRUPT_HIGHER = 101;
    public static final String ERROR_INTERRUPT_HIGHER_INFO = "interrupt by higher TriggerIntent";

    public static final int ERROR_INTERRUPT_CANCELED = 102;
    public static final String ERROR_INTERRUPT_CANCELED_INFO = "interrupt by cancel api";

    public static final int ERROR_FAILED_IGNOREED = 103;
    public static final String ERROR_FAILED_IGNOREED_INFO = "failed because of ignore";

    /*
     * 优先级，数值越小优先级越高
     */
    /**
     * 100 紧急
     **/
    public static final int PRIORITY_EMERGENCY = 100;
    /**
     * 200 预留
     */
    public static final int PRIORITY_RESERVE = 200;
    /**
     * 300 高
     */
    public static final int PRIORITY_HIGH = 300;
    /**
     * 400 普通
     */
    public static final int PRIORITY_NORMAL = 400;
    /**
     * 500 可忽略
     */
    public static final int PRIORITY_IGNORABLE = 500;

    /**
     * The full constructor sets this to a random UUID string when the given id is null or empty,
     * so it is never empty after construction.
     */
    private String id;

    /**
     * SkillId 结点名
     */
    private String skillId;
    /**
     * SkillName 结点名
     */
    private String skillName;
    /**
     * 要触发的 TaskName
     */
    private String taskName;
    /**
     * 要触发的 IntentName
     */
    private String intentName;
    /**
     * 要传递的参数
     */
    private String slots;
    /**
     * 触发自定义的参数
     */
    private String custom;

    /**
     * 优先级，默认 PRIORITY_HIGH = 300
     *
     * @see #PRIORITY_EMERGENCY
     * @see #PRIORITY_RESERVE
     * @see #PRIORITY_HIGH
     * @see #PRIORITY_NORMAL
     * @see #PRIORITY_IGNORABLE
     */
    private int priority = PRIORITY_HIGH;

    /**
     * 触发的listener
     */
    private OnTriggerCallbackListener listener;

    /*Priority 中获取（基于priority）*/
    /**
     * 是否需要关闭唤醒
     */
    private boolean needDisableWakeUp;

    /**
     * 是否可以打断进行中的Dialog
     */
    private boolean canInterruptDialog;

    /**
     * 是否可以在Dialog进行中触发
     */
    private boolean canTriggerInDialog;

    /**
     * 是否需要排队后续触发
     */
    private boolean needEnqueue;

    /**
     * 是否仅手动结束
     */
    private boolean onlyManualFinished;

    /**
     * 同优先级触发时，是否进行打断
     */
    private boolean isSiblingInterrupt;


    /**
     * Each convenience constructor generates a fresh random UUID as id and delegates to the full
     * constructor. Forms without skillId pass "", forms without slots pass "", forms without
     * custom pass null (stored as "{}"), and forms without a priority use PRIORITY_HIGH.
     */
    public TriggerIntentInfo(String skillName, String taskName, String intentName) {
        this(String.valueOf(UUID.randomUUID()), "", skillName, taskName, intentName, "", null, PRIORITY_HIGH);
    }

    public TriggerIntentInfo(String skillName, String taskName, String intentName, String slots) {
        this(String.valueOf(UUID.randomUUID()), "", skillName, taskName, intentName, slots, null, PRIORITY_HIGH);
    }

    public TriggerIntentInfo(String skillName, String taskName, String intentName, String slots, TriggerCustom custom) {
        this(String.valueOf(UUID.randomUUID()), "", skillName, taskName, intentName, slots, custom, PRIORITY_HIGH);
    }

    public TriggerIntentInfo(String skillName, String taskName, String intentName, String slots, int priority) {
        this(String.valueOf(UUID.randomUUID()), "", skillName, taskName, intentName, slots, null, priority);
    }

    public TriggerIntentInfo(String skillName, String taskName, String intentName, String slots, TriggerCustom custom, int priority) {
        this(String.valueOf(UUID.randomUUID()), "", skillName, taskName, intentName, slots, custom, priority);
    }

    /**
     * With a String as the sixth argument this is the skillId form, so the first argument is the
     * skillId; with an int sixth argument the five-String form applies and the first argument is
     * the skill name.
     */
    public TriggerIntentInfo(String skillId, String skillName, String taskName, String intentName, String slots, int priority) {
        this(String.valueOf(UUID.randomUUID()), skillId, skillName, taskName, intentName, slots, null, priority);
    }

    public TriggerIntentInfo(String skillId, String skillName, String taskName, String intentName, String slots, TriggerCustom custom, int priority) {
        this(String.valueOf(UUID.randomUUID()), skillId, skillName, taskName, intentName, slots, custom, priority);
    }

    /**
     * setFlags looks the priority up in Priority's map, which has entries only for the five
     * PRIORITY_ constants.
     */
    public TriggerIntentInfo(String id, String skillId, String skillName, String taskName, String intentName, String slots, TriggerCustom custom, int priority) {
        this.id = TextUtils.isEmpty(id) ? UUID.randomUUID().toString() : id;
        this.skillId = skillId;
        this.skillName = skillName;
        this.taskName = taskName;
        this.intentName = intentName;
        this.slots = slots;
        // A null custom becomes the empty JSON object "{}", so getCustom is non-null unless
        // setCustom later stores null.
        if (custom != null) {
            this.custom = custom.toJson();
        } else {
            this.custom = "{}";
        }
        this.priority = priority;
        // Must run after priority is assigned, because every flag is derived from it.
        setFlags();
    }

    /**
     * Copies all six flags from the Priority entry for the current number. For example, 300 maps
     * to PRIORITY_HIGH_INTERNAL, which gives canTriggerInDialog and needEnqueue true and the other
     * four false.
     */
    private void setFlags() {
        Priority priorityItem = Priority.getPriority(priority);
        needDisableWakeUp = priorityItem.needDisableWakeUp;

        canInterruptDialog = priorityItem.canInterruptDialog;
        canTriggerInDialog = priorityItem.canTriggerInDialog;

        needEnqueue = priorityItem.needEnqueue;
        onlyManualFinished = priorityItem.onlyManualFinished;
        isSiblingInterrupt = priorityItem.isSiblingInterrupt;
    }

    public String getId() {
        return id;
    }

    public String getSkillId() {
        return skillId;
    }

    public void setSkillId(String skillId) {
        this.skillId = skillId;
    }

    public String getSkillName() {
        return skillName;
    }

    public void setSkillName(String skillName) {
        this.skillName = skillName;
    }

    public String getTaskName() {
        return taskName;
    }

    public void setTaskName(String taskName) {
        this.taskName = taskName;
    }

    public String getIntentName() {
        return intentName;
    }

    public void setIntentName(String intentName) {
        this.intentName = intentName;
    }

    public String getSlots() {
        return slots;
    }

    public void setSlots(String slots) {
        this.slots = slots;
    }

    public String getCustom() {
        return custom;
    }

    public void setCustom(String custom) {
        this.custom = custom;
    }

    public int getPriority() {
        return priority;
    }

    /**
     * Returns this for chaining. It re-derives all six flags from the new priority, which discards
     * values set earlier through setOnlyManualFinished or setSiblingInterrupt.
     */
    public TriggerIntentInfo setPriority(int priority) {
        this.priority = priority;
        setFlags();
        return this;
    }

    public boolean isNeedDisableWakeUp() {
        return needDisableWakeUp;
    }

    public boolean isCanInterruptDialog() {
        return canInterruptDialog;
    }

    public boolean isCanTriggerInDialog() {
        return canTriggerInDialog;
    }

    public boolean isNeedEnqueue() {
        return needEnqueue;
    }

    public boolean isOnlyManualFinished() {
        return onlyManualFinished;
    }

    /**
     * Overrides the table value, which is false for every priority, so this setter is the only way
     * to make it true; a later setPriority resets it.
     */
    public TriggerIntentInfo setOnlyManualFinished(boolean onlyManualFinished) {
        this.onlyManualFinished = onlyManualFinished;
        return this;
    }

    public boolean isSiblingInterrupt() {
        return isSiblingInterrupt;
    }

    /**
     * Overrides the table value, which is false for every priority. isInterrupt needs this flag on
     * both the current and the new request before an equal-priority request can preempt; a later
     * setPriority resets it.
     */
    public TriggerIntentInfo setSiblingInterrupt(boolean siblingInterrupt) {
        AILog.d(TAG, "setSiblingInterrupt with: siblingInterrupt = " + siblingInterrupt);
        isSiblingInterrupt = siblingInterrupt;
        return this;
    }

    public OnTriggerCallbackListener getListener() {
        return listener;
    }

    public void setListener(OnTriggerCallbackListener listener) {
        this.listener = listener;
    }


    /**
     * Display options serialized into the custom string by the full constructor; a new instance
     * starts with isDisplayWakeupUI true.
     */
    public static class TriggerCustom {
        /**
         * 是否显示唤醒UI
         */
        private boolean isDisplayWakeupUI;

        public TriggerCustom() {
            this.isDisplayWakeupUI = true;
        }

        public boolean isDisplayWakeupUI() {
            return isDisplayWakeupUI;
        }

        public TriggerCustom setDisplayWakeupUI(boolean displayWakeupUI) {
            isDisplayWakeupUI = displayWakeupUI;
            return this;
        }

        /**
         * With defaults this yields {"isDisplayWakeupUI":true}; if put throws JSONException, the
         * trace is printed and the object comes back without the key.
         */
        public String toJson() {
            JSONObject jo = new JSONObject();
            try {
                jo.put("isDisplayWakeupUI", isDisplayWakeupUI);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return jo.toString();
        }

        /**
         * Log form only; it is not JSON, e.g. {isDisplayWakeupUI=true}.
         */
        @Override
        public String toString() {
            return "{" +
                    "isDisplayWakeupUI=" + isDisplayWakeupUI +
                    '}';
        }
    }

    /**
     * 400 gives "priority_normal". A number with no Priority entry, such as 350, gives
     * "Unknown[350]".
     */
    public static String getPriorityName(int priority) {
        Priority priorityInfo = Priority.getPriority(priority);
        return priorityInfo != null ? priorityInfo.name : "Unknown[" + priority + "]";
    }

    /**
     * A null newInfo never preempts, and any newInfo preempts an absent current request. Equal
     * priorities preempt only when both requests have the sibling flag; otherwise only a strictly
     * smaller number wins. Example: current 400 and new 300 gives 400 > 300, so true; current 300
     * and new 300 without sibling flags gives false.
     */
    public static boolean isInterrupt(TriggerIntentInfo curInfo, TriggerIntentInfo newInfo) {
        AILog.d(TAG, "isInterrupt with: curInfo = " + curInfo + ", newInfo = " + newInfo);
        if (newInfo == null) {
            return false;
        }
        if (curInfo == null) {
            return true;
        }
        if (curInfo.getPriority() == newInfo.getPriority() && curInfo.isSiblingInterrupt() && newInfo.isSiblingInterrupt()) {
            AILog.i(TAG, "isInterrupt: sibling trigger and both can interrupt");
            return true;
        }
        return curInfo.getPriority() > newInfo.getPriority();
    }

    /**
     * Lists every field plus the derived flags; isInterrupt's first log line prints both requests
     * through this.
     */
    @Override
    public String toString() {
        return "TriggerIntentInfo{" +
                "id='" + id + '\'' +
                ", skillId='" + skillId + '\'' +
                ", skillName='" + skillName + '\'' +
                ", taskName='" + taskName + '\'' +
                ", intentName='" + intentName + '\'' +
                ", slots='" + slots + '\'' +
                ", custom='" + custom + '\'' +
                ", priority=" + priority +
                ", listener=" + listener +
                ", needDisableWakeUp=" + needDisableWakeUp +
                ", canInterruptDialog=" + canInterruptDialog +
                ", canTriggerInDialog=" + canTriggerInDialog +
                ", needEnqueue=" + needEnqueue +
                ", onlyManualFinished=" + onlyManualFinished +
                ", isSiblingInterrupt=" + isSiblingInterrupt +
                '}';
    }

    /**
     * 各优先级及其对应的行为标志
     */
    public enum Priority {
        /**
         * 可忽略
         */
        PRIORITY_IGNORABLE_INTERNAL("priority_ignorable", false, false, false, false, false, false),
        /**
         * 普通
         */
        PRIORITY_NORMAL_INTERNAL("priority_normal", false, false, true, false, false, false),
        /**
         * 高
         */
        PRIORITY_HIGH_INTERNAL("priority_high", false, false, true, true, false, false),
        /**
         * 预留
         */
        PRIORITY_RESERVE_INTERNAL("priority_reserve", false, false, true, true, false, false),
        /**
         * 紧急
         */
        PRIORITY_EMERGENCY_INTERNAL("priority_emergency", true, true, true, true, false, false);

        /**
         * Maps the public int constants to enum entries and is filled by the static block.
         * getPriority returns null for any number not registered here.
         */
        @SuppressLint("UseSparseArrays")
        private static Map<Integer, Priority> sMap = new HashMap<>();
        /**
         * Cache that getNotEnqueuePriority fills lazily with the numbers whose entry has
         * needEnqueue false.
         */
        private static List<Integer> sNoNeedEnqueueList = new ArrayList<>();

        private String name;
        /**
         * 是否禁用唤醒
         */
        private boolean needDisableWakeUp;

        /**
         * 是否在Dialog进行中，可打断
         */
        private boolean canInterruptDialog;

        /**
         * 是否在Dialog进行中，可触发
         */
        private boolean canTriggerInDialog;

        /**
         * 是否需要排队后续触发
         */
        private boolean needEnqueue;

        /**
         * 是否仅手动结束
         */
        private boolean onlyManualFinished;


        /**
         * 同优先级触发时，是否进行打断
         */
        private boolean isSiblingInterrupt;


        static {
            // Keys are the outer class's int constants, so 100 through 500 resolve to the matching
            // entries. The enum constants already exist here, because Java initializes enum
            // constants before later static fields and blocks.
            sMap.put(PRIORITY_EMERGENCY, PRIORITY_EMERGENCY_INTERNAL);
            sMap.put(PRIORITY_RESERVE, PRIORITY_RESERVE_INTERNAL);
            sMap.put(PRIORITY_HIGH, PRIORITY_HIGH_INTERNAL);
            sMap.put(PRIORITY_NORMAL, PRIORITY_NORMAL_INTERNAL);
            sMap.put(PRIORITY_IGNORABLE, PRIORITY_IGNORABLE_INTERNAL);
        }

        /**
         * Arguments follow the field order. PRIORITY_EMERGENCY_INTERNAL is the only entry with
         * needDisableWakeUp and canInterruptDialog true, and PRIORITY_IGNORABLE_INTERNAL is the
         * only one with canTriggerInDialog false.
         */
        Priority(String name, boolean needDisableWakeUp, boolean canInterruptDialog, boolean canTriggerInDialog, boolean needEnqueue, boolean onlyManualFinished, boolean isSiblingInterrupt) {
            this.name = name;
            this.needDisableWakeUp = needDisableWakeUp;
            this.canInterruptDialog = canInterruptDialog;
            this.canTriggerInDialog = canTriggerInDialog;
            this.needEnqueue = needEnqueue;
            this.onlyManualFinished = onlyManualFinished;
            this.isSiblingInterrupt = isSiblingInterrupt;
        }

        static Priority getPriority(int priority) {
            return sMap.get(priority);
        }

        /**
         * Builds the list on the first call that finds it empty, by scanning sMap for entries with
         * needEnqueue false. That yields 400 and 500 in HashMap iteration order, which is
         * unspecified. Later calls return the same mutable list instance.
         */
        public static List<Integer> getNotEnqueuePriority() {
            if (sNoNeedEnqueueList == null || sNoNeedEnqueueList.size() <= 0) {
                sNoNeedEnqueueList = new ArrayList<>();
                for (Map.Entry<Integer, Priority> entry : sMap.entrySet()) {
                    if (entry != null && entry.getValue() != null && !entry.getValue().needEnqueue) {
                        sNoNeedEnqueueList.add(entry.getKey());
                    }
                }
            }
            return sNoNeedEnqueueList;
        }
    }
}
