/*
 * Records multichannel PCM audio from the microphone into WAV files, naming each file after a
 * tester, a wake word, a scene and a time slot. The word, scene and time choices and the recorder
 * settings are read from a JSON config each time the view is built. The start button fills in the
 * recorder settings, opens a WavFileWriter and starts the shared IAudioRecord with this fragment
 * as listener. Recorded buffers then come back through onRecordData into the writer until
 * stopRecord stops the recorder and closes the file. A broadcast receiver, registered in the
 * constructor and released in onDestroy, lets another component press the start and end buttons.
 */
package com.quavador.aios.eng.fragment;

import android.app.AlertDialog;
import android.app.Fragment;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.MediaRecorder;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.quavador.aios.eng.R;
import com.quavador.aios.eng.record.AISampleRate;
import com.quavador.aios.eng.record.AudioRecordFactory;
import com.quavador.aios.eng.record.DefaultPcmAudioRecord;
import com.quavador.aios.eng.record.IAudioRecord;
import com.quavador.aios.eng.record.IRecordListener;
import com.quavador.aios.eng.record.WavFileWriter;
import com.quavador.integrate.api.AiLitContext;
import com.quavador.lyra.ailog.AILog;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.io.FileUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as the recorder's listener itself, so the recorder, the writer and the buttons share this
 * instance's state.
 */
public class ItemWavRecordPcmRecord extends Fragment implements View.OnClickListener, IRecordListener {

    private String TAG = ItemWavRecordPcmRecord.class.getSimpleName();
    private Spinner mSpinnerWords;
    private Spinner mSpinnerScenes;
    private Spinner mSpinnerTimes;
    private List<String> mLstOfWords = new ArrayList<>();
    private List<String> mLstOfScenes = new ArrayList<>();
    private List<String> mLstOfTimes = new ArrayList<>();

    private EditText mEdtName;
    private Button mBtnRecStart;
    private Button mBtnRecEnd;
    private Button mBtnDelCur;
    private Button mBtnClear;

    private TextView mTvOut;
    private WavFileWriter mWavFileWriter;

    private String mWord;
    private String mScene;
    private String mTime;
    private String mName;

    private File mSaveFile;
    private String mSaveFileName;
    private ArrayAdapter<String> mWordsAdapter;
    private ArrayAdapter<String> mScenesAdapter;
    private ArrayAdapter<String> mTimesAdapter;

    /**
     * Written into the WAV header as the channel count, so it has to match what the recorder
     * actually delivers.
     */
    private int mChanelCount = 4;
    private int mRecordSource = MediaRecorder.AudioSource.VOICE_RECOGNITION;
    /**
     * Passed to setAudioChannels on every start; a config file changes it only in low mode.
     */
    private int mRecordChanel = 6291468;
    /**
     * Sent to the recorder only when the high API is used, and only high mode in the config
     * changes it.
     */
    private int mRecordChannelIndexMask = 0xf;
    private boolean isUseHighRecorder = false;
    /**
     * Replaced by the config's readBufferSizeInByte, which becomes 0 when that key is absent.
     */
    private int mReadBufferSizeInByte = 1024;

    /**
     * A single recorder serves every recording of this fragment; isRecord on it guards against a
     * second start.
     */
    IAudioRecord mRecord = AudioRecordFactory.getAudioRecord(AudioRecordFactory.TYPE_DEFAULT_PCM);

    private String mConfigPath = "/sdcard/etc/lyra/repairman.json";
    /**
     * Joined directly with the file name, so it has to end with a path separator.
     */
    private String mSaveFilePath = "/sdcard/aios-eng/wavRecord/";
    private WavAudioReceiver mAudioReceiver;

