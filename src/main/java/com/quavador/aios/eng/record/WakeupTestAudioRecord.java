/*
 * Records the audio streams of a speech session from the bus into per-session PCM files, with the
 * inner bus node started only through restartNode. start creates a timestamped directory and opens
 * five streams. The node's onMessage writes each subscribed audio topic into its open stream, and
 * stop closes and nulls the streams so that later payloads are dropped. The node sets mChannelType
 * from local_recorder.pcm headers, and start reads it. Status text reaches the listener through
 * the main-looper handler.
 */
package com.quavador.aios.eng.record;

import android.os.Handler;
import android.os.Looper;

import com.quavador.dui.BaseNode;
import com.quavador.dui.BusClient;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.json.JSONObject;

/**
 * 专门用于唤醒自测使用
 */
public class WakeupTestAudioRecord implements IAudioRecord {
    private static final String TAG = "WakeupTestAudioRecord";

    /**
     * Sixteen thousand zero bytes, appended to vad.pcm on each idle VAD state to separate voice
     * segments.
     */
    static final byte[] EMPTY_CHUNK = new byte[16000]; // 空内容

    public static final String GLOBAL_CONFIG_MODULE = "module";
    public static final String GLOBAL_CONFIG_MODULE_TYPE = "type";
    public static final String GLOBAL_CONFIG_AEC_ENABLE = "aecenable";

    private IRecordListener mListener;

    /**
     * The streams are opened by start() and nulled by closeWaveFiles(). onMessage skips null
     * streams, so audio outside a session is discarded.
     */
    private FileOutputStream mOriginalPcmFileWriter;
    private FileOutputStream mAecPcmFileWriter;
    private FileOutputStream mVadPcmFileWriter;
    private FileOutputStream mInTtsPcmFileWriter;
    private FileOutputStream mExTtsPcmFileWriter = null;
    /**
     * Set by start() and reset to null by stop() or a failed start(). stop() and isRecord() use it
     * to detect an open session.
     */
    private File mAudioDir = null;

    /**
     * Written from local_recorder.pcm headers and read by start() for the channel count and the
     * original-*.pcm name. It starts as mono until a header arrives.
     */
    private String mChannelType = "mono";

