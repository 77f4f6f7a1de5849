package com.quavador.integrate.api.speech;

import android.os.IInterface;
import android.os.RemoteException;
import android.text.TextUtils;

import com.quavador.integrate.api.internal.CommandXmlParser;
import com.quavador.integrate.api.speech.callback.OnTtsResourceUpdatedListener;
import com.quavador.integrate.api.speech.callback.SpeechStateCallback;
import com.quavador.integrate.api.speech.callback.TtsStateCallback;
import com.quavador.integrate.contract.internal.binder.AbstractMaintainableManager;
import com.quavador.integrate.contract.internal.binder.BinderPoolHolder;
import com.quavador.integrate.contract.internal.context.IntegrateContext;
import com.quavador.integrate.contract.speech.CommandWakeUp;
import com.quavador.integrate.contract.speech.CommandWakeupPlus;
import com.quavador.integrate.contract.speech.CommandWord;
import com.quavador.integrate.contract.speech.GeneralWakeUp;
import com.quavador.integrate.contract.speech.NotificationInfo;
import com.quavador.integrate.contract.speech.SpeakInfo;
import com.quavador.integrate.contract.speech.SpeechCallbackInterface;
import com.quavador.integrate.contract.speech.SpeechServerInterface;
import com.quavador.integrate.contract.speech.adapter.CommandWakeUpAdapter;
import com.quavador.integrate.contract.speech.adapter.CommandWakeUpPlusAdapter;
import com.quavador.integrate.contract.speech.adapter.GeneralWakeUpAdapter;
import com.quavador.integrate.contract.speech.adapter.NotificationInfoAdapter;
import com.quavador.integrate.contract.speech.listener.OnCommandTriggeredListener;
import com.quavador.integrate.contract.speech.listener.OnNotificationFeedbackListener;
import com.quavador.integrate.contract.speech.listener.OnTtsPlayListener;
import com.quavador.integrate.contract.speech.listener.OnWakeUpTriggeredListener;
import com.quavador.integrate.contract.speech.listener.OnWakeUpWordUpdateListener;
import com.quavador.integrate.contract.system.ControlResponse;
import com.quavador.ipc.binder.AbstractMaintainableBinderUser;
import com.quavador.ipc.binder.AcquireResponse;
import com.quavador.ipc.binder.BinderDetector;
import com.quavador.lyra.ailog.AILog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * QuavaDorManager is used to add, remove and configure the commands and wake-up words
 * recognized by the speech service, to control interaction and TTS playback,
 * and to listen for state callbacks.
 * Multiple listeners can be registered.
 * <br/>
 * Note: the listener callbacks are invoked from the remote callback binder,
 * not on the UI thread, so no UI operation should be performed in them.
 * <br/>
 * QuavaDorManager用来添加、移除和设置语音服务识别的命令和唤醒词，控制交互和TTS播报，以及监听状态回调。
 * 可注册多个监听器。
 * <br/>
 * 注意：监听器的回调来自远程回调binder，并不在UI线程中，因此在回调方法中不能进行UI操作。
 */
public class QuavaDorManager extends AbstractMaintainableManager {

    private static final String TAG = "QuavaDorManager";
    /**
     * Written under binderServiceLock but read without it by getAidlServer and getIInterface,
     * hence volatile.
     */
    private volatile SpeechServerInterface speechServer;
    /**
     * Set on the first releaseCmd call and never cleared in this class.
     */
    private boolean cmdReleased = false;

    /**
     * Created lazily as CopyOnWriteArrayList, so binder threads can iterate while callers add or
     * remove.
     */
    private List<OnTtsResourceUpdatedListener> lstOfTtsListener;
    private List<SpeechStateCallback> lstOfStateCallback;

    private CommandWakeUpPlusAdapter plusAdapter = new CommandWakeUpPlusAdapter();
    private CommandWakeUpAdapter commandWakeUpAdapter = new CommandWakeUpAdapter();

    /**
     * ConcurrentHashMap because binder threads read these while callers write. Keys and values
     * must be non-null.
     */
    private Map<String, OnWakeUpTriggeredListener> mapOfCmdWakeUp = new ConcurrentHashMap<>();
    private Map<String, OnCommandTriggeredListener> mapOfCmdWord = new ConcurrentHashMap<>();
    private Map<String, OnTtsPlayListener> mapOfPlayTts = new ConcurrentHashMap<>();
    private Map<String, OnNotificationFeedbackListener> mapOfNotification = new ConcurrentHashMap<>();

    private OnWakeUpWordUpdateListener onWakeUpWordUpdateListener;

    /**
     * The same instance is reused across registrations until its binder is reported dead.
     */
    private SpeechCallbackInterface speechCallback;

    /**
     * Lets subclasses supply their own log tag.
     */
    protected QuavaDorManager(String tag) {
        super(tag);
    }

    private QuavaDorManager() {
        this(TAG);
    }

    /**
     * The instance is built on the first getInstance call, and class initialization makes that
     * thread-safe.
     */
    private static class SingletonHolder {
        private static final QuavaDorManager sInstance = new QuavaDorManager();
    }

    /**
     * This method is used to get an instance of this object directly.
     * <br/>
     * 通过此方法直接获得此对象的实例。
     *
     * @return QuavaDorManager this instance
     */
    public static QuavaDorManager getInstance() {
        return SingletonHolder.sInstance;
    }