    /**
     * Registers on the shared context rather than the activity, so broadcasts arrive whenever this
     * instance exists.
     */
    public ItemWavRecordPcmRecord() {
        mAudioReceiver = new WavAudioReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(WavAudioReceiver.ACTION_RECORD_CONTROL);
        AiLitContext.getContext().registerReceiver(mAudioReceiver, intentFilter);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // A running recording ends with the screen, and its WAV file is closed.
        stopRecord();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Registered in the constructor, once per instance.
        AiLitContext.getContext().unregisterReceiver(mAudioReceiver);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Runs before the adapters are built, so the three lists already hold the config values
        // they wrap.
        parseConfigJson();
        View view = inflater.inflate(R.layout.fragment_wav_record, container, false);
        mEdtName = view.findViewById(R.id.edt_wav_rec_name);
        mSpinnerWords = view.findViewById(R.id.sp_wav_rec_word);
        mSpinnerScenes = view.findViewById(R.id.sp_wav_rec_scene);
        mSpinnerTimes = view.findViewById(R.id.sp_wav_rec_times);
        mBtnRecStart = view.findViewById(R.id.btn_wav_rec_start);
        mBtnRecEnd = view.findViewById(R.id.btn_wav_rec_end);
        mBtnDelCur = view.findViewById(R.id.btn_wav_rec_del_cur);
        mBtnClear = view.findViewById(R.id.btn_wav_rec_del_clear);
        mTvOut = view.findViewById(R.id.tv_wav_rec_out);

        mBtnRecStart.setOnClickListener(this);
        mBtnRecEnd.setOnClickListener(this);
        mBtnDelCur.setOnClickListener(this);
        mBtnClear.setOnClickListener(this);

        // Each row is a fresh inflation of the item layout, and only the TextView inside it is
        // returned; convertView is ignored.
        mWordsAdapter = new ArrayAdapter<String>(AiLitContext.getContext(), R.layout.layout_spinner, mLstOfWords) {
            @NonNull
            @Override
            public View getView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {
                View viewTmp = LayoutInflater.from(AiLitContext.getContext()).inflate(R.layout.item_spinner_content, parent, false);
                TextView tv = viewTmp.findViewById(R.id.spinner_item);
                tv.setText(mLstOfWords.get(position));
                return tv;
            }
        };
        mScenesAdapter = new ArrayAdapter<String>(AiLitContext.getContext(), R.layout.layout_spinner, mLstOfScenes) {
            @NonNull
            @Override
            public View getView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {
                View viewTmp = LayoutInflater.from(AiLitContext.getContext()).inflate(R.layout.item_spinner_content, parent, false);
                TextView tv = viewTmp.findViewById(R.id.spinner_item);
                tv.setText(mLstOfScenes.get(position));
                return tv;
            }
        };
        mTimesAdapter = new ArrayAdapter<String>(AiLitContext.getContext(), R.layout.layout_spinner, mLstOfTimes) {
            @NonNull
            @Override
            public View getView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {
                View viewTmp = LayoutInflater.from(AiLitContext.getContext()).inflate(R.layout.item_spinner_content, parent, false);
                TextView tv = viewTmp.findViewById(R.id.spinner_item);
                tv.setText(mLstOfTimes.get(position));
                return tv;
            }
        };
        mSpinnerWords.setAdapter(mWordsAdapter);
        mSpinnerScenes.setAdapter(mScenesAdapter);
        mSpinnerTimes.setAdapter(mTimesAdapter);
        // The second argument animates the jump to the first entry.
        mSpinnerWords.setSelection(0, true);
        mSpinnerScenes.setSelection(0, true);
        mSpinnerTimes.setSelection(0, true);
        return view;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_wav_rec_start:
                // A second press while recording only shows a toast, so the current writer and
                // file stay untouched.
                if (mRecord.isRecord()) {
                    Toast.makeText(AiLitContext.getContext(), "已经在录音了！", Toast.LENGTH_SHORT).show();
                    return;
                }
                mName = mEdtName.getText().toString().trim();
                // An empty list gives a null selection, and string concatenation then puts "null"
                // into the file name.
                mWord = (String) mSpinnerWords.getSelectedItem();
                mScene = (String) mSpinnerScenes.getSelectedItem();
                mTime = (String) mSpinnerTimes.getSelectedItem();

                if (TextUtils.isEmpty(mName)) {
                    Toast.makeText(AiLitContext.getContext(), "请输入测试人！", Toast.LENGTH_SHORT).show();
                    return;
                }
                // Seconds since the epoch keep names unique across presses. Example: name "li",
                // word "w", scene "s", time "t" and 12345 seconds give li_w_s_t_12345.wav.
                long t = System.currentTimeMillis() / 1000;
                mSaveFileName = mName + "_" + mWord + "_" + mScene + "_" + mTime + "_" + t + ".wav";
                mSaveFile = new File(mSaveFilePath + mSaveFileName);
                // The writer exists before start, so the first buffer delivered to onRecordData
                // already has a file to go to.
                mWavFileWriter = WavFileWriter.createWavFileWriter(mSaveFile, AISampleRate.SAMPLE_RATE_16K, mChanelCount, 2);
                mRecord.setOutputPath(mSaveFilePath);
                mRecord.setAudioChannels(mRecordChanel);
                mRecord.setBufferSizeInByte(mReadBufferSizeInByte);
                // These two settings are pushed only in high mode; the channel, buffer size and
                // source are pushed every time.
                if (isUseHighRecorder) {
                    mRecord.setUseHighAPI(isUseHighRecorder);
                    mRecord.setAudioChannelInMask(mRecordChannelIndexMask);
                }
                if (mRecord instanceof DefaultPcmAudioRecord) {
                    ((DefaultPcmAudioRecord) mRecord).setAudioSource(mRecordSource);
                }

                // The button stays enabled if start does not return OK, so the user can try again.
                int ret = mRecord.start(this);
                if (IAudioRecord.OK == ret) {
                    mBtnRecStart.setEnabled(false);
                }
                break;
            case R.id.btn_wav_rec_end:
                mTvOut.setText("");
                // Shows the last file name set by a start press.
                mTvOut.setText("文件保存在" + mSaveFilePath + mSaveFileName);
                stopRecord();
                break;
            case R.id.btn_wav_rec_del_cur:
                try {
                    // Nothing to delete before the first recording.
                    if (mSaveFile != null) {
                        // Removes only the file of the most recent start; its writer is not
                        // touched here.
                        FileUtils.forceDelete(mSaveFile);
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                    mTvOut.setText("删除文件失败");
                    // Leaves the failure message visible instead of falling through to the
                    // clearing below.
                    break;
                }
                mTvOut.setText("");
                break;
            case R.id.btn_wav_rec_del_clear:
                // The dialog is asynchronous, so the output text is cleared before the user
                // confirms or cancels.
                onClear();
                mTvOut.setText("");
                break;
            default:
                break;
        }
    }

