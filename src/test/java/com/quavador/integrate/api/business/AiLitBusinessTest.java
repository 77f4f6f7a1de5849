/*
 * Tests the business SDK's media, banner and account managers against the test host's daemon. Each
 * test starts the host, initializes the context and business SDKs and waits for ready. It then
 * drives a manager and reads the effect from the daemon's recorders, or has the daemon call back
 * and reads what the callbacks appended to the shared calls list. The media tests also show that
 * control and audio focus share one host-side callback: releasing one keeps the other until both
 * are gone.
 */
package com.quavador.integrate.api.business;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.media.AudioManager;
import android.os.Looper;

import com.quavador.integrate.api.AiLitContext;
import com.quavador.integrate.api.business.account.AiAccountManager;
import com.quavador.integrate.api.business.account.UserInfo;
import com.quavador.integrate.api.business.account.callback.AccountCallback;
import com.quavador.integrate.api.business.banner.AiBannerManager;
import com.quavador.integrate.api.business.banner.callback.OnKeyChangedListener;
import com.quavador.integrate.api.business.media.AiMediaManager;
import com.quavador.integrate.api.business.media.EmptyMediaCallback;
import com.quavador.integrate.api.business.media.callback.MediaFocusInterface;
import com.quavador.integrate.api.business.media.callback.MediaPlayControlCallback;
import com.quavador.integrate.contract.business.media.MediaAudioFocusInterface;
import com.quavador.integrate.contract.business.media.MediaCallbackInterface;
import com.quavador.integrate.contract.business.media.MusicSearchKey;
import com.quavador.integrate.contract.business.media.RadioSearchKey;
import com.quavador.integrate.contract.business.media.adapter.MusicSearchKeyAdapter;
import com.quavador.integrate.contract.business.media.adapter.RadioSearchKeyAdapter;
import com.quavador.integrate.contract.system.ControlResponse;
import com.quavador.lyra.daemon.LyraDaemon;
import com.quavador.lyra.daemon.TestHost;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AiLitBusinessTest {
    /**
     * The text a control response carries when the callback does not handle the command.
     */
    private static final String NONSUPPORT = ControlResponse.NONSUPPORT_TEXT;
    private Application app;
    private LyraDaemon daemon;
    /**
     * Shared by the callback helpers below; JUnit builds a new test instance, and so an empty
     * list, for each test.
     */
    private final List<String> calls = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // The host must be started before the SDKs initialize, and awaitReady must come last, so
        // each test begins with the engine up.
        daemon = TestHost.start(app);
        AiLitContext.initialize(app);
        AiLitBusiness.initialize(app);
        TestHost.awaitReady();
    }

    @Test
    public void mediaControlReachesTheCallbackOrTheEmptyOne() throws Exception {
        AiMediaManager media = AiLitBusiness.getMediaManager();
        // The index is taken before gainControl so the assertion reads the request that this call
        // added. For a play-control callback that request is 2.
        int before = daemon.media.getControlRequests().size();
        assertTrue(media.gainControl(new PlayControl()));
        assertEquals(Integer.valueOf(2), daemon.media.getControlRequests().get(before));
        // The host-side handle to the callback the SDK registered under "media"; the host's
        // commands go through it to PlayControl.
        MediaCallbackInterface host = daemon.media.callback("media");
        assertEquals("next", host.onNext().getStringExtra());
        assertEquals("single", host.onPlayModeSet("single").getStringExtra());
        // "single" maps to onSinglePlayModeSet, which answers "single"; "loop" maps to no mode and
        // gets the unsupported text.
        assertEquals(NONSUPPORT, host.onPlayModeSet("loop").getStringExtra());
        // The JSON is parsed into a MusicSearchKey, and PlayControl joins singer and song as
        // "Jay/Sunny". Plain "Sunny" is not parsed and gets the unsupported text.
        assertEquals("Jay/Sunny", host.onMusicPlay("{\"singerName\":\"Jay\",\"songName\":\"Sunny\"}").getStringExtra());
        assertEquals(NONSUPPORT, host.onMusicPlay("Sunny").getStringExtra());
        assertEquals("news", host.onNetFmPlay("{\"program\":\"news\"}").getStringExtra());

        // The handle fetched above now answers for the empty callback, so it forwards to whichever
        // callback is current rather than to PlayControl.
        assertTrue(media.gainControl(new EmptyMediaCallback()));
        assertTrue(daemon.media.isControlGained());
        assertEquals(NONSUPPORT, host.onNext().getStringExtra());
        // A null callback releases control: the call returns false and the daemon no longer counts
        // control as gained.
        assertFalse(media.gainControl(null));
        assertFalse(daemon.media.isControlGained());

        assertTrue(media.onMediaLaunchAndPlay("music", "com.music"));
        assertTrue(media.exitMedia("music", "com.music"));
        // A second exit for the same app and package returns false, since the first one already
        // ended it.
        assertFalse(media.exitMedia("music", "com.music"));
    }

    @Test
    public void searchKeysKeepFrequencyStationAndPlayListThroughTheirAdapters() throws Exception {
        // The adapter reads the keys fmFrequency, amFrequency, localfmName, searchType and radio
        // into the matching getters.
        RadioSearchKey radio = new RadioSearchKeyAdapter().deserialize(new JSONObject("{\"fmFrequency\":\"97.4\","
                + "\"amFrequency\":\"639\",\"localfmName\":\"traffic\",\"searchType\":\"name\",\"radio\":\"city\"}"));
        assertEquals("97.4 639 traffic name city", radio.getFmFrequency() + " " + radio.getAmFrequency() + " "
                + radio.getLocalfmName() + " " + radio.getSearchType() + " " + radio.getRadio());

        RadioSearchKey station = new RadioSearchKey();
        station.setFmFrequency("101.8");
        station.setRadio("music");
        // Serializing writes only the set fields under the same keys that deserialize reads.
        JSONObject sent = new RadioSearchKeyAdapter().serialize(station);
        assertEquals("101.8 music", sent.optString("fmFrequency") + " " + sent.optString("radio"));

        MusicSearchKey music = new MusicSearchKey();
        music.setPlayList("favourites");
        assertEquals("favourites", new MusicSearchKeyAdapter().serialize(music).optString("playList"));
    }

    @Test
    public void mediaAudioFocusIsAskedForTheHostAndItsChangesGoBack() throws Exception {
        // Uses the shadowed AudioManager so the focus request is recorded and its listener can be
        // fired below.
        final AudioManager audio = (AudioManager) app.getSystemService(Context.AUDIO_SERVICE);
        AiMediaManager media = AiLitBusiness.getMediaManager();
        assertTrue(media.gainAudioFocus(new MediaFocusInterface() {
            @Override
            public int onAudioFocusRequest(AudioManager.OnAudioFocusChangeListener l, int streamType, int durationHint) {
                return audio.requestAudioFocus(l, streamType, durationHint);
            }

            @Override
            public int onAudioFocusAbandon(AudioManager.OnAudioFocusChangeListener l) {
                return audio.abandonAudioFocus(l);
            }
        }));
        List<Integer> requests = daemon.media.getControlRequests();
        // Gaining audio focus records 100 as the latest control request.
        assertEquals(Integer.valueOf(100), requests.get(requests.size() - 1));
        final List<Integer> changes = new ArrayList<>();
        // Stands for the host's own focus listener, as a binder stub that records each change it
        // receives.
        MediaAudioFocusInterface hostListener = new MediaAudioFocusInterface.Stub() {
            @Override
            public void onAudioFocusChange(int focusChange) {
                changes.add(focusChange);
            }
        };
        MediaCallbackInterface host = daemon.media.callback("media");
        // The host asks through the callback. The SDK hands its own change listener to the
        // MediaFocusInterface, which asks the AudioManager and passes back its result.
        assertEquals(AudioManager.AUDIOFOCUS_REQUEST_GRANTED,
                host.onAudioFocusRequest(hostListener, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN));
        // Fires the listener the AudioManager was given; the change must come back to the host's
        // listener unchanged.
        shadowOf(audio).getLastAudioFocusRequest().listener.onAudioFocusChange(AudioManager.AUDIOFOCUS_LOSS_TRANSIENT);
        assertEquals(Collections.singletonList(AudioManager.AUDIOFOCUS_LOSS_TRANSIENT), changes);
        assertEquals(AudioManager.AUDIOFOCUS_REQUEST_GRANTED, host.onAudioFocusAbandon(hostListener));

        media.gainAudioFocus(null);
        // With focus released by null, a host request answers 0 instead of reaching the
        // AudioManager.
        assertEquals(0, host.onAudioFocusRequest(hostListener, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN));
    }

    @Test
    public void releasingControlOrFocusLeavesTheOtherOnTheSharedCallback() throws Exception {
        AiMediaManager media = AiLitBusiness.getMediaManager();
        MediaFocusInterface focus = new MediaFocusInterface() {
            @Override
            public int onAudioFocusRequest(AudioManager.OnAudioFocusChangeListener l, int streamType, int durationHint) {
                return AudioManager.AUDIOFOCUS_REQUEST_GRANTED;
            }

            @Override
            public int onAudioFocusAbandon(AudioManager.OnAudioFocusChangeListener l) {
                return AudioManager.AUDIOFOCUS_REQUEST_GRANTED;
            }
        };
        MediaAudioFocusInterface hostListener = new MediaAudioFocusInterface.Stub() {
            @Override
            public void onAudioFocusChange(int focusChange) {
            }
        };
        assertTrue(media.gainControl(new PlayControl()));
        media.gainAudioFocus(focus);
        // Releasing focus keeps control on the shared callback, so onPlay still reaches
        // PlayControl.
        media.gainAudioFocus(null);
        assertEquals("play", daemon.media.callback("media").onPlay().getStringExtra());

        media.gainAudioFocus(focus);
        // Releasing control keeps focus: the daemon no longer has control, yet a focus request is
        // still granted.
        media.gainControl(null);
        assertFalse(daemon.media.isControlGained());
        assertEquals(AudioManager.AUDIOFOCUS_REQUEST_GRANTED, daemon.media.callback("media")
                .onAudioFocusRequest(hostListener, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN));
        media.gainAudioFocus(null);
        // With both released, no callback is left under "media".
        assertNull(daemon.media.callback("media"));
    }

    @Test
    public void bannerTasksAndKeyChanges() throws Exception {
        AiBannerManager banner = AiLitBusiness.getBannerManager();
        String task = "{\"id\":7,\"title\":\"rain ahead\"}";
        // The task is kept under the id in its JSON (7) and queried back as the same text. A
        // second delete of 7 returns false.
        assertTrue(banner.addTaskEvent(task));
        assertEquals(task, banner.queryTaskEvent(7));
        assertTrue(banner.deleteTaskEvent(7));
        assertNull(banner.queryTaskEvent(7));
        assertFalse(banner.deleteTaskEvent(7));
        assertTrue(banner.setThirdSelfFeedback(true));
        assertTrue(daemon.banner.isThirdSelfFeedback());

        // Only the two subscribed keys reach the listener, so the change to "banner.other" is
        // dropped. The first change of a key reports null as its old value.
        banner.subscribeKeyChange(new OnKeyChangedListener() {
            @Override
            public void onKeyChanged(String changedKey, String oldValue, String newValue) {
                calls.add(changedKey + ":" + oldValue + ">" + newValue);
            }
        }, "banner.weather", "banner.tip");
        daemon.banner.changeKey("banner.weather", "rain");
        daemon.banner.changeKey("banner.other", "x");
        daemon.banner.changeKey("banner.weather", "sun");
        assertEquals(Arrays.asList("banner.weather:null>rain", "banner.weather:rain>sun"), calls);
    }

    @Test
    public void voiceprintRequestsReachTheHostAndItsAnswersReachEveryAccountCallback() throws Exception {
        AiAccountManager account = AiAccountManager.getInstance();
        // Both callbacks stay registered on the instance returned by getInstance; each host event
        // must reach both.
        account.addOrDelAccountListener(accountCallback("a"), true);
        account.addOrDelAccountListener(accountCallback("b"), true);
        // Requests recorded before this test are skipped by starting from this index.
        int before = daemon.account.getVoiceprintRequests().size();
        account.register("u1", "hello lyra");
        account.use("u1", "hello lyra");
        account.catchWakeup(true);
        account.stop();
        account.stopRegister();
        account.unRegister("u1", "hello lyra");
        List<String> requests = daemon.account.getVoiceprintRequests();
        // Each call reaches the host as one request text: the verb, then the user and the phrase
        // where given, in call order.
        assertEquals(Arrays.asList("register u1 hello lyra", "use u1 hello lyra", "catch.wakeup true", "stop",
                "stopRegister", "unRegister u1 hello lyra"), requests.subList(before, requests.size()));
        // The login mode is stored under the phone number passed.
        account.setVprintLoginMode("13800000001", true);
        assertEquals(Boolean.TRUE, daemon.account.getVprintLoginMode("13800000001"));

        daemon.account.sendState("recording");
        daemon.account.sendError("too noisy");
        daemon.account.sendResults("u1");
        // Each event goes to "a" then "b", the order they were added, before the next event is
        // delivered.
        assertEquals(Arrays.asList("a state recording", "b state recording", "a error too noisy", "b error too noisy",
                "a results u1", "b results u1"), calls);
    }

    @Test
    public void listenersThatRemoveThemselvesLeaveTheOthersToHearTheAnswer() throws Exception {
        final AiAccountManager account = AiAccountManager.getInstance();
        // This callback is added first and removes itself while results are being delivered.
        // "other", added after it, must still hear the same answer.
        account.addOrDelAccountListener(new AccountCallback() {
            @Override public void onState(String state) { }
            @Override public void onError(String error) { }
            @Override public void onResults(String results) { account.addOrDelAccountListener(this, false); }
        }, true);
        AccountCallback other = accountCallback("other");
        account.addOrDelAccountListener(other, true);
        daemon.account.sendResults("u2");
        // Removing "other" keeps it from recording answers once this test ends.
        account.addOrDelAccountListener(other, false);

        account.addOrDelLoginCb(new AiAccountManager.LoginCallBack() {
            @Override public void onFailure(int errCode, String msg) { }
            @Override public void onSuccess(String msg) { account.addOrDelLoginCb(this, false); }
        }, true);
        AiAccountManager.LoginCallBack login = new AiAccountManager.LoginCallBack() {
            @Override public void onFailure(int errCode, String msg) { calls.add("login failed " + errCode); }
            @Override public void onSuccess(String msg) { calls.add("login " + msg); }
        };
        account.addOrDelLoginCb(login, true);
        // An event with cmd LoginCallBack and ret true reaches login callbacks as onSuccess with
        // msg. It is delivered through the main looper, hence the idle before the check.
        daemon.account.sendEvent("{\"cmd\":\"LoginCallBack\",\"ret\":true,\"msg\":\"13800000003\"}");
        shadowOf(Looper.getMainLooper()).idle();
        account.addOrDelLoginCb(login, false);
        assertEquals(Arrays.asList("other results u2", "login 13800000003"), calls);
    }

    @Test
    public void usersAndLoginAnsweredFromTheHostsUsers() throws Exception {
        AiAccountManager account = AiAccountManager.getInstance();
        String phone = "13800000002";
        UserInfo tom = new UserInfo("Tom", phone, "blue", true, "lucy", "pw1");
        assertTrue(account.addUser(tom));
        // Adding the same user a second time returns false.
        assertFalse(account.addUser(tom));
        tom.nickName = "Tommy";
        // The update finds the user by the phone number it already has and stores the changed
        // nickname.
        assertTrue(account.updataUser(tom));
        assertEquals("Tommy", find(account.getUserList(), phone).nickName);

        account.addOrDelLoginCb(new AiAccountManager.LoginCallBack() {
            @Override public void onFailure(int errCode, String msg) { calls.add("login failed " + errCode); }
            @Override public void onSuccess(String msg) { calls.add("login " + msg); }
        }, true);
        account.addOrDelPasswordCb(new AiAccountManager.PasswordCallBack() {
            @Override public void onFailure(int errCode, String msg) { calls.add("password failed " + errCode); }
            @Override public void onSuccess(String msg) { calls.add("password " + msg); }
        }, true);
        account.addOrDelVerifyCodeCb(new AiAccountManager.VerifyCodeCallBack() {
            @Override public void onFailure(String msg) { calls.add("code failed"); }
            @Override public void onSuccess(String msg) { calls.add("code " + msg); }
        }, true);
        account.registerUserSwitchListener(new AiAccountManager.IUserSwitchListener() {
            @Override public void onSwitch(UserInfo user) { calls.add("switch " + user.nickName + " " + user.autoSkin); }
        });
        // Trace: the first password login fails with 401 because no password is set yet. Setting
        // it for the phone succeeds with the phone number, while an unknown number fails with 404.
        // The second login then succeeds and the switch listener gets the updated user. Idle runs
        // the callbacks posted to the main looper.
        account.loginByPwd(phone, "pw0");
        account.setPassword(new AiAccountManager.UserSetPassword(phone, "pw0"));
        account.setPassword(new AiAccountManager.UserSetPassword("10000", "pw0"));
        account.loginByPwd(phone, "pw0");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList("login failed 401", "password " + phone, "password failed 404", "login " + phone,
                "switch Tommy true"), calls);
        assertEquals("Tommy", account.getCurrentUser().nickName);
        // Logging off succeeds once; with nobody logged in, a second call returns false.
        assertTrue(account.loginOff());
        assertFalse(account.loginOff());

        calls.clear();
        account.getVerifyCode(new AiAccountManager.ReqVerifyCode(phone));
        // A wrong code fails with 401. The code the daemon issued for the phone logs in and
        // switches the user again.
        account.loginBySmsCode(new AiAccountManager.SmsCodeBean(phone, "000"));
        account.loginBySmsCode(new AiAccountManager.SmsCodeBean(phone, daemon.account.getVerifyCode(phone)));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList("code " + phone, "login failed 401", "login " + phone, "switch Tommy true"), calls);

        assertTrue(account.delUser(tom));
        assertNull(find(account.getUserList(), phone));
        // Deleting the logged-in user leaves a current user with an empty phone number rather than
        // null.
        assertEquals("", account.getCurrentUser().phoneNum);
    }

    /**
     * Each callback appends its name, the event kind and the value to calls.
     */
    private AccountCallback accountCallback(final String name) {
        return new AccountCallback() {
            @Override public void onState(String state) { calls.add(name + " state " + state); }
            @Override public void onError(String error) { calls.add(name + " error " + error); }
            @Override public void onResults(String results) { calls.add(name + " results " + results); }
        };
    }

    /**
     * Returns the first user whose phone matches, or null when none does.
     */
    private static UserInfo find(List<UserInfo> users, String phone) {
        for (UserInfo user : users) {
            if (phone.equals(user.phoneNum)) {
                return user;
            }
        }
        return null;
    }

    private static ControlResponse ok(String extra) {
        return ControlResponse.response(extra);
    }

    /**
     * Answers each command with its own fixed text, or with the fields of its search key, and
     * always reports itself playing and able to play.
     */
    private static class PlayControl extends MediaPlayControlCallback {
        @Override public ControlResponse onMusicOpen() { return ok("music open"); }
        @Override public ControlResponse onMusicExit() { return ok("music exit"); }
        @Override public ControlResponse onNetFmOpen() { return ok("fm open"); }
        @Override public ControlResponse onNetFmExit() { return ok("fm exit"); }
        @Override public ControlResponse onAppOpen(String appFlag, String pkg) { return ok("open " + pkg); }
        @Override public ControlResponse onAppExit(String appFlag, String pkg) { return ok("exit " + pkg); }
        @Override public boolean isPlaying() { return true; }
        @Override public boolean isCanPlay() { return true; }
        @Override public ControlResponse onPlay() { return ok("play"); }
        @Override public ControlResponse onPause() { return ok("pause"); }
        @Override public ControlResponse onPrevious() { return ok("previous"); }
        @Override public ControlResponse onNext() { return ok("next"); }
        @Override public ControlResponse onRandom() { return ok("random"); }
        @Override public ControlResponse onCollect() { return ok("collect"); }
        @Override public ControlResponse onUnCollect() { return ok("uncollect"); }
        @Override public ControlResponse onPlayModeRandom() { return ok("mode random"); }
        @Override public ControlResponse onCirclePlayModeSet() { return ok("circle"); }
        @Override public ControlResponse onSinglePlayModeSet() { return ok("single"); }
        @Override public ControlResponse onRandomPlayModeSet() { return ok("random"); }
        @Override public ControlResponse onOrderPlayModeSet() { return ok("order"); }
        @Override public ControlResponse onMusicPlay(MusicSearchKey key) { return ok(key.getSingerName() + "/" + key.getSongName()); }
        @Override public ControlResponse onNetFmPlay(RadioSearchKey key) { return ok(key.getProgram()); }
        @Override public ControlResponse onLocalFilePlay(String filePath) { return ok(filePath); }
        @Override public ControlResponse onListPlay(String appName, String listFlag) { return ok(listFlag); }
    }
}