    private String mPath;//音频文件保存路径
    /**
     * Second-resolution directory name, formatted only in start().
     */
    private SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd.HHmmss",
            Locale.getDefault());
    private Handler mHandler = new Handler(Looper.getMainLooper());
    /**
     * In this class, restartNode() is the only place that starts the node.
     */
    private RecorderNode mBaseNode = new RecorderNode();
    private String updateTime = "2019-08-01 16:21";

    /**
     * 重启数据总线节点
     */
    public void restartNode() {
        // A running node is stopped before start() is called again, so repeated calls do not start
        // it over itself. The result of start() is ignored.
        if (mBaseNode != null) {
            if (mBaseNode.isRunning()) {
                mBaseNode.stop();
            }
            mBaseNode.start();
        }
    }

    @Override
    public void setOutputPath(String path) {
        this.mPath = path;
    }

    @Override
    public void setUseHighAPI(boolean useHighAPI) {

    }

    @Override
    public void setAudioChannels(int audioChannels) {

    }

    @Override
    public void setAudioChannelInMask(int audioChannelInMask) {

    }

    @Override
    public void setBufferSizeInByte(int bufferSizeInByte) {

    }

    @Override
    public void setSampleRateInHz(int sampleRateInHz) {

    }

    @Override
    public void setAudioFormat(int audioFormat) {

    }

    @Override
    public int getAudioChannels() {
        return 0;
    }

    /**
     * Does nothing. The node is started through restartNode instead.
     */
    @Override
    public void onCreate() {
    }

    @Override
    public void onDestroy() {
        // Stops the bus node only; the session files are closed by stop().
        mBaseNode.stop();
    }

    @Override
    public int start(IRecordListener listener) {
        // Stored first, so the failure message below still reaches this listener.
        this.mListener = listener;
        try {
            mAudioDir = new File(mPath + "/" + sdf.format(new Date()));
        } catch (Exception e) {
            e.printStackTrace();
        }
        // mkdirs() returns false for an existing directory, so two start() calls in the same
        // second make the second one return ERROR.
        if (mAudioDir == null || !mAudioDir.mkdirs()) {
            appendInfo("创建目录失败, 无法保存录音！");
            mAudioDir = null;
            return ERROR;
        }
        int channels;
        String channelName;

        // The count only feeds the status message, and unknown names default to mono. For example,
        // the header "four" seen earlier gives 4 channels here.
        switch (mChannelType) {
            case "mono":
                channels = 1;
                channelName = "单声道";
                break;
            case "home-two":
                channels = 2;
                channelName = "家居双麦";
                break;
            case "six":
                channels = 6;
                channelName = "环形六麦";
                break;
            case "four":
                channels = 4;
                channelName = "线性四麦";
                break;
            case "stereo":
                channels = 2;
                channelName = "立体声";
                break;
            case "car-two":
                channels = 2;
                channelName = "车载双麦";
                break;
            default:
                channels = 1;
                channelName = "单声道";
                break;
        }
        appendInfo("通道数：" + channels + " " + channelName);

        try {
            // A FileNotFoundException leaves the later streams unopened while start() still
            // returns OK. The original file is named after the layout at this moment.
            mOriginalPcmFileWriter = new FileOutputStream(
                    new File(mAudioDir, "original-" + mChannelType + ".pcm")
                            .getAbsoluteFile());
            mAecPcmFileWriter = new FileOutputStream(new File(mAudioDir, "aec.pcm")
                    .getAbsoluteFile());
            mVadPcmFileWriter = new FileOutputStream(new File(mAudioDir, "vad.pcm")
                    .getAbsoluteFile());
            mInTtsPcmFileWriter = new FileOutputStream(new File(mAudioDir, "internal_tts.pcm")
                    .getAbsoluteFile());
            mExTtsPcmFileWriter = new FileOutputStream(new File(mAudioDir, "external_tts.pcm")
                    .getAbsoluteFile());
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }

        return OK;
    }

    @Override
    public int getMaxAmplitude() {
        return 0;
    }

    @Override
    public int stop() {
        // A stop() without an open session, including a repeated one, returns ERROR.
        if (mAudioDir == null) {
            return ERROR;
        }
        appendInfo("结束录音");
        appendInfo("音频保存在目录:" + mAudioDir.getAbsolutePath());
        // The node keeps running, and its payloads are discarded until the next start() opens new
        // streams.
        closeWaveFiles();
        mAudioDir = null;
        return OK;
    }

    @Override
    public boolean isRecord() {
        // True while a session's files are open and the bus node is running to fill them.
        return mAudioDir != null && mBaseNode.isRunning();
    }

    /**
     * Bus node named debug_audio that routes topic payloads into the open session streams.
     */
    private class RecorderNode extends BaseNode {
        @Override
        public String getName() {
            return "debug_audio";
        }

        @Override
        public int getBufferSize() {
            // 1024 * 1024 = 1,048,576 bytes.
            return 1024 * 1024;
        }

        @Override
        public BusClient.RPCResult onCall(String s, byte[]... bytes) throws Exception {
            return null;
        }

        @Override
        public void onMessage(String topic, byte[]... payload) throws Exception {
            super.onMessage(topic, payload);
            if (topic.equals("sys.dialog.start")) {
                appendInfo("对话开始");
            } else if (topic.equals("dialog.ctrl")) {
                // Decoded with the platform default charset.
                String msg = new String(payload[0]);
                if (msg.equals("close")) {
                    appendInfo("强制对话结束");
                }
            } else if (topic.equals("local_aec.pcm")) {
                if (mAecPcmFileWriter != null) {
                    mAecPcmFileWriter.write(payload[0]);
                }
            } else if (topic.equals("local_recorder.pcm")) {

                // Two parts are a layout header plus audio, and one part is treated as stereo
                // audio. The header affects only the next start().
                if (payload.length > 1) {
                    mChannelType = new String(payload[0]);
                    if (mOriginalPcmFileWriter != null) {
                        mOriginalPcmFileWriter.write(payload[1]);
                    }
                } else {
                    mChannelType = "stereo";
                    if (mOriginalPcmFileWriter != null) {
                        mOriginalPcmFileWriter.write(payload[0]);
                    }
                }
            } else if (topic.equals("local_recorder.state")) {
            } else if (topic.equals("local_vad.pcm")) {
                if (mVadPcmFileWriter != null) {
                    mVadPcmFileWriter.write(payload[0]);
                }
            } else if (topic.equals("local_vad.state")) {
                String msg = new String(payload[0]);
                // A missing "state" key throws a JSONException out of onMessage.
                JSONObject json = new JSONObject(msg);
                String vadStateValue = json.getString("state");
                // For example, speech, then idle, then speech produces audio, 16000 zero bytes,
                // audio in vad.pcm.
                if (vadStateValue.equals("idle")) {
                    if (mVadPcmFileWriter != null) {
                        mVadPcmFileWriter.write(EMPTY_CHUNK);
                    }
                }
            } else if (topic.equals("local_tts.pcm")) {
                if (mInTtsPcmFileWriter != null) {
                    mInTtsPcmFileWriter.write(payload[0]);
                }
            } else if (topic.equals("local_tts.speak.pcm")) {
                if(mExTtsPcmFileWriter != null){
                    mExTtsPcmFileWriter.write(payload[0]);
                }
            }
        }

        @Override
        public void onJoin() {
            super.onJoin();
            // Subscribed after super.onJoin(). The message below reports the node's join, not a
            // session start.
            bc.subscribe("local_aec.pcm");
            bc.subscribe("local_recorder.pcm");
            bc.subscribe("local_vad.pcm");
            bc.subscribe("local_vad.state");
            bc.subscribe("local_tts.speak.pcm");
            bc.subscribe("local_tts.pcm");
            bc.subscribe("sys.dialog.start");
            bc.subscribe("dialog.ctrl");

            appendInfo("开始录音.\n");
        }
    }

    /**
     * Writers that failed to open in start() are null and skipped. References are cleared even if
     * a close throws.
     */
    private void closeWaveFiles() {
        try {
            if (mOriginalPcmFileWriter != null) {
                mOriginalPcmFileWriter.close();
            }
            if (mAecPcmFileWriter != null) {
                mAecPcmFileWriter.close();
            }
            if (mVadPcmFileWriter != null) {
                mVadPcmFileWriter.close();
            }
            if (mInTtsPcmFileWriter != null) {
                mInTtsPcmFileWriter.close();
            }
            if (mExTtsPcmFileWriter != null) {
                mExTtsPcmFileWriter.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        mOriginalPcmFileWriter = null;
        mAecPcmFileWriter = null;
        mVadPcmFileWriter = null;
        mInTtsPcmFileWriter = null;
        mExTtsPcmFileWriter = null;
    }

    private void appendInfo(final String info) {
        // mListener is read at run time, so queued messages go to the listener from the latest
        // start().
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mListener != null) {
                    mListener.onAppendInfo(info);
                }
            }
        });
    }
}
