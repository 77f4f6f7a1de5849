package com.quavador.integrate.contract.system;

import android.app.ActivityManager;
import com.quavador.integrate.contract.system.AudioFocusCallbackInterface;
import com.quavador.integrate.contract.system.ControlResponse;
import com.quavador.integrate.contract.system.mmi.bean.KeyEventInfo;

interface SystemCallbackInterface {
    ControlResponse onVolumeSet(String changeType, int volume);
    ControlResponse onBrightnessSet(String changeType, int brightness);
    ControlResponse onSettingOpen(String settingName);
    ControlResponse onSettingClose(String settingName);
    ControlResponse onAppOpen(String appName, String packageName);
    ControlResponse onAppClose(String appName, String packageName);
    ControlResponse onPicturesTaking(int position);
    ControlResponse onVideoShoot(int position);
    ControlResponse onRecorderOpen();
    ControlResponse onRecorderClose();
    List<ActivityManager.RunningTaskInfo> onRunningTasksGet(int size);
    boolean onLogLevelUpdate(int logLevel);
    boolean onKeyEventTrigger(in KeyEventInfo keyEvent, String topApplication);
    ControlResponse onModuleOpen(String module);
    ControlResponse onModuleClose(String module);
    ControlResponse onAirConditionerWindSet(String setType, String wind);
    ControlResponse onAirConditionerTemperatureSet(String setType, String temperature);
    ControlResponse onAirConditionerModeSet(String mode);
    ControlResponse onChairTemperatureSet(String setType, String temperature, String chairLocation);
    ControlResponse onRadioPrevious();
    ControlResponse onRadioNext();
    ControlResponse onRadioFrequencySet(String frequencyType, float frequency);
    ControlResponse onRadioCollectionSet(boolean isCollection);
    ControlResponse onRadioSearch();
    int onAudioFocusRequest(AudioFocusCallbackInterface listener, int streamType, int gainType);
    int onAudioFocusAbandon(AudioFocusCallbackInterface listener);
}