    @Override
    public void onRecordName(String type, String fileName) {

    }

    @Override
    public void onAppendInfo(String info) {

    }

    @Override
    public void onFail() {
        // stopRecord already closes the writer and sets it to null, so it is closed before the
        // check below runs.
        stopRecord();
        onAppendInfo("录音失败\n");
        if (mWavFileWriter != null) {
            mWavFileWriter.closeWav();
            mWavFileWriter = null;
        }
    }

    @Override
    public void onRecordData(byte[] data) {
        // After stopRecord sets the writer to null, any buffer that still arrives is dropped
        // instead of being written.
        if (mWavFileWriter != null) {
            mWavFileWriter.writeWavData(data);
        }
    }

    @Override
    public boolean isWriteDataOut() {
        return true;
    }

    /**
     * Stops the recorder before closing the file, and re-enables start even when no recording was
     * running.
     */
    private void stopRecord() {
        mBtnRecStart.setEnabled(true);
        mRecord.stop();

        if (mWavFileWriter != null) {
            mWavFileWriter.closeWav();
            mWavFileWriter = null;
        }
    }

    private void onClear() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        // Only the positive button deletes anything; a failed delete is printed and not shown to
        // the user.
        builder.setTitle("确定清空所有的录音吗?").setPositiveButton("清空", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                try {
                    rmFiles();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        });
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.setIcon(R.mipmap.ic_launcher);
        builder.show();
    }

    /**
     * Deletes the whole save directory recursively, taking every recording with it, not just those
     * of this session.
     */
    private void rmFiles() throws IOException {
        File srcFile = new File(mSaveFilePath);
        FileUtils.deleteDirectory(srcFile);
    }

    /**
     * A missing file keeps the defaults and the lists from any earlier parse, so the spinners may
     * be empty.
     */
    private void parseConfigJson() {
        File configFile = new File(mConfigPath);
        if (!configFile.exists()) {
            Toast.makeText(AiLitContext.getContext(), "请在" + mConfigPath + "下放repairman.json!", Toast.LENGTH_SHORT).show();
            return;
        }
        // An unreadable file yields an empty string, which the JSONObject constructor rejects, so
        // it ends in the parse-error toast.
        String jsonConfig = readConfigFile(configFile);
        AILog.d(TAG, "onCreateView: jsonConfig +\n" + jsonConfig);
        try {
            JSONObject jsonObject = new JSONObject(jsonConfig);
            // Updated before the required sections are read, so a later parse error still keeps
            // the new save path.
            mSaveFilePath = jsonObject.optString("savePath", mSaveFilePath);

            // A missing section or list throws JSONException and is reported as a parse error.
            JSONObject jsonScene = jsonObject.getJSONObject("wavScene");
            JSONArray wakesArray = jsonScene.getJSONArray("wakeupWords");
            // A view created again parses again, so the lists start empty.
            mLstOfWords.clear();
            mLstOfScenes.clear();
            mLstOfTimes.clear();
            for (int index = 0; index < wakesArray.length(); index++) {
                mLstOfWords.add((String) wakesArray.get(index));
            }

            JSONArray scenesArray = jsonScene.getJSONArray("scenes");
            for (int index = 0; index < scenesArray.length(); index++) {
                mLstOfScenes.add((String) scenesArray.get(index));
            }

            JSONArray timesArray = jsonScene.getJSONArray("times");
            for (int index = 0; index < timesArray.length(); index++) {
                mLstOfTimes.add((String) timesArray.get(index));
            }

            JSONObject jsonAudioRecord = jsonObject.getJSONObject("audioRecord");
            // The mode flag decides which parameter block is required and which fields it
            // replaces.
            isUseHighRecorder = jsonAudioRecord.optBoolean("useHigh", false);
            if (isUseHighRecorder) {
                JSONObject jsonHighParam = jsonAudioRecord.getJSONObject("highParam");
                // optInt without a default yields 0 for an absent key, so every numeric field in
                // the chosen block should be present.
                mChanelCount = jsonHighParam.optInt("channelCount");
                mReadBufferSizeInByte = jsonHighParam.optInt("readBufferSizeInByte", 0);
                mRecordSource = jsonHighParam.optInt("source");
                mRecordChannelIndexMask = jsonHighParam.optInt("channelIndexMask");
            } else {
                // Low mode leaves the channel index mask unchanged, but isUseHighRecorder is
                // false, so start does not send it.
                JSONObject jsonLowParam = jsonAudioRecord.getJSONObject("lowParam");
                mChanelCount = jsonLowParam.optInt("channelCount");
                mReadBufferSizeInByte = jsonLowParam.optInt("readBufferSizeInByte", 0);
                mRecordSource = jsonLowParam.optInt("source");
                mRecordChanel = jsonLowParam.optInt("channel");
            }
            // Runs only after a full successful parse.
            dumpParams();
        } catch (JSONException e) {
            e.printStackTrace();
            Toast.makeText(AiLitContext.getContext(), "repairman.json 解析异常！", Toast.LENGTH_SHORT).show();
        }
    }

    private String readConfigFile(File configFile) {
        InputStream is = null;
        try {
            is = new FileInputStream(configFile);
            // Takes the whole file to be available at once and reads it with a single read call,
            // decoding with the platform default charset.
            int size = is.available();
            byte[] buffer = new byte[size];
            is.read(buffer);
            return new String(buffer);
        } catch (Exception e) {
            e.printStackTrace();
            AILog.e(TAG, configFile + " fail. msg= " + e.toString());
        } finally {
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                    e.printStackTrace();
                    AILog.e(TAG, configFile + " -> inputStream is null. msg=" + e.toString());
                }
            }
        }
        // Reached only after an exception, when the stream has been closed if it was opened.
        return "";
    }

    /**
     * Logs at error level, presumably to keep the dump visible under strict log filters, one line
     * per setting.
     */
    private void dumpParams() {
        AILog.e(TAG, "dumpParams: {");
        AILog.e(TAG, "\nmSaveFilePath:" + mSaveFilePath);
        AILog.e(TAG, "\nmLstOfWords:" + mLstOfWords);
        AILog.e(TAG, "\nmLstOfScenes:" + mLstOfScenes);
        AILog.e(TAG, "\nmLstOfTimes:" + mLstOfTimes);
        AILog.e(TAG, "\nmChanelCount:" + mChanelCount);
        AILog.e(TAG, "\nmRecordSource:" + mRecordSource);
        AILog.e(TAG, "\nmRecordChanel:" + mRecordChanel);
        AILog.e(TAG, "\nmReadBufferSizeInByte:" + mReadBufferSizeInByte);
        AILog.e(TAG, "\nisUseHighRecorder:" + isUseHighRecorder);
        AILog.e(TAG, "\nmRecordChannelIndexMask:" + mRecordChannelIndexMask);
        AILog.e(TAG, "\n}");
    }

    /**
     * As an inner class it reaches the fragment's buttons, so it only works while the view and its
     * buttons exist.
     */
    private class WavAudioReceiver extends BroadcastReceiver {
        public static final String ACTION_RECORD_CONTROL = "quavador.intent.action.VOICE";

        public WavAudioReceiver() {
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            if (TextUtils.equals(intent.getAction(), ACTION_RECORD_CONTROL)) {
                // Actions other than the two known values are ignored.
                String act = intent.getStringExtra("keyAction");
                if (TextUtils.equals(act, "wav_down")) {
                    // A simulated press runs the same onClick checks as a touch, including the
                    // name and already-recording guards.
                    mBtnRecStart.performClick();
                } else if (TextUtils.equals(act, "wav_up")) {
                    mBtnRecEnd.performClick();
                }
            }
        }
    }
}
