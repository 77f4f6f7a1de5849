package com.quavador.aios.eng.fragment;

import android.app.AlertDialog;
import android.app.Fragment;
import android.content.DialogInterface;
import android.media.AudioFormat;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Environment;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.quavador.aios.eng.R;
import com.quavador.aios.eng.play.ISimplePlayer;
import com.quavador.aios.eng.play.TestAudioTrack;
import com.quavador.aios.eng.record.AudioRecordFactory;
import com.quavador.aios.eng.record.DefaultPcmAudioRecord;
import com.quavador.aios.eng.record.IAudioRecord;
import com.quavador.aios.eng.record.IRecordListener;

import java.io.File;
import java.io.IOException;

import org.apache.commons.io.FileUtils;

/**
 * Recording test screen: records with fixed mono or stereo channels or with typed-in parameters,
 * plays the last file, plays a bundled clip, and clears the output folder.
 */
public class ItemDefaultPcmRecord extends Fragment implements View.OnClickListener, IRecordListener, MediaPlayer.OnCompletionListener {

    private Button mBtnMonoStart;
    private Button mBtnStereoStart;
    private Button mBtnClear;
    private Button mBtnStop;
    private Button mBtnPlay;
    private Button mBtnScanTest;
    private EditText mTvInfo;
    private IAudioRecord mRecord;
    private String mFilePath;
    private ISimplePlayer mPlayer;
    private MediaPlayer mMediaPlayer;
    private EditText mSourceEdt;
    private EditText mSampleEdt;
    private EditText mChannelEdt;
    private EditText mFormatEdt;

    private EditText mMaskEdt;
    private Button mBtnInput;

    public ItemDefaultPcmRecord() {
        // Created in the constructor, so the recorder outlives the view and keeps its settings
        // across onCreateView calls.
        mRecord = AudioRecordFactory.getAudioRecord(AudioRecordFactory.TYPE_DEFAULT_PCM);
    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.fragment_pcm_record, container, false);
        mTvInfo = rootView.findViewById(R.id.tv_info);
        mBtnMonoStart = rootView.findViewById(R.id.btn_mono_start);
        mBtnStereoStart = rootView.findViewById(R.id.btn_stereo_start);
        mBtnStop = rootView.findViewById(R.id.btn_end);
        mBtnClear = rootView.findViewById(R.id.btn_clear);
        mBtnPlay = rootView.findViewById(R.id.btn_play);
        mBtnScanTest = rootView.findViewById(R.id.btn_scanplay);

        mSourceEdt = rootView.findViewById(R.id.audio_source_edt);
        mChannelEdt = rootView.findViewById(R.id.audio_channel_edt);
        mMaskEdt = rootView.findViewById(R.id.audio_channel_in_mask_edt);
        mBtnInput = rootView.findViewById(R.id.btn_input_start);
        mSampleEdt = rootView.findViewById(R.id.audio_samplerate_edt);
        mFormatEdt = rootView.findViewById(R.id.audio_format_edt);

        mBtnMonoStart.setOnClickListener(this);
        mBtnStereoStart.setOnClickListener(this);
        mBtnStop.setOnClickListener(this);
        mBtnClear.setOnClickListener(this);
        mBtnPlay.setOnClickListener(this);
        mBtnScanTest.setOnClickListener(this);
        mBtnInput.setOnClickListener(this);
        // rmFiles deletes this same directory, so both paths must change together.
        mRecord.setOutputPath(Environment.getExternalStorageDirectory() + "/aios-eng/audiorecord");

