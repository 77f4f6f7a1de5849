/*
 * Robolectric launches the repairman app's main activity and drives each list screen. The tests
 * click buttons, run the main looper, and wait for the background threads that record or play.
 * They then check the text shown, the files written and the shadow players' states. Shadow
 * settings and the microphone source are static, so setUp resets them before every test. tearDown
 * destroys the activity and deletes what a test put on /sdcard. The helpers at the end cover the
 * shared steps: launching, opening a row, clicking, polling for up to ten seconds, and recording
 * one checked file.
 */
package com.quavador.aios.eng;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Fragment;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.media.AudioRecord;
import android.media.AudioTrack;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.quavador.aios.eng.fragment.ItemDefaultPcmRecord;
import com.quavador.aios.eng.fragment.ItemDistinguishRecord;
import com.quavador.aios.eng.view.VUMeter;
import com.quavador.dui.BusClient;
import com.quavador.integrate.contract.internal.binder.BinderPoolHolder;
import com.quavador.lyra.daemon.TestHost;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import org.apache.commons.io.FileUtils;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowAudioTrack;
import org.robolectric.shadows.ShadowCanvas;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaRecorder;
import org.robolectric.shadows.ShadowToast;

/**
 * The repairman app's jobs, through the app as Android launches it, with the host stand-ins. The
 * microphone is played by Robolectric's AudioRecord/MediaRecorder shadows, the speaker by its
 * AudioTrack/MediaPlayer shadows. The fixed paths the app reads ({@code /sdcard/test},
 * {@code /sdcard/etc/lyra/repairman.json}) are written on this machine and removed afterwards.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = RepairmanAppTest.ShadowPeakMediaRecorder.class)
public class RepairmanAppTest {

    /** MediaRecorder whose peak reading, like the device's, is used up by each getMaxAmplitude. */
    @Implements(MediaRecorder.class)
    public static class ShadowPeakMediaRecorder extends ShadowMediaRecorder {
        /**
         * Static, so the test thread can set it and the app's recorder reads it. Volatile so a
         * value written by the test is seen by whichever thread calls getMaxAmplitude.
         */
        static volatile int peak;
        /**
         * When true, prepare throws, and the default-record screen must then show a failed
         * recording.
         */
        static volatile boolean refuse;

        @Implementation
        protected int getMaxAmplitude() {
            // Read, then cleared. A second call with no new peak returns 0. For example, with peak
            // 24000, the first call gives 24000 and the next gives 0.
            int p = peak;
            peak = 0;
            return p;
        }

        @Override
        @Implementation
        protected void prepare() {
            // Thrown before super.prepare, so the recorder never reaches its prepared state.
            if (refuse) {
                throw new IllegalStateException("refused");
            }
            super.prepare();
        }
    }

    /**
     * A fixed path that the app reads. It may not exist on this machine, so sdcard() creates it
     * and records whether it did.
     */
    private static final File SDCARD = new File("/sdcard");
    /**
     * True only if this test created /sdcard. tearDown deletes the whole directory only in that
     * case.
     */
    private boolean sdcardMade;
    /**
     * Every file handed out by sdcard(). Each is deleted in tearDown even when /sdcard already
     * existed.
     */
    private final List<File> sdcardFiles = new ArrayList<>();

    private ActivityController<MainActivity> controller;
    private MainActivity activity;
    /**
     * Every byte the microphone source has given, in order. It is locked on itself because the app
     * reads the microphone from its own threads while the test thread reads this.
     */
    private final ByteArrayOutputStream micOut = new ByteArrayOutputStream();

    @Before
    public void setUp() throws Exception {
        // Shadow statics outlive a test, so both recorder switches start cleared.
        ShadowPeakMediaRecorder.peak = 0;
        ShadowPeakMediaRecorder.refuse = false;
        // Every media source acts as a 300 ms clip with no preparation delay. A second of looper
        // time therefore plays any clip to its end.
        ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(300, 0));
        // The microphone: 0,1,2,... bytes at about real-time pace.
        ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
            @Override
            public int readInByteArray(byte[] buf, int off, int size, boolean blocking) {
                // Locked so the size used for each byte and the bytes kept always agree, even when
                // record() reads the buffer at the same moment.
                synchronized (micOut) {
                    for (int i = 0; i < size; i++) {
                        // Each byte is the count of bytes given so far, truncated to a byte, so
                        // the stream runs 0,1,...,255,0,... For example, the byte at index 300 is
                        // 44, because 300 − 256 = 44. Any stretch of the stream rises by one per
                        // byte.
                        buf[off + i] = (byte) micOut.size();
                        micOut.write(buf[off + i]);
                    }
                }
                // The pause keeps reads close to real time, so a file grows steadily instead of
                // filling in one go.
                sleep(10);
                // Always reports a full read of the requested size.
                return size;
            }
        });
    }

    @After
    public void tearDown() throws IOException {
        // Null when a test failed before launching. Otherwise the activity goes through pause,
        // stop and destroy, so its teardown callbacks run before files are removed.
        if (controller != null) {
            controller.pause().stop().destroy();
        }
        // Runs whatever those callbacks posted to the main looper.
        idle();
        for (File file : sdcardFiles) {
            file.delete();
        }
        if (sdcardMade) {
            FileUtils.deleteDirectory(SDCARD);
        }
    }

    @Test
    public void launchListsSevenScreensOpensFirstAndAsksPermissions() throws Exception {
        launch();
        ListView list = (ListView) view(R.id.item_list);
        // Seven rows. The row at position 6 shows id 7, so each shown id is its position plus one.
        assertEquals(7, list.getAdapter().getCount());
        View row = list.getAdapter().getView(6, null, list);
        assertEquals("7", ((TextView) row.findViewById(R.id.id_text)).getText().toString());
        assertEquals(activity.getString(R.string.item_wav_rec), ((TextView) row.findViewById(R.id.content)).getText().toString());
        // Launch shows the first row's screen without any click.
        assertTrue(shown() instanceof ItemDistinguishRecord);

        // Both permissions are asked for in one request, with request code 123.
        ShadowActivity.PermissionsRequest asked = shadowOf(activity).getLastRequestedPermission();
        assertEquals(123, asked.requestCode);
        assertEquals(Arrays.asList(Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE),
                Arrays.asList(asked.requestedPermissions));
        // A refusal asks again.
        shadowOf(activity.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE, true);
        // One grant and one denial with a rationale due. The activity asks again, so the last
        // request is a new object.
        activity.onRequestPermissionsResult(123, asked.requestedPermissions,
                new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_DENIED});
        assertNotSame(asked, shadowOf(activity).getLastRequestedPermission());
    }

    @Test
    public void tappingARowShowsItsScreenAndTheShownRowKeepsIt() throws Exception {
        launch();
        // Opening the row that is already shown must leave the same fragment instance in place,
        // not a new one.
        open(1);
        Fragment pcm = shown();
        assertTrue(pcm instanceof ItemDefaultPcmRecord);
        open(1);
        assertSame(pcm, shown());
    }

    /** In a sandbox of its own (a package list no other test uses): the host starts after the app. */
    @Test
    @Config(instrumentedPackages = "com.quavador.aios.eng.coldstart")
    public void distinguishJoinsTheHostBusOnceReadyAndRecordsItsTopics() throws Exception {
        // The app starts with no host present. The start click still shows the channel line at
        // once.
        launchApp();
        click(R.id.btn_start);
        assertTrue(info().contains("通道数：1 单声道"));
        // The host arrives after the app. hostReady advances the looper 5 s, so the app's repeated
        // bind finds it.
        hostReady();
        waitFor(() -> info().contains("BaseNode start:0") && info().contains("开始录音."));
        // The bus address comes from the binder pool the app joined, so a publish there reaches
        // the app's subscriptions.
        String bus = BinderPoolHolder.getInstance().getBusServiceAddress();
        BusClient.publish(bus, "sys.dialog.start", "{}".getBytes());
        waitFor(() -> info().contains("对话开始"));
        busRecording(bus, "mono");
    }

    @Test
    public void wakeupTestRestartsItsNodeOnTheBusAndRecordsItsTopics() throws Exception {
        launch();
        // Row 5 is the wake-up test screen. Its scan button must be pressed before recording
        // starts.
        open(5);
        click(R.id.btn_start);
        assertTrue(info().contains("通道数：1 单声道"));
        click(R.id.btn_scan);
        waitFor(() -> info().contains("开始录音."));
        // Here the bus address comes from BusClient.startServer rather than from the binder pool.
        // The topic checks are the same as on the distinguish screen.
        busRecording(BusClient.startServer(), "mono");
    }

    @Test
    public void pcmRecordWritesMonoStereoAndCustomFilesPlaysAndClears() throws Exception {
        launch();
        open(1);
        EditText info = (EditText) view(R.id.tv_info);
        // Each record call also checks that the file holds an unbroken run of the microphone
        // stream.
        File mono = record(R.id.btn_mono_start, "mono", info);
        record(R.id.btn_stereo_start, "stereo", info);

        // Custom: source and channels are needed.
        ((EditText) view(R.id.audio_channel_edt)).setText("16");
        click(R.id.btn_input_start);
        assertEquals("自定义参数未填充.", ShadowToast.getTextOfLatestToast());
        assertTrue(view(R.id.btn_mono_start).isEnabled());
        ((EditText) view(R.id.audio_source_edt)).setText("1");
        // Channel 16 is AudioFormat.CHANNEL_IN_MONO, so the custom recording is named as mono.
        mono = record(R.id.btn_input_start, "mono", info);

        // Play streams the last file into an AudioTrack, and the label comes back at the end.
        AtomicInteger played = new AtomicInteger();
        // Counts bytes written to any AudioTrack. Playing the last file must write exactly its
        // length.
        ShadowAudioTrack.addAudioDataListener((track, data, format) -> played.addAndGet(data.length));
        view(R.id.btn_play).performClick();
        assertEquals(activity.getString(R.string.button_stop_record), text(R.id.btn_play));
        // Playback runs off the main thread, and the label returns to play once the whole file is
        // written.
        waitFor(() -> text(R.id.btn_play).equals(activity.getString(R.string.string_play)));
        assertEquals(mono.length(), played.get());
        // Stop while the track still plays: its end starts nothing again.
        AtomicInteger writes = new AtomicInteger();
        // Listeners add up, so every write now takes an extra 500 ms. This keeps the track busy
        // when stop is pressed.
        ShadowAudioTrack.addAudioDataListener((track, data, format) -> {
            writes.incrementAndGet();
            sleep(500);
        });
        click(R.id.btn_play);
        waitFor(() -> writes.get() == 1);
        // Stop comes during the first slow write. After a second more there must be no further
        // writes and the label must read play, showing that the end of that write started nothing
        // again.
        click(R.id.btn_play);
        sleep(1000);
        idle();
        assertEquals(1, writes.get());
        assertEquals(activity.getString(R.string.string_play), text(R.id.btn_play));

        // The scan-play button flips its label to stop while playing and back to the scan-test
        // text.
        click(R.id.btn_scanplay);
        assertEquals(activity.getString(R.string.button_stop_record), text(R.id.btn_scanplay));
        click(R.id.btn_scanplay);
        assertEquals(activity.getString(R.string.item_scan_test), text(R.id.btn_scanplay));

        // Clearing removes the folder that held the recordings.
        confirmClear(R.id.btn_clear);
        assertFalse(mono.getParentFile().exists());
        assertTrue(info.getText().toString().endsWith("已清空"));
    }

    /** A start pressed right after End, while the last read is still running, gets a recording of its own. */
    @Test
    public void pcmRecordStartedRightAfterEndRecordsItsOwnFile() throws Exception {
        launch();
        open(1);
        // Each started recording adds one info line, its file path, so line counts mark each
        // start.
        int lines = info().split("\n").length;
        click(R.id.btn_mono_start);
        waitFor(() -> info().split("\n").length == lines + 1);
        // End is pressed without running the looper, and stereo start follows at once. The
        // previous read may still be running when the new recording begins.
        assertTrue(view(R.id.btn_end).performClick());
        click(R.id.btn_stereo_start);
        waitFor(() -> info().split("\n").length == lines + 2);
        String[] all = info().split("\n");
        File stereo = new File(all[all.length - 1]);
        // The newest line must name a stereo file, and that file must grow on its own.
        assertTrue(stereo.getName().matches("stereo[-0-9]+\\.pcm"));
        waitFor(() -> stereo.length() >= 1024);
        click(R.id.btn_end);
    }

    @Test
    public void pcmRecordReportsAMicrophoneErrorAsAFailure() throws Exception {
        launch();
        open(1);
        // A microphone whose every read returns an error. The screen must show the failure text
        // and enable its start buttons again.
        ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
            @Override
            public int readInByteArray(byte[] buf, int off, int size, boolean blocking) {
                return AudioRecord.ERROR_INVALID_OPERATION;
            }
        });
        click(R.id.btn_mono_start);
        waitFor(() -> info().contains("录音失败"));
        assertTrue(view(R.id.btn_mono_start).isEnabled());
    }

    @Test
    public void scanTestPlaysAndStopsTheReferenceClip() throws Exception {
        launch();
        MediaPlayer[] created = new MediaPlayer[1];
        // Catches the player the screen creates, so its shadow state can be checked.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> created[0] = player);
        open(2);
        click(R.id.btn_play);
        assertEquals(ShadowMediaPlayer.State.STARTED, shadowOf(created[0]).getState());
        assertEquals(activity.getString(R.string.button_stop_record), text(R.id.btn_play));
        click(R.id.btn_play);
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(created[0]).getState());
        assertEquals(activity.getString(R.string.string_play), text(R.id.btn_play));
    }

    @Test
    public void defaultRecordStartsStopsDrivesTheMeterPlaysAndReportsFailure() throws Exception {
        launch();
        open(3);
        VUMeter meter = (VUMeter) view(R.id.uvMeter);
        // The needle tip's height at rest, taken from the last line drawn.
        float rest = needleTipY(meter);

        click(R.id.btn_mono);
        // A mono recording goes to an .amr file under aios-eng/mediarecord. The stereo button
        // stays disabled while it runs.
        assertTrue(text(R.id.txt_path).matches(".*/aios-eng/mediarecord/mono[-0-9]+\\.amr"));
        assertEquals(activity.getString(R.string.button_stop_record), text(R.id.btn_mono));
        assertFalse(view(R.id.btn_stereo).isEnabled());
        // With no looper step in between, a peak of 24000 must lift the needle more than 10 px
        // above rest on the next draw.
        ShadowPeakMediaRecorder.peak = 24000;
        assertTrue("needle rises with the level", needleTipY(meter) < rest - 10);
        shadowOf(meter).clearWasInvalidated();
        // 200 ms of main looper time must bring an invalidate, so the meter keeps redrawing while
        // recording.
        ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS);
        assertTrue("the meter redraws itself while recording", shadowOf(meter).wasInvalidated());

        click(R.id.btn_mono);
        assertEquals(activity.getString(R.string.button_mono_record), text(R.id.btn_mono));
        assertTrue(view(R.id.btn_stereo).isEnabled());
        // After stop, the needle is back at rest, within 0.01 px.
        assertEquals(rest, needleTipY(meter), 0.01);

        click(R.id.btn_play);
        assertEquals(activity.getString(R.string.button_stop_record), text(R.id.btn_play));
        click(R.id.btn_play);
        assertEquals(activity.getString(R.string.string_play), text(R.id.btn_play));

        // prepare now throws. After a second of looper time, the path shows the failure text and
        // both buttons are back in their idle state.
        ShadowPeakMediaRecorder.refuse = true;
        click(R.id.btn_stereo);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals("录制失败！", text(R.id.txt_path));
        assertEquals(activity.getString(R.string.button_stereo_record), text(R.id.btn_stereo));
        assertTrue(view(R.id.btn_mono).isEnabled());
    }

    @Test
    public void audioTrackPlayStreamsSdcardTestIntoTheTrack() throws Exception {
        launch();
        // 3000 bytes of value 5 at /sdcard/test. The screen must stream all of them, in order,
        // into the track.
        byte[] pcm = new byte[3000];
        Arrays.fill(pcm, (byte) 5);
        FileUtils.writeByteArrayToFile(sdcard("test"), pcm);
        ByteArrayOutputStream played = new ByteArrayOutputStream();
        ShadowAudioTrack.addAudioDataListener((track, data, format) -> {
            // Locked because writes come from the playing thread while waitFor reads the size.
            synchronized (played) {
                played.write(data, 0, data.length);
            }
        });
        open(4);
        click(R.id.btn_play);
        waitFor(() -> played.size() == pcm.length);
        assertArrayEquals(pcm, played.toByteArray());
    }

    @Test
    public void wavRecordWritesAWavAndAnswersKeysDeletesAndComplains() throws Exception {
        launch();
        // savePath is given with a trailing slash. The low parameters ask for 640-byte reads, one
        // channel, source 1 and channel mask 16.
        File saveDir = new File(Environment.getExternalStorageDirectory(), "wav/");
        FileUtils.writeStringToFile(sdcard("etc/lyra/repairman.json"), "{\"savePath\":\"" + saveDir + "/\","
                + "\"wavScene\":{\"wakeupWords\":[\"nihao\",\"hello\"],\"scenes\":[\"quiet\"],\"times\":[\"1\",\"2\",\"3\"]},"
                + "\"audioRecord\":{\"useHigh\":false,\"lowParam\":{\"channelCount\":1,\"readBufferSizeInByte\":640,"
                + "\"source\":1,\"channel\":16}}}", "UTF-8");
        open(6);
        // The spinner sizes follow the config lists: two wake words and three times.
        assertEquals(2, ((Spinner) view(R.id.sp_wav_rec_word)).getAdapter().getCount());
        assertEquals(3, ((Spinner) view(R.id.sp_wav_rec_times)).getAdapter().getCount());

        // With no tester name, start is refused with a toast.
        click(R.id.btn_wav_rec_start);
        assertEquals("请输入测试人！", ShadowToast.getTextOfLatestToast());
        ((EditText) view(R.id.edt_wav_rec_name)).setText("li");
        click(R.id.btn_wav_rec_start);
        assertFalse(view(R.id.btn_wav_rec_start).isEnabled());
        // Waits until the single file holds the 44-byte header plus at least three 640-byte reads,
        // that is at least 1964 bytes.
        waitFor(() -> saveDir.listFiles().length == 1 && saveDir.listFiles()[0].length() >= 44 + 3 * 640);
        click(R.id.btn_wav_rec_end);
        File[] wavs = saveDir.listFiles();
        assertEquals(1, wavs.length);
        // The file name joins the tester, then the first entry of each spinner, then a number.
        assertTrue(wavs[0].getName().matches("li_nihao_quiet_1_[0-9]+\\.wav"));
        assertEquals("文件保存在" + saveDir + "/" + wavs[0].getName(), text(R.id.tv_wav_rec_out));
        byte[] wav = Files.readAllBytes(wavs[0].toPath());
        // The WAV header is little-endian. RIFF size is the file length minus 8. Format 1 is PCM,
        // with one channel and 16000 Hz. The byte rate is 32000, which is 16000 × 1 channel × 2
        // bytes. Bits per sample is 16, and the data size is the file length minus 44.
        ByteBuffer h = ByteBuffer.wrap(wav).order(ByteOrder.LITTLE_ENDIAN);
        assertEquals("RIFF", new String(wav, 0, 4, "US-ASCII"));
        assertEquals(wav.length - 8, h.getInt(4));
        assertEquals("WAVEfmt ", new String(wav, 8, 8, "US-ASCII"));
        assertEquals(1, h.getShort(20));
        assertEquals(1, h.getShort(22));
        assertEquals(16000, h.getInt(24));
        assertEquals(32000, h.getInt(28));
        assertEquals(16, h.getShort(34));
        assertEquals(wav.length - 44, h.getInt(40));
        assertTrue(wav.length - 44 >= 3 * 640);
        // The samples equal the first bytes the microphone ever gave, so the recording starts at
        // the stream's beginning with nothing dropped or reordered.
        assertArrayEquals(Arrays.copyOf(micOut.toByteArray(), wav.length - 44), Arrays.copyOfRange(wav, 44, wav.length));

        // Deleting the current file removes the one just written.
        click(R.id.btn_wav_rec_del_cur);
        assertFalse(wavs[0].exists());

        // The remote key starts and stops a recording.
        activity.sendBroadcast(new Intent("quavador.intent.action.VOICE").putExtra("keyAction", "wav_down"));
        // The voice-key broadcast is delivered on the main looper. wav_down starts a recording and
        // disables start. wav_up stops it and leaves exactly one new file.
        idle();
        assertFalse(view(R.id.btn_wav_rec_start).isEnabled());
        activity.sendBroadcast(new Intent("quavador.intent.action.VOICE").putExtra("keyAction", "wav_up"));
        idle();
        assertTrue(view(R.id.btn_wav_rec_start).isEnabled());
        assertEquals(1, saveDir.listFiles().length);

        // Clearing removes the whole save folder, not just its files.
        confirmClear(R.id.btn_wav_rec_del_clear);
        assertFalse(saveDir.exists());

        // Malformed JSON. Leaving to row 0 and coming back makes the screen read the config again.
        FileUtils.writeStringToFile(sdcard("etc/lyra/repairman.json"), "{savePath", "UTF-8");
        open(0);
        open(6);
        assertEquals("repairman.json 解析异常！", ShadowToast.getTextOfLatestToast());
        // With no config file at all, the toast names the path that is expected.
        sdcard("etc/lyra/repairman.json").delete();
        open(0);
        open(6);
        assertEquals("请在/sdcard/etc/lyra/repairman.json下放repairman.json!", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aPermanentRefusalIsNotAskedAgain() throws Exception {
        launch();
        ShadowActivity.PermissionsRequest asked = shadowOf(activity).getLastRequestedPermission();
        // "Don't ask again": no rationale is due, and a new request would be refused at once.
        activity.onRequestPermissionsResult(123, asked.requestedPermissions,
                new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});
        // Both permissions denied with no rationale due, so no new request is made and the last
        // request is still the same object.
        assertSame(asked, shadowOf(activity).getLastRequestedPermission());
    }

    @Test
    public void distinguishReleasesTheTestSoundWhenEndedAndWhenLeft() throws Exception {
        launch();
        List<MediaPlayer> created = new ArrayList<>();
        ShadowMediaPlayer.setCreateListener((player, shadow) -> created.add(player));
        // The first scan click creates a player. A second of looper time ends its 300 ms clip, and
        // the label returns.
        click(R.id.btn_scan);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals(activity.getString(R.string.item_scan_test), text(R.id.btn_scan));
        // Clicking again releases the ended player and starts a new one.
        click(R.id.btn_scan);
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(created.get(0)).getState());
        assertEquals(ShadowMediaPlayer.State.STARTED, shadowOf(created.get(1)).getState());
        // Leaving the screen releases the player that is still playing.
        open(1);
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(created.get(1)).getState());
    }

    @Test
    public void scanTestReleasesTheClipWhenEndedAndWhenLeft() throws Exception {
        launch();
        List<MediaPlayer> created = new ArrayList<>();
        ShadowMediaPlayer.setCreateListener((player, shadow) -> created.add(player));
        open(2);
        click(R.id.btn_play);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        // The second click releases the finished clip, and the third starts another one that is
        // left playing.
        click(R.id.btn_play);
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(created.get(0)).getState());
        click(R.id.btn_play);
        open(0);
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(created.get(1)).getState());
    }

    @Test
    public void defaultRecordPlaybackEndsWithTheScreen() throws Exception {
        launch();
        List<MediaPlayer> created = new ArrayList<>();
        ShadowMediaPlayer.setCreateListener((player, shadow) -> created.add(player));
        open(3);
        // Record and stop right away, so there is a file to play.
        click(R.id.btn_mono);
        click(R.id.btn_mono);
        click(R.id.btn_play);
        assertEquals(ShadowMediaPlayer.State.STARTED, shadowOf(created.get(0)).getState());
        // Leaving the screen releases the player that is still playing.
        open(0);
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(created.get(0)).getState());
    }

    @Test
    public void audioTrackPlayReleasesItsTrackWithTheScreen() throws Exception {
        launch();
        FileUtils.writeByteArrayToFile(sdcard("test"), new byte[1000]);
        AudioTrack[] track = new AudioTrack[1];
        // Keeps whichever track receives a write.
        ShadowAudioTrack.addAudioDataListener((t, data, format) -> track[0] = t);
        open(4);
        click(R.id.btn_play);
        waitFor(() -> track[0] != null);
        open(0);
        // Leaving releases the track, which AudioTrack then reports as uninitialized.
        assertEquals(AudioTrack.STATE_UNINITIALIZED, track[0].getState());
    }

    @Test
    public void wavRecordDeletesNothingBeforeARecordingReportsAPartConfigAndLetsGoOfTheKey() throws Exception {
        launch();
        Intent key = new Intent("quavador.intent.action.VOICE");
        open(6);
        // Delete before any recording changes nothing, so the output text stays empty.
        click(R.id.btn_wav_rec_del_cur);
        assertEquals("", text(R.id.tv_wav_rec_out));
        open(0);
        // Leaving the screen unregisters its voice-key receiver.
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getReceiversForIntent(key).isEmpty());

        // A config with only savePath is reported as a parse error, yet the screen's views are
        // still there.
        FileUtils.writeStringToFile(sdcard("etc/lyra/repairman.json"), "{\"savePath\":\"/sdcard/wav/\"}", "UTF-8");
        open(6);
        assertEquals("repairman.json 解析异常！", ShadowToast.getTextOfLatestToast());
        assertNotNull(view(R.id.btn_wav_rec_start));
    }

    @Test
    public void pcmRecordRejectsParametersItCannotTakeAndRecordsOnceTheyFit() throws Exception {
        launch();
        open(1);
        ((EditText) view(R.id.audio_source_edt)).setText("1");
        ((EditText) view(R.id.audio_channel_edt)).setText("99999999999");
        click(R.id.btn_input_start);
        assertEquals("自定义参数格式错误.", ShadowToast.getTextOfLatestToast());
        assertTrue(view(R.id.btn_mono_start).isEnabled());

        // a sample rate the device can't take fails the recording
        ((EditText) view(R.id.audio_channel_edt)).setText("16");
        ((EditText) view(R.id.audio_samplerate_edt)).setText("1");
        click(R.id.btn_input_start);
        assertTrue(info().endsWith("录音失败\n"));
        assertTrue(view(R.id.btn_mono_start).isEnabled());
        ((EditText) view(R.id.audio_samplerate_edt)).setText("16000");
        record(R.id.btn_input_start, "mono", (EditText) view(R.id.tv_info));
    }

    // ---- helpers ----

    /** Starts the host stand-ins, then the app's launcher activity. */
    private void launch() throws Exception {
        hostReady();
        launchApp();
    }

    private void launchApp() {
        // setup takes the activity through create, start, postCreate, resume and visible.
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        idle();
    }

    private static void hostReady() throws Exception {
        TestHost.start(RuntimeEnvironment.getApplication());
        // The app bound at its start, before the host was there: it binds again every 5 s.
        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
        // Waits until the host reports ready, so later clicks and publishes find it.
        TestHost.awaitReady();
    }

    /** Starts a recording with button, stops it once data came, and returns its file. */
    private File record(int button, String kind, EditText info) throws Exception {
        // Counts the info lines before the start. The new last line will be the file's path.
        int lines = info.getText().toString().split("\n").length;
        click(button);
        assertFalse(view(R.id.btn_mono_start).isEnabled());
        waitFor(() -> info.getText().toString().split("\n").length > lines);
        String[] all = info.getText().toString().split("\n");
        File file = new File(all[all.length - 1]);
        assertTrue(file.getName().matches(kind + "[-0-9]+\\.pcm"));
        // Requires at least 1 KiB before ending, so the byte check below has data to work on.
        waitFor(() -> file.length() >= 1024);
        click(R.id.btn_end);
        assertTrue(view(R.id.btn_mono_start).isEnabled());
        // Waits until the length holds steady across 100 ms. This lets the background write finish
        // before the file is read.
        waitFor(() -> {
            long length = file.length();
            sleep(100);
            return length == file.length();
        });
        byte[] data = Files.readAllBytes(file.toPath());
        synchronized (micOut) {
            byte[] mic = micOut.toByteArray();
            // The file cannot hold more bytes than the microphone has given.
            assertTrue(data.length > 0 && data.length <= mic.length);
            for (int i = 0; i < data.length; i++) {
                // Each byte must be one more than the one before it, wrapping at 256, as the
                // microphone source produces. For example, if data[0] is 200, then data[100] must
                // be 44.
                if (data[i] != (byte) (data[0] + i)) {
                    fail("sample " + i + " of " + file + " is not what the microphone gave");
                }
            }
        }
        return file;
    }

    /** After Start: the host's topics land in the session's files; Stop names the folder; Clear. */
    private void busRecording(String bus, String type) throws Exception {
        assertFalse(view(R.id.btn_start).isEnabled());
        File root = new File(Environment.getExternalStorageDirectory(), "aios-eng/speechrecord");
        // The first entry under the root is taken as this session's folder.
        File dir = root.listFiles()[0];
        // Five payloads with lengths 100 to 104 and fill bytes 0 to 4, so each file can be matched
        // to its topic.
        byte[][] pcm = new byte[5][];
        for (int i = 0; i < pcm.length; i++) {
            pcm[i] = new byte[100 + i];
            Arrays.fill(pcm[i], (byte) i);
        }
        // The recorder topic carries the channel type as its first part, and that type names the
        // original file.
        BusClient.publish(bus, "local_recorder.pcm", type.getBytes(), pcm[0]);
        BusClient.publish(bus, "local_aec.pcm", pcm[1]);
        BusClient.publish(bus, "local_vad.pcm", pcm[2]);
        BusClient.publish(bus, "local_vad.state", "{\"state\":\"idle\"}".getBytes());
        BusClient.publish(bus, "local_tts.pcm", pcm[3]);
        BusClient.publish(bus, "local_tts.speak.pcm", pcm[4]);
        // dialog.ctrl with close ends the dialogue. This is shown in the info text before End is
        // pressed.
        BusClient.publish(bus, "dialog.ctrl", "close".getBytes());
        waitFor(() -> info().contains("强制对话结束"));
        click(R.id.btn_end);
        assertTrue(info().endsWith("结束录音\n音频保存在目录:" + dir.getAbsolutePath()));
        assertTrue(view(R.id.btn_start).isEnabled());
        assertArrayEquals(pcm[0], read(dir, "original-" + type + ".pcm"));
        assertArrayEquals(pcm[1], read(dir, "aec.pcm"));
        // The VAD file holds its payload followed by 16000 zero bytes.
        assertArrayEquals(Arrays.copyOf(pcm[2], pcm[2].length + 16000), read(dir, "vad.pcm"));
        assertArrayEquals(pcm[3], read(dir, "internal_tts.pcm"));
        assertArrayEquals(pcm[4], read(dir, "external_tts.pcm"));
        confirmClear(R.id.btn_clear);
        assertFalse(root.exists());
        assertTrue(info().endsWith("已清空"));
    }

    private static byte[] read(File dir, String name) throws IOException {
        return Files.readAllBytes(new File(dir, name).toPath());
    }

    private String info() {
        return text(R.id.tv_info);
    }

    private void confirmClear(int button) {
        click(button);
        // The newest dialog is the confirmation, and its positive button does the clearing.
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        assertNotNull(dialog);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    private float needleTipY(VUMeter meter) {
        // Lays the meter out at 200×120 and draws it onto a bitmap. The last line drawn is taken
        // as the needle, and its stopY is the tip.
        meter.layout(0, 0, 200, 120);
        Canvas canvas = new Canvas(Bitmap.createBitmap(200, 120, Bitmap.Config.ARGB_8888));
        meter.draw(canvas);
        ShadowCanvas shadow = shadowOf(canvas);
        return shadow.getDrawnLine(shadow.getLinePaintHistoryCount() - 1).stopY;
    }

    private File sdcard(String path) {
        // mkdirs returns true only when it made the directory. sdcardMade is set only when /sdcard
        // was missing.
        if (!SDCARD.exists()) {
            sdcardMade = SDCARD.mkdirs();
        }
        File file = new File(SDCARD, path);
        sdcardFiles.add(file);
        return file;
    }

    private void open(int position) {
        ListView list = (ListView) view(R.id.item_list);
        // Clicks the row through the adapter's view for that position, as a tap would. The idle
        // then lets the fragment change finish.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, 0);
        idle();
    }

    private Fragment shown() {
        return activity.getFragmentManager().findFragmentById(R.id.item_detail_container);
    }

    private View view(int id) {
        return activity.findViewById(id);
    }

    private String text(int id) {
        return ((TextView) view(id)).getText().toString();
    }

    private void click(int id) {
        // Fails the test when the view has no click listener, because performClick then returns
        // false.
        assertTrue(view(id).performClick());
        idle();
    }

    private static void idle() {
        // Runs the tasks already due on the main looper, without moving its clock forward.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void sleep(long ms) {
        try {
            Thread.sleep(ms);
        } catch (InterruptedException e) {
            // Restores the interrupt flag instead of losing it.
            Thread.currentThread().interrupt();
        }
    }

    /** Runs the main looper until condition holds, for at most 10 s. */
    static void waitFor(Callable<Boolean> condition) throws Exception {
        // Polls every 20 ms and runs the main looper before each check. Work that the app's
        // background threads post to the main thread therefore gets done while waiting.
        for (long end = System.currentTimeMillis() + 10000; System.currentTimeMillis() < end; sleep(20)) {
            idle();
            if (condition.call()) {
                return;
            }
        }
        // Reached after 10 s without the condition holding.
        fail("timed out");
    }
}
