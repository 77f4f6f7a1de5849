/*
 * Connects this process to the remote system-control service and carries calls in both directions.
 * Outbound requests (ACC and reversing state, key events, key strategy) go to the systemServer
 * proxy obtained in acquireBinder, or to getAidlServer's fallback when that proxy is not usable.
 * Inbound requests arrive on one SystemCallbackImpl stub, which passes each to the client callback
 * stored in the shared ListenerInfo and answers NONSUPPORT when none is set. Every setter stores
 * its callback and then calls changeListener, which registers or unregisters a module name with
 * each proxy in systemServerInterfaceList. registerCachedListener replays the stored callbacks so
 * they can be registered again with a newly acquired server.
 */
package com.quavador.integrate.api.system;

import android.app.ActivityManager;
import android.content.Intent;
import android.media.AudioManager;
import android.os.IInterface;
import android.os.RemoteCallbackList;
import android.os.RemoteException;
import android.text.TextUtils;
import android.view.KeyEvent;

import com.quavador.integrate.api.AiLitContext;
import com.quavador.integrate.api.system.assist.SystemOperateUtil;
import com.quavador.integrate.api.system.callback.AirConditionerControlCallback;
import com.quavador.integrate.api.system.callback.AppControlCallback;
import com.quavador.integrate.api.system.callback.AudioFocusControlCallback;
import com.quavador.integrate.api.system.callback.BrightnessControlCallback;
import com.quavador.integrate.api.system.callback.CarWindowControlCallback;
import com.quavador.integrate.api.system.callback.ChairHotControlCallback;
import com.quavador.integrate.api.system.callback.DrivingRecorderCallback;
import com.quavador.integrate.api.system.callback.RadioControlCallback;
import com.quavador.integrate.api.system.callback.SettingControlCallback;
import com.quavador.integrate.api.system.callback.VolumeControlCallback;
import com.quavador.integrate.contract.internal.binder.AbstractMaintainableManager;
import com.quavador.integrate.contract.internal.binder.BinderPoolHolder;
import com.quavador.integrate.contract.internal.context.IntegrateContext;
import com.quavador.integrate.contract.system.AudioFocusCallbackInterface;
import com.quavador.integrate.contract.system.ControlResponse;
import com.quavador.integrate.contract.system.SystemCallbackInterface;
import com.quavador.integrate.contract.system.SystemServerInterface;
import com.quavador.integrate.contract.system.mmi.bean.KeyEventInfo;
import com.quavador.integrate.contract.system.mmi.bean.KeyEventStrategy;
import com.quavador.integrate.contract.system.mmi.bean.MmiKeyEvent;
import com.quavador.integrate.contract.system.mmi.listener.OnKeyEventListener;
import com.quavador.ipc.binder.AbstractMaintainableBinderUser;
import com.quavador.ipc.binder.AcquireResponse;
import com.quavador.ipc.binder.BinderDetector;
import com.quavador.lyra.ailog.AILog;

import java.util.List;

public class AiSystemControlManager extends AbstractMaintainableManager {

  private static final String TAG = "AiSystemControlManager";
  
  /**
   * Proxy to the remote service, set in acquireBinder and cleared in serverDied. It is volatile
   * because setAccState, setBackCarState, getAidlServer and getIInterface read it without taking
   * binderServiceLock.
   */
  private volatile SystemServerInterface systemServer;

  /**
   * Each proxy acquired in acquireBinder is registered here, and changeListener walks the list to
   * register module callbacks. RemoteCallbackList itself drops entries whose process dies, so
   * serverDied does not unregister them.
   */
  private RemoteCallbackList<SystemServerInterface> systemServerInterfaceList = new RemoteCallbackList<>();
  /**
   * The single stub passed to every registerCallback and unregisterCallback call, whatever the
   * module. changeListener and acquireBinder recreate it whenever BinderDetector reports it dead.
   */
  private SystemCallbackInterface systemCallback;
  /**
   * Last strategy given to setOnKeyEventListener. onKeyEventTrigger filters events with it, and
   * registerCachedListener needs it non-null to replay the key listener.
   */
  private KeyEventStrategy keyEventStrategy;

  /**
   * Holder idiom: sInstance is created when getInstance first touches this class, and JVM class
   * initialization makes that creation happen once.
   */
  private static class SingletonHolder {
    private static final AiSystemControlManager sInstance = new AiSystemControlManager();
  }

  private AiSystemControlManager() {
    super(TAG);
  }

  /**
   * Lets a subclass run under its own log tag. Such an instance keeps its own proxy, stub,
   * strategy and callbacks, apart from the singleton.
   */
  protected AiSystemControlManager(String tag) {
    super(tag);
  }

  public static AiSystemControlManager getInstance() {
    return SingletonHolder.sInstance;
  }

  /**
   * After the base setup, registers the stub under "system.preset", the same module acquireBinder
   * registers, without waiting for any client callback.
   */
  @Override protected boolean initializeWhenReady() {
    super.initializeWhenReady();
    changeListener("system.preset", true);
    return true;
  }