        return rootView;
    }

    @Override
    public void onRecordName(String type, String fileName) {
        // The last reported file is the one the play button plays.
        this.mFilePath = fileName;
        onAppendInfo(fileName);
    }

    @Override
    public void onRecordData(byte[] data) {

    }

    @Override
    public boolean isWriteDataOut() {
        return false;
    }

    @Override
    public void onAppendInfo(String info) {
        // Moves the cursor to the end so the newest line stays in view.
        this.mTvInfo.append("\n" + info);
        mTvInfo.setSelection(mTvInfo.getText().length());
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_mono_start: //单麦录音
                startRecord(AudioFormat.CHANNEL_IN_MONO);
                break;
            case R.id.btn_stereo_start://双麦录音
                startRecord(AudioFormat.CHANNEL_IN_STEREO);
                break;
            case R.id.btn_end: //录音结束
                stopRecord();
                break;
            case R.id.btn_clear:
                onClear();
                break;
            case R.id.btn_play:
                player();
                break;
            case R.id.btn_scanplay:
                // The same button starts and stops the bundled clip; a null player means none is
                // held.
                if (mMediaPlayer == null) {
                    mMediaPlayer = MediaPlayer.create(getActivity(), R.raw.testsp);
                    mMediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                        @Override
                        public void onCompletion(MediaPlayer mp) {
                            // Only the label is reset when the clip ends by itself. mMediaPlayer
                            // stays set, so the next press takes the stop branch.
                            mBtnScanTest.setText(R.string.item_scan_test);
                        }
                    });
                    mMediaPlayer.start();
                    mBtnScanTest.setText(R.string.button_stop_record);

                } else {
                    if (mMediaPlayer.isPlaying()) {
                        mMediaPlayer.stop();
                    }
                    mMediaPlayer.release();
                    mMediaPlayer = null;
                    mBtnScanTest.setText(R.string.item_scan_test);
                }

                break;
            case R.id.btn_input_start:

                String sourceStr = mSourceEdt.getText().toString();
                String sampleStr = mSampleEdt.getText().toString();
                String channelStr = mChannelEdt.getText().toString();
                String formatStr = mFormatEdt.getText().toString();
                Log.w("repaireman_输入的参数", "sourceStr=" +
                        sourceStr + ",sampleStr=" + sampleStr + ",channelStr=" + channelStr + ",formatStr=" + formatStr);

                // Source and channels are required. Sample rate, format and mask are optional and
                // keep their previous values when left empty.
                if (TextUtils.isEmpty(sourceStr) || TextUtils.isEmpty(channelStr)) {
                    Toast.makeText(getActivity().getApplicationContext(), "自定义参数未填充.", Toast.LENGTH_SHORT).show();
                    return;
                }

                // Fields are parsed with Integer.parseInt; text that is no int (too many digits)
                // is reported and nothing is started.
                try {
                    mRecord.setAudioChannels(Integer.parseInt(channelStr));
                    // Only DefaultPcmAudioRecord takes an audio source.
                    if (mRecord instanceof DefaultPcmAudioRecord) {
                        ((DefaultPcmAudioRecord) mRecord).setAudioSource(Integer.parseInt(sourceStr));
                    }
                    if (!TextUtils.isEmpty(sampleStr)) {
                        mRecord.setSampleRateInHz(Integer.parseInt(sampleStr));
                    }

                    if (!TextUtils.isEmpty(formatStr)) {
                        mRecord.setAudioFormat(Integer.parseInt(formatStr));
                    }

                    String mask = mMaskEdt.getText().toString();
                    Log.w("repaireman_输入的参数", "maskr=" + mask);

                    // Once a mask is given, useHighAPI stays true for later starts, since nothing
                    // here sets it back.
                    if (!TextUtils.isEmpty(mask)) {
                        mRecord.setAudioChannelInMask(Integer.parseInt(mask));
                        mRecord.setUseHighAPI(true);
                    }
                } catch (NumberFormatException e) {
                    Toast.makeText(getActivity().getApplicationContext(), "自定义参数格式错误.", Toast.LENGTH_SHORT).show();
                    return;
                }

                // The settings above are stored even while recording; only the new start is
                // skipped.
                if (mRecord.isRecord()) {
                    return;
                }
                int result;
                // Values the device can't take make the recorder throw: a failed recording.
                try {
                    result = mRecord.start(this);
                } catch (IllegalArgumentException | IllegalStateException e) {
                    e.printStackTrace();
                    onFail();
                    break;
                }
                // Only a result of 0 disables the start buttons; stopRecord enables them again.
                if (result == IAudioRecord.OK) {
                    mBtnMonoStart.setEnabled(false);
                    mBtnStereoStart.setEnabled(false);
                    mBtnInput.setEnabled(false);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onFail() {
        // Cleared first so that play does nothing for a failed recording.
        mFilePath = null;
        stopRecord();
        onAppendInfo("录音失败\n");
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        // Called when TestAudioTrack finishes. With mPlayer still set, player() takes its stop
        // branch, which resets the player and the button label; after a stop it does nothing.
        if (mPlayer != null) {
            player();
        }
    }


    /**
     * 播放
     */
    private void player() {
        // There is nothing to play until a recording has reported its file name.
        if (mFilePath == null) {
            return;
        }

        // The first press plays the last file; the next press stops it and drops the player.
        if (mPlayer == null) {
            mPlayer = new TestAudioTrack(mFilePath);
            mPlayer.setOnCompletionListener(this);
            mPlayer.play();
            mBtnPlay.setText(R.string.button_stop_record);
        } else {
            mPlayer.stop();
            mPlayer = null;
            mBtnPlay.setText(R.string.string_play);
        }

    }


    /**
     * 录音开始
     */
    private void startRecord(int channel) {
        // Channels are set before the isRecord check, so a press during recording changes the
        // stored setting but starts nothing.
        mRecord.setAudioChannels(channel);
        if (mRecord.isRecord()) {
            return;
        }
        int result = mRecord.start(this);
        if (result == IAudioRecord.OK) {
            mBtnMonoStart.setEnabled(false);
            mBtnStereoStart.setEnabled(false);
            mBtnInput.setEnabled(false);
        }
    }


    /**
     * 录音结束
     */
    private void stopRecord() {
        // The buttons are enabled again before stopping, also when called from onFail.
        mBtnMonoStart.setEnabled(true);
        mBtnStereoStart.setEnabled(true);
        mBtnInput.setEnabled(true);
        mRecord.stop();
    }

    /**
     * 清空文件
     */
    private void onClear() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle("确定清空所有的录音吗?");
        builder.setPositiveButton("清空", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                try {
                    // Cleared before deleting so that play cannot open a removed file.
                    mFilePath = null;
                    rmFiles();
                } catch (IOException e) {
                    e.printStackTrace();
                    onAppendInfo("清空文件失败");
                    return;
                }
                onAppendInfo("已清空");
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
     * 删除文件
     *
     * @throws IOException
     */
    private void rmFiles() throws IOException {
        File rmDir = new File(Environment.getExternalStorageDirectory() + "/aios-eng/audiorecord/");
        // Removes the folder and everything in it and throws IOException if deletion fails. A
        // folder that does not exist is not an error.
        FileUtils.deleteDirectory(rmDir);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // A running recording, the file's playback and the bundled clip end with the screen.
        mRecord.stop();
        if (mPlayer != null) {
            mPlayer.stop();
            mPlayer = null;
        }
        if (mMediaPlayer != null) {
            mMediaPlayer.release();
            mMediaPlayer = null;
        }
    }

}
