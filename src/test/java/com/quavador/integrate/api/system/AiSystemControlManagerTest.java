/*
 * Robolectric tests that start an in-process test host, initialize the SDK against it and then
 * drive the system control manager from both sides. App-side setters push state, listeners and
 * callbacks to the host's system server. Host-side callback objects, fetched from that server by
 * module name, are then called as the host would call them, and the tests check what the app
 * callbacks answer. Some tests simulate the host dying or rebooting through the IPC layer. They
 * wait for readiness again in finally, so a failed assertion still leaves a connected manager
 * behind.
 */
package com.quavador.integrate.api.system;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.view.KeyEvent;

import com.quavador.integrate.api.AiLitContext;
import com.quavador.integrate.api.system.callback.AppControlCallback;
import com.quavador.integrate.api.system.callback.AudioFocusControlCallback;
import com.quavador.integrate.api.system.callback.BrightnessControlCallback;
import com.quavador.integrate.api.system.callback.CarWindowControlCallback;
import com.quavador.integrate.api.system.callback.DrivingRecorderCallback;
import com.quavador.integrate.api.system.callback.RadioControlCallback;
import com.quavador.integrate.api.system.callback.SettingControlCallback;
import com.quavador.integrate.api.system.callback.VolumeControlCallback;
import com.quavador.integrate.api.system.callback.simple.SimpleAirCondiControlCallback;
import com.quavador.integrate.api.system.callback.simple.SimpleChairHotControlCallback;
import com.quavador.integrate.contract.system.AudioFocusCallbackInterface;
import com.quavador.integrate.contract.system.ControlResponse;
import com.quavador.integrate.contract.system.SystemCallbackInterface;
import com.quavador.integrate.contract.system.mmi.bean.KeyEventInfo;
import com.quavador.integrate.contract.system.mmi.bean.KeyEventStrategy;
import com.quavador.integrate.contract.system.mmi.bean.MmiKeyEvent;
import com.quavador.integrate.contract.system.mmi.listener.OnKeyEventListener;
import com.quavador.ipc.internal.hawk.impl.DuiHawk;
import com.quavador.ipc.service.AccessorBinderPoolService;
import com.quavador.lyra.ailog.AILog;
import com.quavador.lyra.ailog.LogLevel;
import com.quavador.lyra.daemon.LyraDaemon;
import com.quavador.lyra.daemon.SystemServer;
import com.quavador.lyra.daemon.TestHost;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AiSystemControlManagerTest {
    /**
     * Text the tests expect whenever no app callback handles a request: the callback is cleared,
     * it returns null, or the action or module is unknown.
     */
    private static final String NONSUPPORT = ControlResponse.NONSUPPORT_TEXT;
    private Application app;
    private LyraDaemon daemon;
    private AiSystemControlManager system;

    /**
     * The host is started before the SDK is initialized, and readiness is awaited before the
     * manager is fetched, so each test begins with a manager already bound to the host.
     */
    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        daemon = TestHost.start(app);
        AiLitContext.initialize(app);
        TestHost.awaitReady();
        system = AiLitContext.getSystemControlManager();
    }

    @Test
    public void accAndReversingStateAndTheAccBroadcastWithoutServer() throws Exception {
        system.setAccState(true);
        assertTrue(system.isAccOn());
        system.setAccState(false);
        // The host's own server is read rather than the manager, which shows the false value
        // reached the host and was not only kept on the app side.
        assertFalse(daemon.system.isAccOn());
        system.setBackCarState(true);
        assertTrue(daemon.system.isBackCar());

        // the host's process dies: the state goes out as a broadcast instead
        system.new MaintainDeathRecipient("system").binderDied();
        try {
            system.setAccState(true);
            List<Intent> sent = shadowOf(app).getBroadcastIntents();
            // The shadow keeps every intent the application broadcast, so only the most recent one
            // is checked.
            Intent acc = sent.get(sent.size() - 1);
            assertEquals("com.quavador.lyra.action", acc.getAction());
            assertEquals("acc", acc.getStringExtra("key"));
            assertEquals("on", acc.getStringExtra("status"));
            // The host still reads false, the value set before the death, so the true value
            // travelled only by broadcast.
            assertFalse(daemon.system.isAccOn());
        } finally {
            // The reboot notification makes the SDK reconnect, and awaitReady blocks until it has,
            // even when an assertion above failed.
            DuiHawk.getInstance().notifyRebooted();
            TestHost.awaitReady();
        }
    }

    @Test
    public void keysGoDownThenUpAndReachTheListenerOnlyAsItsStrategyAllows() throws Exception {
        // The event is built with ACTION_MULTIPLE, yet the host records a down and then an up with
        // the same key code, so sendKeyClickEvent builds its own actions from the key code.
        MmiKeyEvent next = new MmiKeyEvent(new KeyEvent(KeyEvent.ACTION_MULTIPLE, KeyEvent.KEYCODE_MEDIA_NEXT));
        // The host's list also holds events from earlier calls, so the two new entries are looked
        // up at before and before + 1.
        int before = daemon.system.getKeyEvents().size();
        system.sendKeyClickEvent(next);
        List<KeyEventInfo> sent = daemon.system.getKeyEvents();
        assertEquals(before + 2, sent.size());
        assertEquals(KeyEvent.ACTION_DOWN, sent.get(before).toMmiKeyEvent().getAction());
        assertEquals(KeyEvent.ACTION_UP, sent.get(before + 1).toMmiKeyEvent().getAction());
        assertEquals(KeyEvent.KEYCODE_MEDIA_NEXT, sent.get(before + 1).toMmiKeyEvent().getKeyCode());

        final List<String> keys = new ArrayList<>();
        OnKeyEventListener listener = keyListener(keys);
        // A default strategy, which as the asserts show delivers only while this app's package is
        // the top package.
        KeyEventStrategy strategy = new KeyEventStrategy();
        system.setOnKeyEventListener(listener, strategy);
        KeyEventInfo down = sent.get(before);
        String top = app.getPackageName();
        // The down event reaches onKeyDown, which returns the result of List.add (true), so
        // dispatch answers true.
        assertTrue(daemon.system.dispatchKeyEvent(down, top));
        // The listener does run here and records "up 87", but onKeyUp returns the negated add
        // result, so dispatch answers false.
        assertFalse(daemon.system.dispatchKeyEvent(sent.get(before + 1), top));
        // With another package on top and background delivery off, the listener is not called and
        // keys stays at two entries.
        assertFalse(daemon.system.dispatchKeyEvent(down, "other.app"));
        // the app's own check, should the host ask anyway
        assertFalse(daemon.system.callback("system.key.event").onKeyEventTrigger(down, "other.app"));
        strategy.setBackgroundEnable(true);
        // The listener is set again after the strategy changes, so the host dispatches with
        // background delivery enabled.
        system.setOnKeyEventListener(listener, strategy);
        assertTrue(daemon.system.dispatchKeyEvent(down, "other.app"));
        // Trace: down 87 from the first dispatch, up 87 from the second, down 87 from the
        // background dispatch; the two refused calls added nothing.
        assertEquals(Arrays.asList("down 87", "up 87", "down 87"), keys);

        // A null listener unregisters key delivery, so the next dispatch is refused and keys keeps
        // its three entries.
        system.setOnKeyEventListener(null, strategy);
        assertFalse(daemon.system.dispatchKeyEvent(down, top));
        assertEquals(3, keys.size());
    }

    @Test
    public void volumeBrightnessSettingAppAndRecorderCallbacksAnswerTheHostOrNonsupport() throws Exception {
        system.setVolumeControlCallback(new VolumeControlCallback() {
            @Override public ControlResponse onVolumeRaise(int volume) { return ok("raise " + volume); }
            @Override public ControlResponse onVolumeLower(int volume) { return ok("lower " + volume); }
            @Override public ControlResponse onVolumeMaximum() { return ok("max"); }
            @Override public ControlResponse onVolumeMinimum() { return ok("min"); }
            @Override public ControlResponse onVolumeMute() { return ok("mute"); }
            // Returns null so the test can show that a null answer reaches the host as NONSUPPORT.
            @Override public ControlResponse onVolumeUnMute() { return null; }
            @Override public ControlResponse onVolumeSet(int volume) { return ok("set " + volume); }
        });
        // The host-side object maps an action string and a value onto the matching app callback
        // method.
        SystemCallbackInterface host = daemon.system.callback("system.volume");
        // Action "raise" with 3 goes to onVolumeRaise(3), which answers "raise 3".
        assertEquals("raise 3", host.onVolumeSet("raise", 3).getStringExtra());
        assertEquals("mute", host.onVolumeSet("mute", 3).getStringExtra());
        // "unmute" reaches onVolumeUnMute, whose null answer becomes NONSUPPORT; an unknown action
        // such as "louder" gives the same.
        assertEquals(NONSUPPORT, host.onVolumeSet("unmute", 0).getStringExtra());
        assertEquals(NONSUPPORT, host.onVolumeSet("louder", 1).getStringExtra());

        system.setBrightnessControlCallback(new BrightnessControlCallback() {
            @Override public ControlResponse onBrightnessRaise(int brightness) { return ok("raise " + brightness); }
            @Override public ControlResponse onBrightnessLower(int brightness) { return ok("lower " + brightness); }
            @Override public ControlResponse onBrightnessMaximum() { return ok("max"); }
            @Override public ControlResponse onBrightnessMinimum() { return ok("min"); }
            @Override public ControlResponse onBrightnessSet(int brightness) { return ok("set " + brightness); }
        });
        assertEquals("set 40", daemon.system.callback("system.brightness").onBrightnessSet("set", 40).getStringExtra());
        // "mute" is not a brightness action, so it is answered with NONSUPPORT even though a
        // brightness callback is set.
        assertEquals(NONSUPPORT, host.onBrightnessSet("mute", 0).getStringExtra());
        system.setSettingControlCallback(new SettingControlCallback() {
            @Override public ControlResponse onSettingOpen(String settingName) { return ok("open " + settingName); }
            @Override public ControlResponse onSettingClose(String settingName) { return ok("close " + settingName); }
        });
        assertEquals("open wifi", daemon.system.callback("system.setting").onSettingOpen("wifi").getStringExtra());

        system.setAppControlCallback(new AppControlCallback() {
            @Override public ControlResponse onAppOpen(String appName, String packageName) { return ok("open " + packageName); }
            @Override public ControlResponse onAppClose(String appName, String packageName) { return ok("close " + appName); }
        });
        // onAppClose builds its answer from the app name, not the package.
        assertEquals("close Music", daemon.system.callback("system.app").onAppClose("Music", "com.music").getStringExtra());
        system.setAppControlCallback(null);
        // with no app callback the package itself is opened
        assertTrue(host.onAppOpen("Repairman", app.getPackageName()).isSuccess());
        assertEquals(app.getPackageName(), shadowOf(app).getNextStartedActivity().getComponent().getPackageName());
        // and closed by package (one not installed here, so nothing is run)
        assertEquals("", host.onAppClose("Music", "com.music").getStringExtra());

        system.setDrivingRecorderCallback(new DrivingRecorderCallback() {
            @Override public ControlResponse onPicturesTaking(int position) { return ok("picture " + position); }
            @Override public ControlResponse onVideoShoot(int position) { return ok("video " + position); }
            @Override public ControlResponse onRecorderOpen() { return ok("open"); }
            @Override public ControlResponse onRecorderClose() { return ok("close"); }
        });
        assertEquals("video 2", daemon.system.callback("system.drivingRecorder").onVideoShoot(2).getStringExtra());
        system.setDrivingRecorderCallback(null);
        // Once the recorder callback is cleared, the host gets NONSUPPORT.
        assertEquals(NONSUPPORT, host.onRecorderOpen().getStringExtra());
    }

    @Test
    public void airConditionerWindowsSeatHeatAndRadioGetTheParsedValues() throws Exception {
        system.setAirConditionerControlCallback(new SimpleAirCondiControlCallback() {
            @Override public ControlResponse onAirConditionerOpen() { return ok("on"); }
            @Override public ControlResponse onAirConditionerClose() { return ok("off"); }
            @Override public ControlResponse onAirConditionerModeSet(String mode) { return ok(mode); }
            @Override public ControlResponse onWindSet(int wind) { return ok("wind " + wind); }
            @Override public ControlResponse onWindRaise(int duration) { return ok("wind +" + duration); }
            @Override public ControlResponse onWindLower(int duration) { return ok("wind -" + duration); }
            @Override public ControlResponse onWindMaximum() { return ok("wind max"); }
            @Override public ControlResponse onWindMinimum() { return ok("wind min"); }
            @Override public ControlResponse onTemperatureSet(int temperature) { return ok("temp " + temperature); }
            @Override public ControlResponse onTemperatureRaise(int duration) { return ok("temp +" + duration); }
            @Override public ControlResponse onTemperatureLower(int duration) { return ok("temp -" + duration); }
            @Override public ControlResponse onTemperatureMaximum() { return ok("temp max"); }
            @Override public ControlResponse onTemperatureMinimum() { return ok("temp min"); }
        });
        SystemCallbackInterface host = daemon.system.callback("system.airConditioner");
        // The module name "air_conditioner" routes a generic module open to onAirConditionerOpen.
        assertEquals("on", host.onModuleOpen("air_conditioner").getStringExtra());
        // Action "PLUS" with the text "2" is parsed to the int 2 and sent to onWindRaise.
        assertEquals("wind +2", host.onAirConditionerWindSet("PLUS", "2").getStringExtra());
        // The value "MAX" with "SET" selects onWindMaximum, not onWindSet.
        assertEquals("wind max", host.onAirConditionerWindSet("SET", "MAX").getStringExtra());
        // A value that is not a number, "warm", reaches onTemperatureSet as 0.
        assertEquals("temp 0", host.onAirConditionerTemperatureSet("SET", "warm").getStringExtra());
        // Lowercase "set" is not matched as an action, so the action comparison is case-sensitive.
        assertEquals(NONSUPPORT, host.onAirConditionerTemperatureSet("set", "26").getStringExtra());
        assertEquals("cool", host.onAirConditionerModeSet("cool").getStringExtra());

        system.setCarWindowControlCallback(new CarWindowControlCallback() {
            @Override public ControlResponse onWindowOpen(String module) { return ok("open " + module); }
            @Override public ControlResponse onWindowClose(String module) { return ok("close " + module); }
        });
        // The window module name is passed through unchanged to onWindowClose.
        assertEquals("close window_left_front", host.onModuleClose("window_left_front").getStringExtra());

        system.setChairHotControlCallback(new SimpleChairHotControlCallback() {
            @Override public ControlResponse onChairHotOpen(String module) { return ok("open " + module); }
            @Override public ControlResponse onChairHotClose(String module) { return ok("close " + module); }
            @Override public ControlResponse onTemperatureSet(String chair, int temperature) { return ok(chair + " " + temperature); }
            @Override public ControlResponse onTemperatureRaise(String chair, int duration) { return ok(chair + " +" + duration); }
            @Override public ControlResponse onTemperatureLower(String chair, int duration) { return ok(chair + " -" + duration); }
            @Override public ControlResponse onTemperatureMaximum(String chair) { return ok(chair + " max"); }
            @Override public ControlResponse onTemperatureMinimum(String chair) { return ok(chair + " min"); }
        });
        assertEquals("open chair_hot_driver", host.onModuleOpen("chair_hot_driver").getStringExtra());
        // The mixed-case value "Min" still selects the minimum, unlike the lowercase action above;
        // the chair name is passed as the first argument.
        assertEquals("driver min", host.onChairTemperatureSet("SET", "Min", "driver").getStringExtra());
        // "PLUS" with "1" for the rear chair becomes onTemperatureRaise("rear", 1).
        assertEquals("rear +1", host.onChairTemperatureSet("PLUS", "1", "rear").getStringExtra());

        system.setRadioControlCallback(new RadioControlCallback() {
            @Override public ControlResponse onRadioOpen() { return ok("radio on"); }
            @Override public ControlResponse onRadioClose() { return ok("radio off"); }
            @Override public ControlResponse onFmFrequencySet(float frequency) { return ok("fm " + frequency); }
            @Override public ControlResponse onAmFrequencySet(float frequency) { return ok("am " + frequency); }
            @Override public ControlResponse onRadioNext() { return ok("next"); }
            @Override public ControlResponse onRadioPrevious() { return ok("previous"); }
            @Override public ControlResponse onRadioSearch() { return ok("search"); }
        });
        assertEquals("radio on", host.onModuleOpen("radio_fm").getStringExtra());
        // Closing "radio_fm" is answered with NONSUPPORT even though onRadioClose is implemented.
        assertEquals(NONSUPPORT, host.onModuleClose("radio_fm").getStringExtra());
        // Band "am" goes to onAmFrequencySet; the float 603 prints as "603.0".
        assertEquals("am 603.0", host.onRadioFrequencySet("am", 603f).getStringExtra());
        // The uppercase band "AM" is routed to the FM callback.
        assertEquals("fm 97.5", host.onRadioFrequencySet("AM", 97.5f).getStringExtra());
        // RadioControlCallback has no collection method, so this request does not report success.
        assertFalse(host.onRadioCollectionSet(true).isSuccess());
        assertEquals("search", host.onRadioSearch().getStringExtra());
    }

    @Test
    public void audioFocusIsAskedForTheHostAndItsChangesGoBack() throws Exception {
        final List<Integer> changes = new ArrayList<>();
        // Stands in for the host's own focus listener and records every focus change delivered to
        // it.
        AudioFocusCallbackInterface hostListener = new AudioFocusCallbackInterface.Stub() {
            @Override
            public void onAudioFocusChange(int focusChange) {
                changes.add(focusChange);
            }
        };
        final AudioManager audio = (AudioManager) app.getSystemService(Context.AUDIO_SERVICE);
        system.setAudioFocusControlCallback(audioFocus(audio));
        SystemCallbackInterface host = daemon.system.callback("system.audio");
        // The host's request goes through the app callback to AudioManager.requestAudioFocus, and
        // the shadow grants it.
        assertEquals(AudioManager.AUDIOFOCUS_REQUEST_GRANTED,
                host.onAudioFocusRequest(hostListener, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN));
        // The listener AudioManager received is the SDK's local one; firing LOSS on it forwards
        // the change to the host listener.
        shadowOf(audio).getLastAudioFocusRequest().listener.onAudioFocusChange(AudioManager.AUDIOFOCUS_LOSS);
        assertEquals(Collections.singletonList(AudioManager.AUDIOFOCUS_LOSS), changes);
        assertEquals(AudioManager.AUDIOFOCUS_REQUEST_GRANTED, host.onAudioFocusAbandon(hostListener));
        // The abandon call hands AudioManager the same local listener that was used for the
        // request, so the host listener keeps one local counterpart.
        assertSame(shadowOf(audio).getLastAudioFocusRequest().listener, shadowOf(audio).getLastAbandonedAudioFocusListener());

        system.setAudioFocusControlCallback(null);
        // With no app callback the host's request is answered with AUDIOFOCUS_NONE.
        assertEquals(AudioManager.AUDIOFOCUS_NONE, host.onAudioFocusRequest(hostListener, AudioManager.STREAM_MUSIC, 1));
    }

    @Test
    public void audioFocusAndKeyListenersReachARestartedHost() throws Exception {
        final List<String> keys = new ArrayList<>();
        system.setOnKeyEventListener(keyListener(keys), new KeyEventStrategy());
        system.setAudioFocusControlCallback(audioFocus((AudioManager) app.getSystemService(Context.AUDIO_SERVICE)));
        // A new server is registered as the "system" accessor before the reboot, so the
        // reconnecting SDK talks to it instead of the daemon's server.
        SystemServer restarted = new SystemServer();
        AccessorBinderPoolService.addAccessor("system", restarted);
        try {
            DuiHawk.getInstance().notifyRebooted();
            TestHost.awaitReady();
            // The audio focus callback was registered again on the new server after the reboot.
            assertNotNull(restarted.callback("system.audio"));
            MmiKeyEvent back = new MmiKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
            assertTrue(restarted.dispatchKeyEvent(new KeyEventInfo(back), app.getPackageName()));
            // KEYCODE_BACK is 4, so the re-registered key listener records "down 4".
            assertEquals(Collections.singletonList("down 4"), keys);
        } finally {
            // The daemon's original server is put back and the SDK reconnected, so the host is
            // left as setUp built it.
            AccessorBinderPoolService.addAccessor("system", daemon.system);
            DuiHawk.getInstance().notifyRebooted();
            TestHost.awaitReady();
        }
    }

    @Test
    public void presetAnswersRunningTasksAndLogLevel() throws Exception {
        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
        task.numActivities = 2;
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(Collections.singletonList(task));
        SystemCallbackInterface preset = daemon.system.callback("system.preset");
        // The shadowed ActivityManager holds one task, so the host gets a single entry with
        // numActivities 2.
        assertEquals(2, preset.onRunningTasksGet(5).get(0).numActivities);

        // After the level is set to ERROR, a warning is not printed but an error is.
        assertTrue(preset.onLogLevelUpdate(LogLevel.ERROR));
        try {
            AILog.w("Preset", "warning below error");
            AILog.e("Preset", "error shown");
            List<String> printed = new ArrayList<>();
            for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
                printed.add(item.msg);
            }
            assertTrue(printed.contains("error shown"));
            assertFalse(printed.contains("warning below error"));
        } finally {
            // The level is changed again in finally, so the ERROR threshold does not stay in force
            // if an assertion fails.
            preset.onLogLevelUpdate(Integer.MIN_VALUE);
        }
    }

    private static ControlResponse ok(String extra) {
        return ControlResponse.response(extra);
    }

    /**
     * Records each down and up as "down <code>" or "up <code>". onKeyDown returns add's true
     * result, so it consumes the event; onKeyUp returns the negation, false. Long press and
     * multiple are ignored.
     */
    private static OnKeyEventListener keyListener(final List<String> keys) {
        return new OnKeyEventListener() {
            @Override public boolean onKeyDown(int keyCode, MmiKeyEvent e) { return keys.add("down " + keyCode); }
            @Override public boolean onKeyUp(int keyCode, MmiKeyEvent e) { return !keys.add("up " + keyCode); }
            @Override public boolean onKeyLongPress(int keyCode, MmiKeyEvent e) { return false; }
            @Override public boolean onKeyMultiple(int keyCode, int count, MmiKeyEvent e) { return false; }
        };
    }

    /**
     * Asks the AudioManager for the host, as an app would.
     */
    private static AudioFocusControlCallback audioFocus(final AudioManager audio) {
        return new AudioFocusControlCallback() {
            @Override
            public int onAudioFocusRequest(AudioManager.OnAudioFocusChangeListener l, int streamType, int gainType) {
                return audio.requestAudioFocus(l, streamType, gainType);
            }

            @Override
            public int onAudioFocusAbandon(AudioManager.OnAudioFocusChangeListener l) {
                return audio.abandonAudioFocus(l);
            }
        };
    }
}