    /**
     * Registers command wake-up words and the listener that is triggered
     * when one of their actions is recognized.
     * Entries without an action are skipped.
     * <br/>
     * 注册命令唤醒词以及识别到其action时触发的监听器。没有action的项会被跳过。
     *
     * @param lstOfCmdWakeUp     instruction object to be monitored
     *                           需要监听的指令对象
     * @param onWakeUpTriggeredListener internal engine monitor
     *                           内置引擎的监听回调
     * @return whether the command is set successfully or not
     * 是否命令设置成功
     */
    public boolean addCommandWakeUp(List<CommandWakeUp> lstOfCmdWakeUp,
                                    final OnWakeUpTriggeredListener onWakeUpTriggeredListener) {
        // Each entry's action maps to the single listener, so an action registered again replaces
        // its earlier listener. Entries are wrapped with this app's package name and sent as JSON
        // with an empty token. Map entries are added before the remote call and are kept if it
        // fails. If every entry was skipped, the remote call still runs with an empty list.
        AILog.d(TAG, "addCommandWakeUp with: lstOfCmdWakeUp = " + lstOfCmdWakeUp + ", listener = " + onWakeUpTriggeredListener);
        if (mapOfCmdWakeUp == null) {
            mapOfCmdWakeUp = new ConcurrentHashMap<>();
        }
        if (onWakeUpTriggeredListener != null && lstOfCmdWakeUp != null && lstOfCmdWakeUp.size() > 0) {
            List<CommandWakeupPlus> plusArrayList = new ArrayList<>(lstOfCmdWakeUp.size());
            CommandWakeupPlus plus;
            for (CommandWakeUp command : lstOfCmdWakeUp) {
                if (command != null && !TextUtils.isEmpty(command.getAction())) {
                    mapOfCmdWakeUp.put(command.getAction(), onWakeUpTriggeredListener);
                    plus = new CommandWakeupPlus(command);
                    plus.setFromPkg(IntegrateContext.getInstance().getPackageName());
                    plusArrayList.add(plus);
                }
            }
            AILog.d(TAG, "addCommandWakeUp: add finished[%s]", plusArrayList.size());
            try {
                changeListener("speech.command.wakeup", true);
                return getAidlServer().addCommandWakeUpJson("", plusAdapter.toJsonArrayString(plusArrayList));
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        } else {
            AILog.w(TAG, "addCommandWakeUp: Wrong list!");
            return false;
        }
        return false;
    }

    /**
     * Sends the list as-is with the caller's token. No listener is mapped and no package name is
     * stamped.
     */
    protected boolean addCommandWakeUpByUnprepared(List<CommandWakeUp> lstOfCmdWakeUp, String token) {
        AILog.d(TAG, "addCommandWakeUpByUnprepared with: lstOfCmdWakeUp = " + lstOfCmdWakeUp + ", token = " + token);
        if (lstOfCmdWakeUp != null && lstOfCmdWakeUp.size() > 0) {
            try {
                changeListener("speech.command.wakeup", true);
                return getAidlServer().addCommandWakeUp(token, lstOfCmdWakeUp);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        return false;
    }

    /**
     * Used to remove an array of instructions to the specified tag.
     * <br/>
     * 用来移除指定标记为一组指令的方法。
     *
     * @param cmd instruction action
     *            指令的action值
     * @return whether to remove
     * 是否移除成功
     */
    @Deprecated
    public boolean removeCommandWakeUp(String... cmd) {
        // Only the server is told. Listeners in mapOfCmdWakeUp for these actions remain.
        AILog.d(TAG, "removeCommandWakeUp with: words = " + Arrays.toString(cmd));
        try {
            return getAidlServer().removeCommandWakeUp(cmd);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Used to remove an array of instructions to the specified tag.
     * <br/>
     * 用来移除指定标记为一组指令的方法。
     *
     * @param lstOfCmdWakeUp a set of commands for which you want to remove monitoring
     *                     需要移除监听的一组指令
     * @return whether the removal is successful
     * 是否移除成功
     */
    public boolean removeCommandWakeUpList(List<CommandWakeUp> lstOfCmdWakeUp) {
        // The remote call is made even for a null or empty list. commandWakeUpAdapter receives the
        // list unchanged, nulls included.
        AILog.d(TAG, "removeCommandWakeUpList with: list = " + lstOfCmdWakeUp);
        if (lstOfCmdWakeUp != null && lstOfCmdWakeUp.size() > 0) {
            for (CommandWakeUp wakeUp : lstOfCmdWakeUp) {
                if (wakeUp != null && !TextUtils.isEmpty(wakeUp.getAction())) {
                    mapOfCmdWakeUp.remove(wakeUp.getAction());
                }
            }
        }
        try {
            return getAidlServer().removeCommandWakeUpJson("", commandWakeUpAdapter.toJsonArrayString(lstOfCmdWakeUp));
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Parses the command words from the command XML and registers them
     * with the given listener.
     * <br/>
     * 解析命令XML中的命令词，并用传入的监听器注册。
     *
     * @param commandWordTriggeredListener internal engine monitor
     *                               内置引擎的监听回调
     * @return whether the setting is successful
     * 是否设置成功
     */
    public boolean addCommandWordFromXml(final OnCommandTriggeredListener commandWordTriggeredListener) {
        AILog.d(TAG, "addCommandWordFromXml with: listener = " + commandWordTriggeredListener);
        // Returns false when the parser yields null or no words. The listener check happens in
        // addCommandWord.
        List<CommandWord> lstOfXmlCmd = CommandXmlParser.parseCommandXml();
        if (lstOfXmlCmd != null && lstOfXmlCmd.size() > 0) {
            return addCommandWord(lstOfXmlCmd, commandWordTriggeredListener);
        }
        return false;
    }

    /**
     * Registers command words and the listener that is triggered when one of them is recognized.
     * All words of one call share a generated token and are marked as customized commands.
     * <br/>
     * 注册命令词以及识别到命令时触发的监听器。同一次调用的命令共用一个生成的token，并被标记为自定义命令。
     *
     * @param lstOfCommand               instruction object to be monitored
     *                                   需要监听的指令对象
     * @param onCommandTriggeredListener internal engine monitor
     *                                   内置引擎的监听回调
     * @return whether the command is set successfully or not
     * 是否命令设置成功
     */
    public boolean addCommandWord(List<CommandWord> lstOfCommand,
                                  final OnCommandTriggeredListener onCommandTriggeredListener) {
        // The caller's CommandWord objects are modified in place: token, source and type are
        // overwritten. The per-call UUID travels on each word, while the remote call itself passes
        // an empty token. Listeners are keyed by getCommand(). Words with an empty command are
        // still sent but get no listener.
        AILog.d(TAG, "addCommandWord with: lstOfCommand = " + lstOfCommand + ", listener = " + onCommandTriggeredListener);
        if (mapOfCmdWord == null) {
            mapOfCmdWord = new ConcurrentHashMap<>();
        }
        if (onCommandTriggeredListener != null && lstOfCommand != null && lstOfCommand.size() > 0) {
            String token = UUID.randomUUID().toString();
            for (CommandWord command : lstOfCommand) {
                if (command != null) {
                    command.setToken(token);
                    command.setSource("customize");
                    command.setType("command");
                    if (!TextUtils.isEmpty(command.getCommand())) {
                        mapOfCmdWord.put(command.getCommand(), onCommandTriggeredListener);
                    }
                }
            }

            // The count includes null entries, which were skipped above.
            AILog.d(TAG, "addCommandWord: add finished[%s]", lstOfCommand.size());
            try {
                changeListener("speech.command", true);//service callback
                return getAidlServer().addCommandWord("", lstOfCommand);//token of cmd
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        } else {
            AILog.w(TAG, "addCommandWakeUp: Wrong list!");
            return false;
        }
        return false;
    }

    /**
     * Sends words unchanged with the caller's token and maps no listener.
     */
    protected boolean addCommandWordByUnprepared(List<CommandWord> lstOfCommand, String token) {
        AILog.d(TAG, "addCommandByUnprepared with: lstOfCommand = " + lstOfCommand + ", token = " + token);
        if (lstOfCommand != null && lstOfCommand.size() > 0) {
            try {
                changeListener("speech.command", true);//service callback
                return getAidlServer().addCommandWord(token, lstOfCommand);//token of cmd
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        return false;
    }

    /**
     * Used to move an array of instructions to the specified tag.
     * <br/>
     * 用来移除指定标记为一组指令的方法.
     *
     * @param lstOfCommand a set of commands for which you want to remove monitoring
     *                     需要移除监听的一组指令
     * @return whether the operation was successful
     * 是否操作成功
     */
    public boolean removeCommandWord(List<CommandWord> lstOfCommand) {
        // Nothing is sent for a null or empty list, and false is returned.
        AILog.d(TAG, "removeCommandWord with: lstOfCommand = " + lstOfCommand);
        if (lstOfCommand != null && lstOfCommand.size() > 0) {
            for (CommandWord command : lstOfCommand) {
                if (command != null && !TextUtils.isEmpty(command.getCommand())) {
                    mapOfCmdWord.remove(command.getCommand());
                }
            }
            try {
                return getAidlServer().removeCommandWord(lstOfCommand);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        return false;
    }

    /**
     * Control voice wake-up on and off.
     * <br/>
     * 语音唤醒的开启和关闭。
     *
     * @param enable boolean to decide close or open
     *               是否打开
     */
    public void setVoiceWakeUpEnable(boolean enable) {
        AILog.d(TAG, "setVoiceWakeUpEnable with: enable = " + enable);
        try {
            getAidlServer().setVoiceWakeUpEnable(enable);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    /**
     * Gets the currently set Tts voice resource
     * <br/>
     * 获取当前设置的voice resource.
     *
     * @return the name of resource
     * resource的名称
     */
    public String getTtsResource() {
        // Returns "" when the remote call throws.
        AILog.d(TAG, "getTtsResource");
        try {
            return getAidlServer().getTtsResource();
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Sets the current Tts voice resource.
     * <br/>
     * 设置当前的voice resource.
     *
     * @param resourceName the name of resource
     *                     resource的名称
     */
    public void setTtsResource(String resourceName) {
        AILog.d(TAG, "setTtsResource with: resourceName = " + resourceName);
        try {
            getAidlServer().setTtsResource(resourceName);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns the current speech speed ratio, or 0 if the call failed.
     * <br/>
     * 返回当前的语速比例，调用失败时返回0.
     *
     * @return Speed ratio
     * 语速比例
     */
    public float getTtsSpeed() {
        AILog.d(TAG, "getTtsSpeed");
        try {
            return getAidlServer().getTtsSpeed();
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return 0f;
    }

    /**
     * Set TTS speed size.
     * <br/>
     * 设置TTS语速大小.
     *
     * @param newSpeed TTS speech rate
     *                 Tts 语速
     */
    public void setTtsSpeed(float newSpeed) {
        AILog.d(TAG, "setTtsSpeed with: newSpeed = " + newSpeed);
        try {
            getAidlServer().setTtsSpeed(newSpeed);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    /**
     * Set up the main wake-up words, one or more.
     * <br/>
     * 设置主唤醒词，支持一个或者多个.
     *
     * @param majorWakeUpWords one or more wake-up words
     *                      一个或者多个唤醒词
     * @return whether the setting was successful
     * 是否设置成功
     */
    public boolean setMajorWakeUpWord(GeneralWakeUp... majorWakeUpWords) {
        // Calling with no arguments sends an empty list. An explicit null array throws
        // NullPointerException from Arrays.asList before the try.
        AILog.d(TAG, "setMajorWakeUpWord with: majorWakeUpWords = " + Arrays.toString(majorWakeUpWords));
        try {
            return getAidlServer().setMajorWakeUpWord(Arrays.asList(majorWakeUpWords));
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Set up a single minor wake-up word.
     * <br/>
     * 设置单个副唤醒词.
     *
     * @param minorWakeUpWord single wake-up words
     *                        单个唤醒词
     * @return whether the setting was successful
     * 是否设置成功
     */
    public boolean setMinorWakeUpWord(GeneralWakeUp minorWakeUpWord) {
        AILog.d(TAG, "setMinorWakeUpWord with: minorWakeUpWord = " + minorWakeUpWord);
        return setMinorWakeUpWord(minorWakeUpWord, null);
    }

    /**
     * Set up a single minor wake-up word with a listener for its update result.
     * <br/>
     * 设置带监听的单个副唤醒词.
     *
     * @param minorWakeUpWord single wake-up words
     *                        单个唤醒词
     * @param listener        Wake-up monitor
     *                        唤醒词监听器
     * @return whether the setting was successful
     * 是否设置成功
     */
    public boolean setMinorWakeUpWord(GeneralWakeUp minorWakeUpWord, OnWakeUpWordUpdateListener listener) {
        // Only one update listener is held, so each call replaces the previous one. A null
        // listener unregisters "speech.word.update.minor" and drops the previous listener.
        AILog.d(TAG, "setMinorWakeUpWord with: minorWakeUpWord = " + minorWakeUpWord + ", listener = " + listener);
        try {
            this.onWakeUpWordUpdateListener = listener;
            changeListener("speech.word.update.minor", listener != null);//service callback
            return getAidlServer().setMinorWakeUpWord(minorWakeUpWord);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Get a collection of minor wake words.
     * <br/>
     * 获取的副唤醒词集合.
     *
     * @return A collection of minor wakes up the word
     * 唤醒词集合
     */
    protected List<GeneralWakeUp> getMinorWakeUpWord() {
        // Returns an empty list when the remote call throws.
        AILog.d(TAG, "getMinorWakeUpWord");
        try {
            return getAidlServer().getMinorWakeUpWord();
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return new ArrayList<>();
    }

    /**
     * Starts a speech interaction, equivalent to a wake-up.
     * <br/>
     * 开始语音交互，相当于唤醒。
     */
    public void startInteraction() {
        AILog.d(TAG, "startInteraction");
        try {
            getAidlServer().startInteraction();
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    /**
     * Stops the current speech interaction.
     * <br/>
     * 停止当前的语音交互。
     *
     * @param reason Interruption reason description
     *               中断原因描述
     */
    public void stopInteraction(String reason) {
        AILog.d(TAG, "stopInteraction with: reason = " + reason);
        try {
            getAidlServer().stopInteraction(reason);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    /**
     * Toggles the interaction state, either like {@link #startInteraction()}
     * or like {@link #stopInteraction(String)}.
     * <br/>
     * 切换交互状态，相当于调用{@link #startInteraction()}或者{@link #stopInteraction(String)}。
     *
     * @param reason Interruption reason description
     *               中断原因描述
     */
    public void toggleInteraction(String reason) {
        AILog.d(TAG, "toggleInteraction with: reason = " + reason);
        try {
            getAidlServer().toggleInteraction(reason);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    /**
     * Adds a speech state callback to the manager.
     * <br/>
     * 添加语音状态回调.
     *
     * @param stateCallback callback
     *                      回调
     */
    public void addSpeechCallback(SpeechStateCallback stateCallback) {
        // Duplicates are not added twice, but registration is re-sent every time. TTS callbacks
        // register only "speech.speak", and other callbacks register only "speech.state".
        AILog.d(TAG, "addSpeechCallback with: callback = " + stateCallback);
        if (lstOfStateCallback == null) {
            lstOfStateCallback = new CopyOnWriteArrayList<>();
        }
        if (!lstOfStateCallback.contains(stateCallback)) {
            AILog.d(TAG, "addSpeechCallback:  add new callback = " + stateCallback);
            lstOfStateCallback.add(stateCallback);
        }
        if (stateCallback != null) {
            if (stateCallback instanceof TtsStateCallback) {
                changeListener("speech.speak", true);//service callback
            } else {
                changeListener("speech.state", !isCallbackEmpty());//service callback
            }
        }
    }

    /**
     * Removes a speech state callback from the manager.
     * <br/>
     * 从管理器删除语音状态回调。
     *
     * @param stateCallback callback
     *                      回调
     */
    public void removeSpeechCallback(SpeechStateCallback stateCallback) {
        // When the list becomes empty, both channels are unregistered. Removing a TTS callback
        // unregisters "speech.speak" only if no other TTS callback remains. Removing a non-TTS
        // callback while others remain leaves "speech.state" registered.
        AILog.d(TAG, "removeSpeechCallback with: callback = " + stateCallback);
        if (lstOfStateCallback == null) {
            lstOfStateCallback = new CopyOnWriteArrayList<>();
        }
        lstOfStateCallback.remove(stateCallback);
        if (stateCallback != null) {
            if (isCallbackEmpty()) {
                changeListener("speech.state", false);//service callback
                changeListener("speech.speak", false);//service callback
            } else if (stateCallback instanceof TtsStateCallback) {
                if (lstOfStateCallback != null) {
                    for (SpeechStateCallback stateCallbackTmp : lstOfStateCallback) {
                        if (stateCallbackTmp instanceof TtsStateCallback) {
                            return;
                        }
                    }
                    changeListener("speech.speak", false);//service callback
                }
            }
        }

    }

    /**
     * Add the OnTtsResourceUpdatedListener listener to the manager.
     * <br/>
     * 添加OnTtsResourceUpdatedListener的监听器.
     *
     * @param onTtsResourceUpdatedListener callback
     *                                     回调
     */
    public void addOnTtsResourceUpdatedListener(OnTtsResourceUpdatedListener onTtsResourceUpdatedListener) {
        // There is no matching remove method, so "speech.tts.resource" stays registered once
        // added.
        AILog.d(TAG, "addOnTtsResourceUpdatedListener with: listener = " + onTtsResourceUpdatedListener);
        if (lstOfTtsListener == null) {
            lstOfTtsListener = new CopyOnWriteArrayList<>();
        }
        if (!lstOfTtsListener.contains(onTtsResourceUpdatedListener)) {
            AILog.d(TAG, "addOnTtsResourceUpdatedListener: add new listener = " + onTtsResourceUpdatedListener);
            lstOfTtsListener.add(onTtsResourceUpdatedListener);
        }
        changeListener("speech.tts.resource", lstOfTtsListener != null && lstOfTtsListener.size() >= 1);//service callback
    }

    /**
     * This method is used to output the Tts text without a listener callback.
     * <br/>
     * 该方法用来输出Tts文本，不会出现监听器的回调.
     *
     * @param toSpeak Text to be converted
     *                待转化的文本
     * @return data mark
     * 数据标记
     */
    public String speak(String toSpeak) {
        // false means no per-id listener, so no playback callbacks are routed for this text.
        AILog.d(TAG, "speak with: text = " + toSpeak);
        try {
            return getAidlServer().speak(new SpeakInfo.Builder(toSpeak).build(), false);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * This method is used to output the Tts text,
     * which can be registered separately to monitor.
     * <br/>
     *
     * @param toSpeak  Text to be converted
     *                 待转化的文本
     * @param listener  Callback of the incoming alert
     *                  传入回调
     * @return String
     */
    public String speak(String toSpeak, OnTtsPlayListener listener) {
        AILog.d(TAG, "speak with: text = " + toSpeak + ", callback = " + listener);
        return speak(new SpeakInfo.Builder(toSpeak).setListener(listener).build());
    }

    /**
     * This method is used to output the Tts text described by the given info,
     * such as the text, data identification id and callback.
     * If the info carries a listener, it is called back while the text is played.
     * <br/>
     * 该方法用来输出Tts文本，信息实体包含要转化的文本，数据标识符，回调等。如果带有监听器，播放时会回调该监听器。
     *
     * @param speakInfo tts info entity
     *                  tts需要转化的内容信息实体
     * @return data mark
     * 数据标识符
     */
    public String speak(SpeakInfo speakInfo) {
        // speakInfo must not be null. Its id must not be null when a listener is set, because
        // ConcurrentHashMap rejects null keys. "speech.speak" is registered only when the first
        // pending listener arrives. A second speak with the same id replaces the earlier listener.
        AILog.d(TAG, "speak with: speakInfo = " + speakInfo);
        try {
            if (speakInfo.getListener() != null) {
                if (mapOfPlayTts == null) {
                    mapOfPlayTts = new ConcurrentHashMap<>();
                }
                if (mapOfPlayTts.size() <= 0) {
                    AILog.d(TAG, "speak: try to register OnTtsPlayListener");
                    changeListener("speech.speak", speakInfo.getListener() != null);//service callback
                }
                mapOfPlayTts.put(speakInfo.getId(), speakInfo.getListener());
            }
            // true tells the server a per-id listener is waiting for this id.
            return getAidlServer().speak(speakInfo, speakInfo.getListener() != null);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Stop the broadcast of the specified data tag.
     * <br/>
     * 根据传入的数据标签停止指定数据的播报。
     *
     * @param utteranceId Data marked
     *                    数据标记
     */
    public void shutUp(String utteranceId) {
        AILog.d(TAG, "shutUp with: id = " + utteranceId);
        try {
            getAidlServer().shutUp(utteranceId);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    /**
     * Stops the broadcast with the data tag "0".
     * <br/>
     * 停止数据标签为“0”的播报.
     */
    public void shutUp() {
        AILog.d(TAG, "shutUp");
        // Targets only the data tag "0".
        shutUp("0");
    }

    /**
     * Stop all broadcasts by passing an empty data tag.
     * <br/>
     * 传入空的数据标签，停止所有的播报.
     */
    public void shutUpAll() {
        AILog.d(TAG, "shutUpAll");
        shutUp("");
    }

    /**
     * Sets one coefficient for all confidence thresholds.
     * The value must be greater than 0 and less than 2, otherwise nothing is set.
     * <br/>
     * 为所有置信度阈值设置同一个系数。值必须大于0且小于2，否则不会设置。
     *
     * @param coefficient ： Coefficient of all threshold.
     *                    所有阈值的系数
     * @return Set the status of success and failure
     * 是否设置成功
     * @see #setThresholdCoefficient(float, float, float, float, float)
     */
    public boolean setThresholdCoefficient(float coefficient) {
        // One value is applied to all five thresholds, e.g. 1.2 gives (1.2, 1.2, 1.2, 1.2, 1.2).
        AILog.d(TAG, "setThresholdCoefficient with: globalCoefficient = " + coefficient);
        return setThresholdCoefficient(coefficient, coefficient, coefficient, coefficient, coefficient);
    }

    /**
     * Sets the coefficients of the confidence thresholds.
     * Every value must be greater than 0 and less than 2, otherwise nothing is set.
     * <br/>
     * 设置置信度阈值的系数。每个值必须大于0且小于2，否则不会设置。
     *
     * @param mainWakeUpCoefficient : Main wake-up word coefficient.
     *                              主唤醒词的系数
     * @param subWakeUpCoefficient  ： Sub wake-up word coefficient.
     *                              副唤醒词的系数
     * @param wakeUpFreeCoefficient ： Free wake-up coefficient.
     *                              Free唤醒的系数
     * @param cmdCoefficient        ： Command word coefficient.
     *                              命令词的系数
     * @param asrCoefficient        ： Default coefficient.
     *                              默认的系数
     * @return Set the status of success and failure
     * 设置是否成功
     */
    public boolean setThresholdCoefficient(float mainWakeUpCoefficient, float subWakeUpCoefficient, float wakeUpFreeCoefficient, float cmdCoefficient, float asrCoefficient) {
        AILog.d(TAG, "setThresholdCoefficient with: major = " + mainWakeUpCoefficient + ", minor = " + subWakeUpCoefficient +
                ", shortCut = " + wakeUpFreeCoefficient + ", command = " + cmdCoefficient + ", customize = " + asrCoefficient);
        // Each value must lie strictly inside (0, 2). 1.5 passes, while 0, 2 and NaN fail, and
        // then nothing is sent and false is returned.
        if (isValid(mainWakeUpCoefficient) && isValid(subWakeUpCoefficient) && isValid(wakeUpFreeCoefficient) && isValid(cmdCoefficient) && isValid(asrCoefficient)) {
            try {
                return getAidlServer().setThresholdCoefficient(mainWakeUpCoefficient, subWakeUpCoefficient, wakeUpFreeCoefficient, cmdCoefficient, asrCoefficient);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        return false;
    }

    /**
     * Invoke Notification Instructions.
     * <br/>
     *
     * @param notificationInfo Notice content entity
     *                         通知的内容实体
     * @param listener         notification feedback
     *                         通知反馈
     * @return notification id
     * 通知id
     */
    public String reportNotification(NotificationInfo notificationInfo, OnNotificationFeedbackListener listener) {
        // The listener is stored before the remote call and stays in the map even when the server
        // returns false or throws. ConcurrentHashMap rejects nulls, so a null listener or id
        // throws NullPointerException here. "speech.notification" is registered only after the
        // server accepts. The id is returned on success, "" otherwise.
        AILog.d(TAG, "reportNotification with: notification = " + notificationInfo + ", listener = " + listener);
        if (notificationInfo != null) {
            if (mapOfNotification == null) {
                mapOfNotification = new ConcurrentHashMap<>();
            }
            mapOfNotification.put(notificationInfo.getId(), listener);
            try {
                boolean isInvoked = getAidlServer().reportNotification(new NotificationInfoAdapter().toJsonString(notificationInfo));
                if (isInvoked) {
                    changeListener("speech.notification", true);//service callback
                    return notificationInfo.getId();
                }
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        return "";
    }

    /**
     * Cancel Notification Instructions
     * <br/>
     *
     * @param notificationId notification id to be canceled
     *                       取消的通知id
     * @return whether to cancel
     * 是否取消成功
     */
    public boolean cancelNotification(String notificationId) {
        // The local listener is dropped before the remote call, whatever its result.
        // "speech.notification" stays registered.
        AILog.d(TAG, "cancelNotification with: id = " + notificationId);
        if (mapOfNotification != null) {
            mapOfNotification.remove(notificationId);
        }
        try {
            return getAidlServer().cancelNotification(notificationId);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return false;
    }

    private boolean isValid(float coefficient) {
        return coefficient > 0 && coefficient < 2;
    }

    private boolean isCallbackEmpty() {
        AILog.d(TAG, "isCallbackEmpty: " + (lstOfStateCallback == null || lstOfStateCallback.size() < 1));
        return lstOfStateCallback == null || lstOfStateCallback.size() < 1;
    }

    /**
     * Every channel, such as "speech.command" or "speech.speak", is registered with the same
     * speechCallback and this app's package name. When BinderDetector reports that stub's binder
     * as dead, a new stub is created first, so later registrations use the new object.
     * NullPointerException is caught along with RemoteException, so a failed (un)registration is
     * only logged.
     */
    private void changeListener(String moduleName, boolean registerOrNot) {
        if (BinderDetector.isBinderDied(speechCallback)) {
            speechCallback = new SpeechCallbackImpl();
        }
        try {
            if (registerOrNot) {
                getAidlServer().registerCallback(moduleName, IntegrateContext.getInstance().getPackageName(), speechCallback);
            } else {
                getAidlServer().unregisterCallback(moduleName, IntegrateContext.getInstance().getPackageName(), speechCallback);
            }
        } catch (RemoteException | NullPointerException e) {
            e.printStackTrace();
        }
    }

    /**
     * A single stub carries every channel. State events go to each non-null callback in
     * registration order. Iterating a CopyOnWriteArrayList reads a snapshot, so callbacks added or
     * removed during dispatch do not disturb the loop.
     */
    private class SpeechCallbackImpl extends SpeechCallbackInterface.Stub {

        @Override
        public void onListeningStart() throws RemoteException {
            AILog.d(TAG, "onListeningStart");
            if (!isCallbackEmpty()) {
                for (SpeechStateCallback stateCallback : lstOfStateCallback) {
                    if (stateCallback != null) {
                        stateCallback.onListeningStart();
                    }
                }
            }
        }

        @Override
        public void onListeningEnd() throws RemoteException {
            AILog.d(TAG, "onListeningEnd");
            if (!isCallbackEmpty()) {
                for (SpeechStateCallback stateCallback : lstOfStateCallback) {
                    if (stateCallback != null) {
                        stateCallback.onListeningEnd();
                    }
                }
            }
        }

        @Override
        public void onRecognitionStart() throws RemoteException {
            AILog.d(TAG, "onRecognitionStart");
            if (!isCallbackEmpty()) {
                for (SpeechStateCallback stateCallback : lstOfStateCallback) {
                    if (stateCallback != null) {
                        stateCallback.onRecognitionStart();
                    }
                }
            }
        }

        @Override
        public void onRecognitionEnd() throws RemoteException {
            AILog.d(TAG, "onRecognitionEnd");
            if (!isCallbackEmpty()) {
                for (SpeechStateCallback stateCallback : lstOfStateCallback) {
                    if (stateCallback != null) {
                        stateCallback.onRecognitionEnd();
                    }
                }
            }
        }

        @Override
        public void onContextInput(String contextData) throws RemoteException {
            AILog.d(TAG, "onContextInput with: context = " + contextData);
            if (!isCallbackEmpty()) {
                for (SpeechStateCallback stateCallback : lstOfStateCallback) {
                    if (stateCallback != null) {
                        stateCallback.onContextInput(contextData);
                    }
                }
            }
        }

        @Override
        public void onContextRealTimeInput(String shortContext) throws RemoteException {
            AILog.d(TAG, "onContextRealTimeInput with: context = " + shortContext);
            if (!isCallbackEmpty()) {
                for (SpeechStateCallback stateCallback : lstOfStateCallback) {
                    if (stateCallback != null) {
                        stateCallback.onContextRealTimeInput(shortContext);
                    }
                }
            }
        }

        @Override
        public void onContextOutput(String context) throws RemoteException {
            AILog.d(TAG, "onContextOutput with: context = " + context);
            if (!isCallbackEmpty()) {
                for (SpeechStateCallback stateCallback : lstOfStateCallback) {
                    if (stateCallback != null) {
                        stateCallback.onContextOutput(context);
                    }
                }
            }
        }

        @Override
        public void onInteractionStart(String reason) throws RemoteException {
            AILog.d(TAG, "onInteractionStart with: reason = " + reason);
            if (!isCallbackEmpty()) {
                for (SpeechStateCallback stateCallback : lstOfStateCallback) {
                    if (stateCallback != null) {
                        stateCallback.onInteractionStart(reason);
                    }
                }
            }
        }

        /**
         * The gender variant is forwarded to the two-argument onInteractionStart of each callback.
         */
        @Override
        public void onInteractionStartGender(String reason, String gender) throws RemoteException {
            AILog.d(TAG, "onInteractionStart with: reason = " + reason);
            if (!isCallbackEmpty()) {
                for (SpeechStateCallback stateCallback : lstOfStateCallback) {
                    if (stateCallback != null) {
                        stateCallback.onInteractionStart(reason, gender);
                    }
                }
            }
        }

        @Override
        public void onInteractionEnd(String reason) throws RemoteException {
            AILog.d(TAG, "onInteractionEnd with: reason = " + reason);
            if (!isCallbackEmpty()) {
                for (SpeechStateCallback stateCallback : lstOfStateCallback) {
                    if (stateCallback != null) {
                        stateCallback.onInteractionEnd(reason);
                    }
                }
            }
        }

        /**
         * The per-id listener fires first, then every state callback. The entry is kept until end
         * or error.
         */
        @Override
        public void onTtsBeginning(String id) throws RemoteException {
            AILog.d(TAG, "OnTtsBeginning with: id = " + id);
            if (mapOfPlayTts != null) {
                OnTtsPlayListener ttsPlayListener = mapOfPlayTts.get(id);
                if (ttsPlayListener != null) {
                    ttsPlayListener.onPlayBeginning(id);
                }
            }
            if (!isCallbackEmpty()) {
                for (SpeechStateCallback stateCallback : lstOfStateCallback) {
                    if (stateCallback != null) {
                        stateCallback.onTtsPlayBeginning(id);
                    }
                }
            }
        }

        /**
         * The per-id entry is removed right after its listener runs and before state callbacks are
         * told, so a late event for the same id reaches only the state callbacks.
         */
        @Override
        public void onTtsEnd(String id, int errorCode) throws RemoteException {
            AILog.d(TAG, "onTtsEnd with: id = " + id + ", reason = " + errorCode);
            if (mapOfPlayTts != null) {
                OnTtsPlayListener ttsPlayListener = mapOfPlayTts.get(id);
                if (ttsPlayListener != null) {
                    ttsPlayListener.onPlayEnd(id, errorCode);
                    restore(id);
                }
            }
            if (!isCallbackEmpty()) {
                for (SpeechStateCallback stateCallback : lstOfStateCallback) {
                    if (stateCallback != null) {
                        stateCallback.onTtsPlayEnd(id, errorCode);
                    }
                }
            }
        }

        @Override
        public void onTtsError(String id, String error) throws RemoteException {
            AILog.d(TAG, "onTtsError with: id = " + id + ", errorInfo = " + error);
            if (mapOfPlayTts != null) {
                OnTtsPlayListener ttsPlayListener = mapOfPlayTts.get(id);
                if (ttsPlayListener != null) {
                    ttsPlayListener.onPlayError(id, error);
                    restore(id);
                }
            }

            if (!isCallbackEmpty()) {
                for (SpeechStateCallback stateCallback : lstOfStateCallback) {
                    if (stateCallback != null) {
                        stateCallback.onTtsPlayError(id, error);
                    }
                }
            }
        }

        @Override
        public void onTtsResourceUpdated(String state) throws RemoteException {
            AILog.d(TAG, "onTtsResourceUpdated with: newTtsResourceName = " + state);
            if (lstOfTtsListener != null) {
                for (OnTtsResourceUpdatedListener ttsUpdatedListener : lstOfTtsListener) {
                    if (ttsUpdatedListener != null) {
                        ttsUpdatedListener.onUpdated(state);
                    }
                }
            }
        }

        /**
         * Looks up the listener by action. UNTREATED is returned when none is mapped.
         */
        @Override
        public ControlResponse onCommandTriggered(String token, String action, CommandWord commandWord) throws RemoteException {
            AILog.d(TAG, "onCommandTriggered with: token = " + token + ", command = " + action + ", commandWord = " + commandWord);
            if (mapOfCmdWord != null && mapOfCmdWord.containsKey(action)) {
                OnCommandTriggeredListener commandTriggeredListener = mapOfCmdWord.get(action);
                // Removed meanwhile on another thread: UNTREATED, as for an unknown action.
                if (commandTriggeredListener != null) {
                    return commandTriggeredListener.onTriggered(action, commandWord);
                }
            }
            return ControlResponse.UNTREATED;
        }

        /**
         * Looks up the listener by action, matching the keys put in by addCommandWakeUp. UNTREATED
         * is returned when none is mapped.
         */
        @Override
        public ControlResponse onCmdWakeUpTriggered(String token, String action, String pinyin) throws RemoteException {
            AILog.d(TAG, "onCmdWakeUpTriggered with: token = " + token + ", action = " + action + ", pinyin = " + pinyin);
            if (mapOfCmdWakeUp != null && mapOfCmdWakeUp.containsKey(action)) {
                OnWakeUpTriggeredListener wakeupTriggeredListener = mapOfCmdWakeUp.get(action);
                if (wakeupTriggeredListener != null) {
                    return wakeupTriggeredListener.onTriggered(action, pinyin);
                }
            }
            return ControlResponse.UNTREATED;
        }

        @Override
        public void onInitialize(String messageId) throws RemoteException {
            AILog.d(TAG, "onInitialize with: id = " + messageId);
            if (mapOfNotification != null && mapOfNotification.containsKey(messageId)) {
                OnNotificationFeedbackListener onNotificationFeedbackListener = mapOfNotification.get(messageId);
                if (onNotificationFeedbackListener != null) {
                    onNotificationFeedbackListener.onInitialize(messageId);
                }
            }
        }

        /**
         * NONSUPPORT_TEXT is returned when the id has no listener.
         */
        @Override
        public String onSelect(String messageId, String action) throws RemoteException {
            AILog.d(TAG, "onSelect with: id = " + messageId + ", action = " + action);
            if (mapOfNotification != null && mapOfNotification.containsKey(messageId)) {
                OnNotificationFeedbackListener onNotificationFeedbackListener = mapOfNotification.get(messageId);
                if (onNotificationFeedbackListener != null) {
                    return onNotificationFeedbackListener.onSelect(messageId, action);
                }
            }
            return ControlResponse.NONSUPPORT_TEXT;
        }

        @Override
        public void onInterrupted(String messageId, int errorCode, String errorMsg) throws RemoteException {
            AILog.d(TAG, "onInterrupted with: id = " + messageId + ", interruptCode = " + errorCode + ", interruptInfo = " + errorMsg);
            if (mapOfNotification != null && mapOfNotification.containsKey(messageId)) {
                OnNotificationFeedbackListener onNotificationFeedbackListener = mapOfNotification.get(messageId);
                if (onNotificationFeedbackListener != null) {
                    onNotificationFeedbackListener.onInterrupted(messageId, errorCode, errorMsg);
                }
            }
        }

        /**
         * NONSUPPORT_TEXT is returned when the id has no listener.
         */
        @Override
        public String onFailed(String messageId, int errorCode, String errorMsg) throws RemoteException {
            AILog.d(TAG, "onFailed with: id = " + messageId + ", errorCode = " + errorCode + ", errorInfo = " + errorMsg);
            if (mapOfNotification != null && mapOfNotification.containsKey(messageId)) {
                OnNotificationFeedbackListener onNotificationFeedbackListener = mapOfNotification.get(messageId);
                if (onNotificationFeedbackListener != null) {
                    return onNotificationFeedbackListener.onFailed(messageId, errorCode, errorMsg);
                }
            }
            return ControlResponse.NONSUPPORT_TEXT;
        }

        /**
         * The payload is a JSON string, converted back to a GeneralWakeUp before delivery.
         */
        @Override
        public void onWakeUpWordUpdated(String generalWakeUpJson) throws RemoteException {
            AILog.d(TAG, "onWakeUpWordUpdated with: generalWakeUp = " + generalWakeUpJson);
            if (onWakeUpWordUpdateListener != null) {
                onWakeUpWordUpdateListener.onUpdated(new GeneralWakeUpAdapter().fromJson(generalWakeUpJson));
            }
        }

        @Override
        public void onWakeUpWordError(int errorCode, String errorMsg) throws RemoteException {
            AILog.d(TAG, "onWakeUpWordError with: errorCode = " + errorCode + ", errorMsg = " + errorMsg);
            if (onWakeUpWordUpdateListener != null) {
                onWakeUpWordUpdateListener.onError(errorCode, errorMsg);
            }
        }
    }

    /**
     * Never returns null. Until canInvokeRemoteCall() is true, each call builds a new
     * UnpreparedSpeechServer and the request goes there instead of speechServer.
     */
    private SpeechServerInterface getAidlServer() {
        SpeechServerInterface server = speechServer;
        if (canInvokeRemoteCall() && server != null) {
            return server;
        }
        return new UnpreparedSpeechServer();
    }

    /**
     * May return null after serverDied.
     */
    @Override
    protected IInterface getIInterface() {
        return speechServer;
    }

    /**
     * Re-adding each cached callback only re-issues its changeListener call, because
     * addSpeechCallback skips entries already in the list. TTS callbacks re-register
     * "speech.speak" and the others "speech.state". Command, wake-up, notification and
     * TTS-resource registrations are not re-sent here.
     */
    @Override
    protected boolean registerCachedListener() {
        AILog.d(TAG, "registerCachedListener");
        if (lstOfStateCallback != null) {
            for (SpeechStateCallback stateCallback : lstOfStateCallback) {
                if (stateCallback != null) {
                    addSpeechCallback(stateCallback);//service callback
                }
            }
        }
        return true;
    }

    // releases the commands of the given package once per manager instance
    public void releaseCmd(String pkgName) {
        AILog.d(TAG, "releaseCmd with: pkg = " + pkgName);
        if (cmdReleased) {
            AILog.d(TAG, "releaseCmd:  cmdReleased=" + cmdReleased);
            return;
        }
        cmdReleased = true;
        try {
            getAidlServer().releaseCmd(pkgName);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    /**
     * Runs under binderServiceLock, the same lock serverDied uses, so a rebind and a death cleanup
     * cannot interleave. The death recipient is linked before speechServer is published. The
     * callback stub is made ready before releaseCmd runs.
     */
    @Override
    protected void acquireBinder() {
        AILog.d(TAG, "acquireBinder");
        synchronized (binderServiceLock) {
            AILog.v(TAG, "acquireBinder: sync begin");
            AcquireResponse res = BinderPoolHolder.getInstance().acquireBinder("speech");
            if (res != null) {
                serviceBinder = res.getBinder();
                isAssemble = isAssemble(res.getResponseCode());
                try {
                    if (BinderDetector.isBinderAlive(serviceBinder)) {
                        serviceBinder.linkToDeath(new AbstractMaintainableBinderUser.MaintainDeathRecipient(TAG), 0);
                        speechServer = SpeechServerInterface.Stub.asInterface(serviceBinder);
                        if (BinderDetector.isBinderDied(speechCallback)) {
                            speechCallback = new SpeechCallbackImpl();
                        }
                        releaseCmd(IntegrateContext.getInstance().getPackageName());
                    }
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }
            AILog.v(TAG, "acquireBinder: sync end");
        }
    }

    /**
     * Clears both references under the lock. Later calls then go through getAidlServer to the
     * unprepared path until acquireBinder runs again.
     */
    @Override
    protected void serverDied() {
        synchronized (binderServiceLock) {
            super.serverDied();
            serviceBinder = null;
            speechServer = null;
        }
    }

    /**
     * Called only after a per-id TTS listener has fired its end or error. "speech.speak" is
     * unregistered only when no per-id listener is pending and no state callback of any kind is
     * held. For example, one pending id plus zero callbacks still unregisters it once that id
     * ends.
     */
    private void restore(String id) {
        if (!TextUtils.isEmpty(id)) {
            mapOfPlayTts.remove(id);
        }
        if ((mapOfPlayTts == null || mapOfPlayTts.size() < 1) && (lstOfStateCallback == null || lstOfStateCallback.size() < 1)) {
            AILog.d(TAG, "restore: try to unregister OnTtsPlayListener");
            changeListener("speech.speak", false);//service callback
        }
    }
}