  /**
   * acc 状态
   *
   * @param isAccOn /
   */
  public void setAccState(boolean isAccOn) {
    AILog.d(TAG, "setAccState with: isAccOn = " + isAccOn);
    try {
      // Reads the volatile field directly rather than through getAidlServer, so
      // canInvokeRemoteCall is not consulted here. When no proxy exists, the state goes out as a
      // local broadcast instead.
      if (systemServer != null) {
        systemServer.setAccState(isAccOn);
      } else {
        AILog.e(TAG, "setAccState with: isAccOn = " + isAccOn + ";systemServer == null");
        sendAccState(isAccOn);
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * The broadcast uses action "com.quavador.lyra.action" with key "acc" and status "on" or "off".
   */
  private void sendAccState(boolean isAccOn) {
    Intent intent = new Intent("com.quavador.lyra.action");
    intent.putExtra("key", "acc");
    intent.putExtra("status", isAccOn ? "on" : "off");
    AiLitContext.getContext().sendBroadcast(intent);
  }

  /**
   * Unlike the setters, a RemoteException reaches the caller. With no usable proxy, the answer
   * comes from the UnpreparedSystemServer that getAidlServer returns.
   */
  public boolean isAccOn() throws RemoteException {
    AILog.d(TAG, "isAccOn");
    return getAidlServer().isAccOn();
  }

  /**
   * 设置倒车状态
   *
   * @param backCar true-backCar
   */
  public void setBackCarState(boolean backCar) {
    AILog.d(TAG, "setBackCarState with: backCar = " + backCar);
    try {
      // No broadcast fallback here: with no proxy, the reversing state is simply dropped.
      if (systemServer != null) {
        systemServer.setBackCarState(backCar);
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * 发送按键信息
   *
   * @param keyEvent 按键信息
   */
  public void sendKeyClickEvent(MmiKeyEvent keyEvent) {
    AILog.d(TAG, "sendKeyClickEvent with: keyEvent = " + keyEvent);
    // DOWN is sent before UP so the receiver sees a complete press. Each is a separate remote
    // call, and a failure of the first is printed inside sendKeyEvent and does not stop the
    // second.
    sendKeyEvent(MmiKeyEvent.changeAction(keyEvent, KeyEvent.ACTION_DOWN));
    sendKeyEvent(MmiKeyEvent.changeAction(keyEvent, KeyEvent.ACTION_UP));
  }

  public void sendKeyEvent(MmiKeyEvent keyEvent) {
    AILog.d(TAG, "sendKeyEvent with: keyEvent = " + keyEvent);
    try {
      // The event is wrapped in a KeyEventInfo for transport; onKeyEventTrigger converts the
      // inbound KeyEventInfo back with toMmiKeyEvent.
      getAidlServer().sendKeyEvent(new KeyEventInfo(keyEvent));
    } catch (RemoteException e) {
      e.printStackTrace();
    }
  }

  /**
   * 设置按键兼听
   *
   * @param listener 按键回调
   * @param strategy 谁按下触发
   */
  public void setOnKeyEventListener(OnKeyEventListener listener, KeyEventStrategy strategy) {
    AILog.d(TAG,
        "setOnKeyEventListener with: listener = " + listener + ", strategy = " + strategy);
    // The listener is stored before changeListener so an event arriving right after registration
    // finds it. A null listener unregisters "system.key.event".
    getListenerInfo().onKeyEventListener = listener;
    changeListener("system.key.event", listener != null);
    // strategy must not be null, because it is dereferenced even when the listener is being
    // cleared. Its enable flag mirrors whether a listener is set; for example, a null listener
    // gives setEnable(false), which onKeyEventTrigger then checks.
    strategy.setEnable(listener != null);
    this.keyEventStrategy = strategy;
    // The package name tells the server which client the strategy belongs to. The same object
    // stays in keyEventStrategy for local filtering.
    setKeyEventStrategy(strategy, IntegrateContext.getInstance().getPackageName());
  }

  /**
   * Being protected, a subclass can send a strategy under another package name. Remote failures
   * are only printed.
   */
  protected void setKeyEventStrategy(KeyEventStrategy strategy, String packageName) {
    AILog.d(TAG,
        "setKeyEventStrategy with: strategy = " + strategy + ", packageName = " + packageName);
    try {
      getAidlServer().setKeyEventStrategy(strategy, packageName);
    } catch (RemoteException e) {
      e.printStackTrace();
    }
  }

  /**
   * Each callback setter follows this pattern: the callback goes into its ListenerInfo slot,
   * replacing any earlier one. Its module name is then registered with every server proxy when the
   * callback is non-null, or unregistered when it is null. Here the module is "system.volume" and
   * the callback answers onVolumeSet.
   */
  public void setVolumeControlCallback(VolumeControlCallback callback) {
    AILog.d(TAG, "setVolumeControlCallback with: callback = " + callback);
    getListenerInfo().volumeControlCallback = callback;
    changeListener("system.volume", callback != null);
  }

  public void setBrightnessControlCallback(BrightnessControlCallback listener) {
    AILog.d(TAG, "setBrightnessControlCallback with: listener = " + listener);
    getListenerInfo().brightnessControlCallback = listener;
    changeListener("system.brightness", listener != null);
  }

  public void setSettingControlCallback(SettingControlCallback callback) {
    AILog.d(TAG, "setSettingControlCallback with: callback = " + callback);
    getListenerInfo().settingControlCallback = callback;
    changeListener("system.setting", callback != null);
  }

  /**
   * With no app callback set, onAppOpen and onAppClose still act through SystemOperateUtil, so
   * clearing this callback does not make app requests unsupported.
   */
  public void setAppControlCallback(AppControlCallback callback) {
    AILog.d(TAG, "setAppControlCallback with: callback = " + callback);
    getListenerInfo().appControlCallback = callback;
    changeListener("system.app", callback != null);
  }

  /**
   * This one callback answers four inbound calls: picture taking, video shooting, recorder open
   * and recorder close.
   */
  public void setDrivingRecorderCallback(DrivingRecorderCallback callback) {
    AILog.d(TAG, "setDrivingRecorderCallback with: callback = " + callback);
    getListenerInfo().drivingRecorderCallback = callback;
    changeListener("system.drivingRecorder", callback != null);
  }

  /**
   * Serves module open and close for "air_conditioner", plus the wind, temperature and mode
   * setters.
   */
  public void setAirConditionerControlCallback(AirConditionerControlCallback callback) {
    AILog.d(TAG, "setAirConditionerControlCallback with: l = " + callback);
    getListenerInfo().airConditionerControlCallback = callback;
    changeListener("system.airConditioner", callback != null);
  }

  /**
   * Serves modules whose name starts with "window". The full module name is passed on, so the
   * callback can tell the windows apart.
   */
  public void setCarWindowControlCallback(CarWindowControlCallback callback) {
    AILog.d(TAG, "setCarWindowControlCallback with: l = " + callback);
    getListenerInfo().carWindowControlCallback = callback;
    changeListener("system.window", callback != null);
  }

  /**
   * Serves modules whose name starts with "chair_hot", and also onChairTemperatureSet.
   */
  public void setChairHotControlCallback(ChairHotControlCallback callback) {
    AILog.d(TAG, "setChairHotControlCallback with: l = " + callback);
    getListenerInfo().chairHotControlCallback = callback;
    changeListener("system.chairHot", callback != null);
  }

  /**
   * Serves opening "radio", "radio_am" and "radio_fm", closing "radio", and the previous, next,
   * frequency, collection and search calls.
   */
  public void setRadioControlCallback(RadioControlCallback callback) {
    AILog.d(TAG, "setRadioControlCallback with: l = " + callback);
    getListenerInfo().radioControlCallback = callback;
    changeListener("system.radio", callback != null);
  }


  /**
   * onAudioFocusRequest and onAudioFocusAbandon reach the audio system only through this callback;
   * without it, both answer AUDIOFOCUS_NONE.
   */
  public void setAudioFocusControlCallback(AudioFocusControlCallback callback) {
    AILog.d(TAG, "setAudioFocusControlCallback with: callback = " + callback);
    getListenerInfo().audioFocusControlCallback = callback;
    changeListener("system.audio", callback != null);
  }

  /**
   * Inbound side of the connection: the remote service calls these methods, and each one reads the
   * current client callback from ListenerInfo at call time. A callback replaced later therefore
   * takes effect on the next request.
   */
  private class SystemCallbackImpl extends SystemCallbackInterface.Stub {

    /**
     * Remote listener from the latest focus request or abandon. Each such call overwrites it, so
     * only one remote listener receives focus changes at a time.
     */
    private AudioFocusCallbackInterface callback;

    /**
     * Local adapter handed to the client's audio focus callback. It forwards each change to
     * whatever remote listener is stored at that moment and only prints a RemoteException.
     */
    private final AudioManager.OnAudioFocusChangeListener mOnAudioFocusChangeListener =
        new AudioManager.OnAudioFocusChangeListener() {
          @Override
          public void onAudioFocusChange(int focusChange) {
            AILog.d(TAG, "onAudioFocusChange with: focusChange = " + focusChange);
            if (callback != null) {
              try {
                callback.onAudioFocusChange(focusChange);
              } catch (RemoteException e) {
                e.printStackTrace();
              }
            }
          }
        };

    @Override public ControlResponse onVolumeSet(String changeType, int volume)
        throws RemoteException {
      AILog.d(TAG, "onVolumeSet with: changeType = " + changeType + ", volume = " + volume);
      // NONSUPPORT is the default, so an unrecognized changeType reaches parseResponse unchanged
      // and is answered NONSUPPORT even with a callback set. Matching is exact and case-sensitive:
      // "Raise" or "toggle" both give NONSUPPORT.
      ControlResponse response = ControlResponse.NONSUPPORT;
      ListenerInfo listenerInfo = getListenerInfo();
      if (listenerInfo.volumeControlCallback != null) {
        VolumeControlCallback volumeControlCallback =
            getListenerInfo().volumeControlCallback;
        if (TextUtils.equals("raise", changeType)) {
          response = volumeControlCallback.onVolumeRaise(volume);
        } else if (TextUtils.equals("lower", changeType)) {
          response = volumeControlCallback.onVolumeLower(volume);
        } else if (TextUtils.equals("max", changeType)) {
          response = volumeControlCallback.onVolumeMaximum();
        } else if (TextUtils.equals("min", changeType)) {
          response = volumeControlCallback.onVolumeMinimum();
        } else if (TextUtils.equals("mute", changeType)) {
          response = volumeControlCallback.onVolumeMute();
        } else if (TextUtils.equals("unmute", changeType)) {
          response = volumeControlCallback.onVolumeUnMute();
        } else if (TextUtils.equals("set", changeType)) {
          response = volumeControlCallback.onVolumeSet(volume);
        }
        return parseResponse(response);
      } else {
        AILog.w(TAG, "onSetVolume: listener is null");
        return response;
      }
    }

    @Override public ControlResponse onBrightnessSet(String changeType, int brightness)
        throws RemoteException {
      AILog.d(TAG, "onBrightnessSet with: changeType = " + changeType + ", "
          + "brightness = " + brightness);
      // Same scheme as volume without mute and unmute, so "mute" is unmatched here and returns
      // NONSUPPORT.
      ControlResponse response = ControlResponse.NONSUPPORT;
      ListenerInfo listenerInfo = getListenerInfo();
      if (listenerInfo.brightnessControlCallback != null) {
        BrightnessControlCallback brightnessListener =
            listenerInfo.brightnessControlCallback;
        if (TextUtils.equals("raise", changeType)) {
          response = brightnessListener.onBrightnessRaise(brightness);
        } else if (TextUtils.equals("lower", changeType)) {
          response = brightnessListener.onBrightnessLower(brightness);
        } else if (TextUtils.equals("max", changeType)) {
          response = brightnessListener.onBrightnessMaximum();
        } else if (TextUtils.equals("min", changeType)) {
          response = brightnessListener.onBrightnessMinimum();
        } else if (TextUtils.equals("set", changeType)) {
          response = brightnessListener.onBrightnessSet(brightness);
        }
        return parseResponse(response);
      } else {
        AILog.w(TAG, "onSetBrightness: listener is null");
        return response;
      }
    }

    @Override public ControlResponse onSettingOpen(String settingName) throws RemoteException {
      AILog.d(TAG, "onOpenSetting with: settingName = " + settingName);
      ListenerInfo listenerInfo = getListenerInfo();
      // Opening and closing a setting share one callback; without it, both requests are answered
      // NONSUPPORT rather than handled locally.
      if (listenerInfo.settingControlCallback != null) {
        ControlResponse response =
            listenerInfo.settingControlCallback.onSettingOpen(settingName);
        return parseResponse(response);
      } else {
        AILog.w(TAG, "onOpenSetting: listener is null");
        return ControlResponse.NONSUPPORT;
      }
    }

    @Override public ControlResponse onSettingClose(String settingName) throws RemoteException {
      AILog.d(TAG, "onCloseSetting with: settingName = " + settingName);
      ListenerInfo listenerInfo = getListenerInfo();
      if (listenerInfo.settingControlCallback != null) {
        ControlResponse response =
            listenerInfo.settingControlCallback.onSettingClose(settingName);
        return parseResponse(response);
      } else {
        AILog.w(TAG, "onCloseSetting: listener is null");
        return ControlResponse.NONSUPPORT;
      }
    }

    @Override public ControlResponse onAppOpen(String appName, String packageName)
        throws RemoteException {
      AILog.d(TAG,
          "onOpenApp with: appName = " + appName + ", packageName = " + packageName);
      ListenerInfo listenerInfo = getListenerInfo();
      if (listenerInfo.appControlCallback != null) {
        ControlResponse response =
            getListenerInfo().appControlCallback.onAppOpen(appName, packageName);
        return parseResponse(response);
      } else {
        // With no app callback, the package is opened locally through SystemOperateUtil, and its
        // result is turned into a ControlResponse. appName plays no part on this path.
        return ControlResponse.response(SystemOperateUtil.openApplication(packageName));
      }
    }

    @Override public ControlResponse onAppClose(String appName, String packageName)
        throws RemoteException {
      AILog.d(TAG,
          "onCloseApp with: appName = " + appName + ", packageName = " + packageName);
      ListenerInfo listenerInfo = getListenerInfo();
      if (listenerInfo.appControlCallback != null) {
        ControlResponse response =
            getListenerInfo().appControlCallback.onAppClose(appName, packageName);
        return parseResponse(response);
      } else {
        // Same local fallback for closing: the result of closeApplication decides the response.
        return ControlResponse.response(SystemOperateUtil.closeApplication(packageName));
      }
    }

    @Override public ControlResponse onPicturesTaking(int position) throws RemoteException {
      AILog.d(TAG, "onPicturesTaking with: position = " + position);
      ListenerInfo listenerInfo = getListenerInfo();
      if (listenerInfo.drivingRecorderCallback != null) {
        ControlResponse response =
            listenerInfo.drivingRecorderCallback.onPicturesTaking(position);
        return parseResponse(response);
      } else {
        return ControlResponse.NONSUPPORT;
      }
    }

    @Override public ControlResponse onVideoShoot(int position) throws RemoteException {
      AILog.d(TAG, "onVideoShoot with: position = " + position);
      ListenerInfo listenerInfo = getListenerInfo();
      if (listenerInfo.drivingRecorderCallback != null) {
        ControlResponse response =
            listenerInfo.drivingRecorderCallback.onVideoShoot(position);
        return parseResponse(response);
      } else {
        return ControlResponse.NONSUPPORT;
      }
    }

    @Override public ControlResponse onRecorderOpen() throws RemoteException {
      AILog.d(TAG, "onRecorderOpen");
      ListenerInfo listenerInfo = getListenerInfo();
      if (listenerInfo.drivingRecorderCallback != null) {
        ControlResponse response =
            listenerInfo.drivingRecorderCallback.onRecorderOpen();
        return parseResponse(response);
      } else {
        return ControlResponse.NONSUPPORT;
      }
    }

    @Override public ControlResponse onRecorderClose() throws RemoteException {
      AILog.d(TAG, "onRecorderClose");
      ListenerInfo listenerInfo = getListenerInfo();
      if (listenerInfo.drivingRecorderCallback != null) {
        ControlResponse response =
            listenerInfo.drivingRecorderCallback.onRecorderClose();
        return parseResponse(response);
      } else {
        return ControlResponse.NONSUPPORT;
      }
    }

    @Override
    public List<ActivityManager.RunningTaskInfo> onRunningTasksGet(int size) throws RemoteException {
      AILog.d(TAG, "onGetRunningTasks with: size = " + size);
      // Answered locally through SystemOperateUtil, with no client callback involved, so it works
      // even when none is registered.
      return SystemOperateUtil.getRunningTasks(size);
    }

    @Override public boolean onLogLevelUpdate(int logLevel) throws RemoteException {
      AILog.d(TAG, "onLogLevelUpdate with: logLevel = " + logLevel);
      // Applies the level to AILog for this whole process and always reports success.
      AILog.updateLogLevel(logLevel);
      return true;
    }

    @Override
    public boolean onKeyEventTrigger(KeyEventInfo keyEvent, String topApplication)
        throws RemoteException {
      AILog.d(TAG,
          "onKeyEventTrigger with: keyEvent = " + keyEvent + ", topApplication = "
              + topApplication);
      ListenerInfo listenerInfo = getListenerInfo();
      // Returns false, meaning not consumed, when no key listener is set.
      if (listenerInfo.onKeyEventListener == null) return false;
      String packageName = IntegrateContext.getInstance().getPackageName();
      // Foreground means this client's package equals the package the server reports on top. For
      // example, "a.b" against "x.y" is background, and the event is then delivered only if the
      // strategy allows background delivery.
      boolean isForeground = TextUtils.equals(packageName, topApplication);
      // Needs a package name, a strategy and an event. If any is missing, the warning is logged
      // and false is returned.
      if (!TextUtils.isEmpty(packageName) && keyEventStrategy != null && keyEvent != null) {
        MmiKeyEvent mmiKeyEvent = keyEvent.toMmiKeyEvent();
        // An event passes only when the strategy is enabled and either background delivery is
        // allowed or this package is in front.
        if (keyEventStrategy.isEnable() && (keyEventStrategy.isBackgroundEnable()
            || isForeground)) {
          // The listener's boolean becomes the reply for DOWN, UP and MULTIPLE; any other action
          // falls through to false.
          switch (mmiKeyEvent.getAction()) {
            case KeyEvent.ACTION_DOWN:
              return listenerInfo.onKeyEventListener.onKeyDown(mmiKeyEvent.getKeyCode(),
                  mmiKeyEvent);
            case KeyEvent.ACTION_UP:
              return listenerInfo.onKeyEventListener.onKeyUp(mmiKeyEvent.getKeyCode(),
                  mmiKeyEvent);
            case KeyEvent.ACTION_MULTIPLE:
              return listenerInfo.onKeyEventListener.onKeyMultiple(mmiKeyEvent.getKeyCode(),
                  mmiKeyEvent.getRepeatCount(), mmiKeyEvent);
            default:
              break;
          }
        }
      } else {
        AILog.w(TAG, "onTriggerKeyEvent: keyEventStrategy is " + keyEventStrategy);
      }
      return false;
    }

    /**
     * 开启模块
     *
     * @param module 模块：air_conditioner、radio、radio_am、radio_fm、window*、chair_hot*
     */
    @Override public ControlResponse onModuleOpen(String module) throws RemoteException {
      AILog.d(TAG, "[onOpenModule] -> with: module = " + module);
      // Exact names are tested before prefixes, so "radio" goes to onRadioOpen() while "radio_am"
      // and "radio_fm" go to onRadioOpen(module) with the band name. A name such as "window_left"
      // reaches onWindowOpen as that full string. A matched module whose callback is missing, or
      // an unmatched name, ends at NONSUPPORT.
      if (TextUtils.equals(module, "air_conditioner")) {
        if (getListenerInfo().airConditionerControlCallback != null) {
          ControlResponse response =
              getListenerInfo().airConditionerControlCallback.onAirConditionerOpen();
          return parseResponse(response);
        }
      } else if (TextUtils.equals(module, "radio")) {
        if (getListenerInfo().radioControlCallback != null) {
          ControlResponse response = getListenerInfo().radioControlCallback.onRadioOpen();
          return parseResponse(response);
        }
      } else if (TextUtils.equals(module, "radio_am") || TextUtils.equals(module, "radio_fm")) {
        if (getListenerInfo().radioControlCallback != null) {
          ControlResponse response = getListenerInfo().radioControlCallback.onRadioOpen(module);
          return parseResponse(response);
        }
      } else {
        if (module.startsWith("window")) {
          if (getListenerInfo().carWindowControlCallback != null) {
            ControlResponse response =
                getListenerInfo().carWindowControlCallback.onWindowOpen(module);
            return parseResponse(response);
          }
        } else if (module.startsWith("chair_hot")) {
          if (getListenerInfo().chairHotControlCallback != null) {
            ControlResponse response =
                getListenerInfo().chairHotControlCallback.onChairHotOpen(module);
            return parseResponse(response);
          }
        }
      }
      return ControlResponse.NONSUPPORT;
    }

    /**
     * 关闭模块
     *
     * @param module 模块：air_conditioner、radio、window*、chair_hot*
     */
    @Override public ControlResponse onModuleClose(String module) throws RemoteException {
      AILog.d(TAG, "[onCloseModule] -> with: module = " + module);
      // Close has no band branch: "radio_am" falls through to the prefix tests, matches neither,
      // and is answered NONSUPPORT.
      if (TextUtils.equals(module, "air_conditioner")) {
        if (getListenerInfo().airConditionerControlCallback != null) {
          ControlResponse response =
              getListenerInfo().airConditionerControlCallback.onAirConditionerClose();
          return parseResponse(response);
        }
      } else if (TextUtils.equals(module, "radio")) {
        if (getListenerInfo().radioControlCallback != null) {
          ControlResponse response = getListenerInfo().radioControlCallback.onRadioClose();
          return parseResponse(response);
        }
      } else {
        if (module.startsWith("window")) {
          if (getListenerInfo().carWindowControlCallback != null) {
            ControlResponse response =
                getListenerInfo().carWindowControlCallback.onWindowClose(module);
            return parseResponse(response);
          }
        } else if (module.startsWith("chair_hot")) {
          if (getListenerInfo().chairHotControlCallback != null) {
            ControlResponse response =
                getListenerInfo().chairHotControlCallback.onChairHotClose(module);
            return parseResponse(response);
          }
        }
      }
      return ControlResponse.NONSUPPORT;
    }

    /**
     * 设置空调风速
     *
     * @param setType 需要设置类型
     * @param wind 风量，非数字时 max/min 改写设置类型
     */
    @Override
    public ControlResponse onAirConditionerWindSet(String setType, String wind)
        throws RemoteException {
      AILog.d(TAG,
          "[setAirConditionerWindVolume] -> with: setType = " + setType + ", wind = "
              + wind);
      // A value that is not digits only, or is empty or null, becomes 0. When it is "max" or "min"
      // in any case, setType is replaced with that word. For example, ("set", "MAX") is sent as
      // ("max", 0) and ("raise", "3") as ("raise", 3). A minus sign fails the digit check, so "-2"
      // is sent as 0 with setType unchanged. A digit string beyond int range makes Integer.valueOf
      // throw NumberFormatException.
      if (getListenerInfo().airConditionerControlCallback != null) {
        if (TextUtils.isEmpty(wind) || !TextUtils.isDigitsOnly(wind)) {
          if ("max".equalsIgnoreCase(wind)) setType = "max";
          else if ("min".equalsIgnoreCase(wind)) setType = "min";
          wind = "0";
        }
        ControlResponse response =
            getListenerInfo().airConditionerControlCallback.onAirConditionerWindSet(setType,
                Integer.valueOf(wind));
        return parseResponse(response);
      }
      return ControlResponse.NONSUPPORT;
    }

    /**
     * 设置空调温度
     *
     * @param setType 需要设置类型
     * @param temperature 温度，非数字时 max/min 改写设置类型
     */
    @Override
    public ControlResponse onAirConditionerTemperatureSet(String setType, String temperature)
        throws RemoteException {
      AILog.d(TAG,
          "[setAirConditionerTemperature] -> with: setType = " + setType + ", temperature "
              + "= " + temperature);
      if (getListenerInfo().airConditionerControlCallback != null) {
        // Same normalization as the wind setter: ("set", "MIN") reaches the callback as ("min",
        // 0), while ("raise", "") keeps its type and sends 0.
        if (TextUtils.isEmpty(temperature) || !TextUtils.isDigitsOnly(temperature)) {
          if ("max".equalsIgnoreCase(temperature)) setType = "max";
          else if ("min".equalsIgnoreCase(temperature)) setType = "min";
          temperature = "0";
        }
        ControlResponse response =
            getListenerInfo().airConditionerControlCallback.onAirConditionerTemperatureSet(
                setType, Integer.valueOf(temperature));
        return parseResponse(response);
      }
      return ControlResponse.NONSUPPORT;
    }

    /**
     * 设置空调模式
     *
     * @param mode 空调模式
     */
    @Override public ControlResponse onAirConditionerModeSet(String mode) throws RemoteException {
      AILog.d(TAG, "[setAirConditionerMode] -> with: mode = " + mode);
      if (getListenerInfo().airConditionerControlCallback != null) {
        ControlResponse response =
            getListenerInfo().airConditionerControlCallback.onAirConditionerModeSet(mode);
        return parseResponse(response);
      }
      return ControlResponse.NONSUPPORT;
    }

    /**
     * 设置座椅温度
     *
     * @param setType 温度类型
     * @param temperature 温度，非数字时 max/min 改写温度类型
     * @param chairLocation 座椅位置
     */
    @Override public ControlResponse onChairTemperatureSet(String setType, String temperature,
        String chairLocation) throws RemoteException {
      AILog.d(TAG,
          "[setChairTemperature] -> with: setType = " + setType + ", temperature = " + temperature
              + ", chairLocation = " + chairLocation);
      if (getListenerInfo().chairHotControlCallback != null) {
        // Normalized like the air-conditioner values, with chairLocation passed through untouched;
        // for example, ("set", "max", loc) becomes ("max", 0, loc).
        if (TextUtils.isEmpty(temperature) || !TextUtils.isDigitsOnly(temperature)) {
          if ("max".equalsIgnoreCase(temperature)) setType = "max";
          else if ("min".equalsIgnoreCase(temperature)) setType = "min";
          temperature = "0";
        }
        ControlResponse response =
            getListenerInfo().chairHotControlCallback.onChairHotTemperatureSet(setType,
                Integer.valueOf(temperature), chairLocation);
        return parseResponse(response);
      }
      return ControlResponse.NONSUPPORT;
    }

    /**
     * 广播上一首
     */
    @Override public ControlResponse onRadioPrevious() throws RemoteException {
      AILog.d(TAG, "[onRadioPrevious] ");
      if (getListenerInfo().radioControlCallback != null) {
        ControlResponse response = getListenerInfo().radioControlCallback.onRadioPrevious();
        return parseResponse(response);
      }
      return ControlResponse.NONSUPPORT;
    }

    /**
     * 广播下一首
     */
    @Override public ControlResponse onRadioNext() throws RemoteException {
      AILog.d(TAG, "[onRadioNext] ");
      if (getListenerInfo().radioControlCallback != null) {
        ControlResponse response = getListenerInfo().radioControlCallback.onRadioNext();
        return parseResponse(response);
      }
      return ControlResponse.NONSUPPORT;
    }

    /**
     * 设置广播频率
     *
     * @param frequencyType 频率类型，"am" 为调幅，其余为调频
     * @param frequency /
     */
    @Override public ControlResponse onRadioFrequencySet(String frequencyType, float frequency)
        throws RemoteException {
      AILog.d(TAG,
          "[setRadioFrequency] -> with: frequencyType = " + frequencyType + ", frequency = "
              + frequency);
      if (getListenerInfo().radioControlCallback != null) {
        ControlResponse response;
        // Only the exact lowercase "am" selects AM; null, "AM" or "fm" all go to the FM setter.
        if (TextUtils.equals(frequencyType, "am")) {
          response = getListenerInfo().radioControlCallback.onAmFrequencySet(frequency);
        } else {
          response = getListenerInfo().radioControlCallback.onFmFrequencySet(frequency);
        }
        return parseResponse(response);
      }
      return ControlResponse.NONSUPPORT;
    }

    /**
     * 收藏或者取消
     *
     * @param isCollection true-收藏
     */
    @Override public ControlResponse onRadioCollectionSet(boolean isCollection)
        throws RemoteException {
      AILog.d(TAG, "[onRadioCollectionSet] -> with: isCollection = " + isCollection);
      if (getListenerInfo().radioControlCallback != null) {
        ControlResponse response;
        if (isCollection) {
          response = getListenerInfo().radioControlCallback.onRadioCollection();
        } else {
          response = getListenerInfo().radioControlCallback.onRadioUnCollection();
        }
        return parseResponse(response);
      }
      return ControlResponse.NONSUPPORT;
    }

    /**
     * 搜索电台
     */
    @Override public ControlResponse onRadioSearch() throws RemoteException {
      AILog.d(TAG, "[onRadioSearch]");
      if (getListenerInfo().radioControlCallback != null) {
        ControlResponse response = getListenerInfo().radioControlCallback.onRadioSearch();
        return parseResponse(response);
      }
      return ControlResponse.NONSUPPORT;
    }

    /**
     * 请求焦点
     */
    @Override
    public int onAudioFocusRequest(AudioFocusCallbackInterface listener, int streamType,
        int gainType) throws RemoteException {
      AILog.d(TAG, "onAudioFocusRequest with: listener = " + listener
          + ", streamType = " + streamType + ", gainType = " + gainType);
      // The remote listener is stored before the client callback is checked, so it is kept even
      // when the answer is AUDIOFOCUS_NONE. A null listener gives the client a null change
      // listener, so no focus changes are forwarded.
      this.callback = listener;
      if (getListenerInfo().audioFocusControlCallback != null) {
        return getListenerInfo().audioFocusControlCallback.onAudioFocusRequest(
            listener == null ? null : this.mOnAudioFocusChangeListener, streamType, gainType);
      }
      return AudioManager.AUDIOFOCUS_NONE;
    }

    /**
     * 释放焦点
     */
    @Override public int onAudioFocusAbandon(AudioFocusCallbackInterface listener)
        throws RemoteException {
      AILog.d(TAG, "onAudioFocusAbandon with: listener = " + listener);
      // Also replaces the stored remote listener, so after an abandon the adapter forwards any
      // later change to this listener.
      this.callback = listener;
      if (getListenerInfo().audioFocusControlCallback != null) {
        return getListenerInfo().audioFocusControlCallback.onAudioFocusAbandon(
            listener == null ? null : this.mOnAudioFocusChangeListener);
      }
      return AudioManager.AUDIOFOCUS_NONE;
    }

    /**
     * Every client answer passes through here, so a callback that returns null is reported as
     * NONSUPPORT rather than sent back as null.
     */
    private ControlResponse parseResponse(ControlResponse response) {
      AILog.d(TAG, "parseResponse with: response = " + response);
      return response == null ? ControlResponse.NONSUPPORT : response;
    }
  }

  /**
   * This monitor serializes registration changes for all modules. The stub is renewed first if
   * BinderDetector reports it dead, so each server is handed a live binder.
   */
  private synchronized void changeListener(String moduleName, boolean registerOrNot) {

    if (BinderDetector.isBinderDied(systemCallback)) {
      systemCallback = new SystemCallbackImpl();
    }

    try {
      // beginBroadcast snapshots the registered proxies, and finishBroadcast must always follow,
      // hence the finally block, because the list refuses a new broadcast while one is open. An
      // exception from one proxy ends the loop, leaving later proxies unchanged for this call.
      int len = systemServerInterfaceList.beginBroadcast();
      for (int index = 0; index < len; index++) {
        SystemServerInterface serverInterface = systemServerInterfaceList.getBroadcastItem(index);
        AILog.w(TAG, "changeListener,registerOrNot:" + registerOrNot + ";index:" + index);
        if (registerOrNot) {
          // The module name and this client's package name go with the same stub for every module.
          serverInterface.registerCallback(moduleName, IntegrateContext.getInstance()
              .getPackageName(), systemCallback);
        } else {
          serverInterface.unregisterCallback(moduleName, IntegrateContext.getInstance()
              .getPackageName(), systemCallback);
        }
      }
    } catch (Exception e) {
      e.printStackTrace();
    } finally {
      systemServerInterfaceList.finishBroadcast();
    }
  }

  private SystemServerInterface getAidlServer() {
    // Copied to a local so the null check and the return see the same value even if serverDied
    // clears the field in between. When remote calls are not yet allowed or no proxy exists, a new
    // UnpreparedSystemServer is returned, so callers never receive null.
    SystemServerInterface server = systemServer;
    if (canInvokeRemoteCall() && server != null) return server;
    return new UnpreparedSystemServer();
  }

  /**
   * Holds the client's callbacks, one slot each. They outlive any server connection, and
   * registerCachedListener replays from them.
   */
  private static class ListenerInfo {
    SettingControlCallback settingControlCallback;
    AppControlCallback appControlCallback;
    VolumeControlCallback volumeControlCallback;
    BrightnessControlCallback brightnessControlCallback;
    DrivingRecorderCallback drivingRecorderCallback;
    AirConditionerControlCallback airConditionerControlCallback;
    ChairHotControlCallback chairHotControlCallback;
    CarWindowControlCallback carWindowControlCallback;
    RadioControlCallback radioControlCallback;
    AudioFocusControlCallback audioFocusControlCallback;
    OnKeyEventListener onKeyEventListener;

    @Override public String toString() {
      return "ListenerInfo{"
          + "settingControlCallback="
          + settingControlCallback
          + ", appControlCallback="
          + appControlCallback
          + ", volumeControlCallback="
          + volumeControlCallback
          + ", brightnessControlCallback="
          + brightnessControlCallback
          + ", drivingRecorderCallback="
          + drivingRecorderCallback
          + ", airConditionerControlCallback="
          + airConditionerControlCallback
          + ", chairHotControlCallback="
          + chairHotControlCallback
          + ", carWindowControlCallback="
          + carWindowControlCallback
          + ", radioControlCallback="
          + radioControlCallback
          + ", audioFocusControlCallback="
          + audioFocusControlCallback
          + ", onKeyEventListener="
          + onKeyEventListener
          + '}';
    }
  }

  /**
   * Created lazily by getListenerInfo and never replaced, so the callbacks survive serverDied and
   * a later acquireBinder.
   */
  private ListenerInfo listenerInfo;

  /**
   * Created on first use, under a lock of its own (not this manager's, which changeListener holds
   * across remote calls), so binder threads, the ready thread and client calls share one instance.
   */
  private ListenerInfo getListenerInfo() {
    synchronized (ListenerInfo.class) {
      if (listenerInfo != null) return listenerInfo;
      listenerInfo = new ListenerInfo();
      return listenerInfo;
    }
  }

  /**
   * Calls each setter again with its stored callback, so each non-null slot is registered anew
   * with the current proxies; null slots are skipped rather than unregistered. The key listener is
   * replayed only when a strategy was also kept, and that replay resends the strategy to the
   * server.
   */
  @Override protected boolean registerCachedListener() {
    ListenerInfo listenerInfo = getListenerInfo();
    AILog.d(TAG, "registerCachedListener: %s", listenerInfo);
    if (listenerInfo.volumeControlCallback != null) {
      setVolumeControlCallback(listenerInfo.volumeControlCallback);
    }

    if (listenerInfo.brightnessControlCallback != null) {
      setBrightnessControlCallback(listenerInfo.brightnessControlCallback);
    }

    if (listenerInfo.settingControlCallback != null) {
      setSettingControlCallback(listenerInfo.settingControlCallback);
    }

    if (listenerInfo.appControlCallback != null) {
      setAppControlCallback(listenerInfo.appControlCallback);
    }

    if (listenerInfo.drivingRecorderCallback != null) {
      setDrivingRecorderCallback(listenerInfo.drivingRecorderCallback);
    }

    if (listenerInfo.airConditionerControlCallback != null) {
      setAirConditionerControlCallback(listenerInfo.airConditionerControlCallback);
    }

    if (listenerInfo.carWindowControlCallback != null) {
      setCarWindowControlCallback(listenerInfo.carWindowControlCallback);
    }

    if (listenerInfo.radioControlCallback != null) {
      setRadioControlCallback(listenerInfo.radioControlCallback);
    }

    if (listenerInfo.chairHotControlCallback != null) {
      setChairHotControlCallback(listenerInfo.chairHotControlCallback);
    }

    if (listenerInfo.audioFocusControlCallback != null) {
      setAudioFocusControlCallback(listenerInfo.audioFocusControlCallback);
    }

    if (listenerInfo.onKeyEventListener != null && keyEventStrategy != null) {
      setOnKeyEventListener(listenerInfo.onKeyEventListener, keyEventStrategy);
    }
    return true;
  }

  @Override protected void acquireBinder() {
    AILog.d(TAG, "acquireBinder");
    // Holds the base class's binder lock while acquiring and wiring the proxy. changeListener is
    // entered under it, so the lock order here is binderServiceLock, then this manager's monitor.
    synchronized (binderServiceLock) {
      AILog.v(TAG, "acquireBinder: sync begin");
      AcquireResponse acquireResponse = BinderPoolHolder.getInstance()
              .acquireBinder("system");
      // A null response leaves serviceBinder and systemServer as they were.
      if (null != acquireResponse) {
        serviceBinder = acquireResponse.getBinder();
        isAssemble = isAssemble(acquireResponse.getResponseCode());
        try {
          // linkToDeath throws RemoteException if the binder dies after this check. The catch then
          // skips building the proxy, so systemServer is not set on that attempt.
          if (BinderDetector.isBinderAlive(serviceBinder)) {
            serviceBinder.linkToDeath(
                    new AbstractMaintainableBinderUser.MaintainDeathRecipient(TAG), 0);
            systemServer = SystemServerInterface.Stub.asInterface(serviceBinder);
            // The proxy joins the broadcast list before changeListener runs, so the preset
            // registration reaches it.
            systemServerInterfaceList.register(systemServer);
            if (BinderDetector.isBinderDied(systemCallback)) {
              systemCallback = new SystemCallbackImpl();
            }
            changeListener("system.preset", true);
          }
        } catch (RemoteException e) {
          e.printStackTrace();
        }
      }
      AILog.v(TAG, "acquireBinder: sync end");
    }
  }

  @Override protected void serverDied() {
    // Clears the binder and proxy under the same lock acquireBinder uses, so clearing cannot
    // interleave with an acquire in progress. Afterwards, setAccState broadcasts and getAidlServer
    // falls back.
    synchronized (binderServiceLock) {
      super.serverDied();
      serviceBinder = null;
      systemServer = null;
    }
  }

  /**
   * Returns the current proxy, which is null before the first acquire and after serverDied.
   */
  @Override protected IInterface getIInterface() {
    return systemServer;
  }
}
