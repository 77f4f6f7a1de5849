/*
 * Records audio through the recorder returned for TYPE_DEFAULT, in one or two channels, and plays
 * back the file it last reported. A click on the mono or stereo button asks the recorder whether
 * it is recording. If it is, the recorder stops and both buttons are restored. If not, the channel
 * count is set, recording starts, and the other button is disabled. The recorder reports its
 * output file through onRecordName, which stores the path that player() later opens, and onFail
 * clears that path. The VU meter is given this fragment as its amplitude source through
 * getMaxAmplitude and isValid, and onDestroyView stops recording and frees the player.
 */
package com.quavador.aios.eng.fragment;

import android.app.Fragment;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.quavador.aios.eng.R;
import com.quavador.aios.eng.dummy.DummyContent;
import com.quavador.aios.eng.record.AudioRecordFactory;
import com.quavador.aios.eng.record.IAudioRecord;
import com.quavador.aios.eng.record.IRecordListener;
import com.quavador.aios.eng.utils.Ulog;
import com.quavador.aios.eng.view.VUMeter;

import java.io.IOException;

/**
 * 默认录制
 * Screen for recording with the "default" recorder in mono or stereo, driving a VU meter and
 * replaying the last file.
 */
public class ItemDefaultRecord extends Fragment implements View.OnClickListener, IRecordListener, VUMeter.IVUMeterMaxAmplitude {
    /**
     * Looked up from DummyContent.ITEM_MAP by the ARG_ITEM_ID argument; stays null when that
     * argument is absent.
     */
    private DummyContent.DummyItem mItem;
    /**
     * Created in the constructor, so it exists before onCreate sets its output path; its
     * isRecord() state drives both record buttons and the meter's isValid().
     */
    private IAudioRecord mRecord;
    private VUMeter mVUMeter;
    private Button mMonoBtn;
    private Button mStereoBtn;
    private Button mPlayBtn;
    /**
     * Non-null only while a file is playing; player() uses null versus non-null to choose between
     * starting and stopping.
     */
    private MediaPlayer mMediaPlayer;
    private TextView mPathTxt;
    /**
     * Path last reported by onRecordName. It is null until the first recording names its file and
     * again after onFail, and player() does nothing while it is null.
     */
    private String mFilePath;

    public ItemDefaultRecord() {
        mRecord = AudioRecordFactory.getAudioRecord(AudioRecordFactory.TYPE_DEFAULT);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without ARG_ITEM_ID the lookup is skipped and mItem stays null.
        if (getArguments().containsKey(DummyContent.ARG_ITEM_ID)) {
            // Load the dummy content specified by the fragment arguments.
            mItem = DummyContent.ITEM_MAP.get(getArguments().getString(DummyContent.ARG_ITEM_ID));
        }
        // Recordings go under aios-eng/mediarecord on external storage; this is set before the
        // view exists, so it is in place before any start click.
        mRecord.setOutputPath(Environment.getExternalStorageDirectory() + "/aios-eng/mediarecord");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_default_record, container, false);
        mVUMeter = rootView.findViewById(R.id.uvMeter);
        mMonoBtn = rootView.findViewById(R.id.btn_mono);
        mStereoBtn = rootView.findViewById(R.id.btn_stereo);
        mPathTxt = rootView.findViewById(R.id.txt_path);
        mPlayBtn = rootView.findViewById(R.id.btn_play);
        mMonoBtn.setOnClickListener(this);
        mStereoBtn.setOnClickListener(this);
        mVUMeter.setMaxAmplitude(this);
        mPlayBtn.setOnClickListener(this);

        Ulog.d("repairman", "onCreateView");
        return rootView;
    }

    @Override
    public void onClick(View v) {
        // Read once before the switch, so each record button toggles on the recorder's actual
        // state rather than on its own label.
        boolean isRecord = mRecord.isRecord();
        switch (v.getId()) {
            case R.id.btn_play:
                player();
                break;
            case R.id.btn_mono:
                if (isRecord) {
                    mMonoBtn.setText(R.string.button_mono_record);
                    mStereoBtn.setEnabled(true);
                    // Stopping re-enables the stereo button that was disabled when this mono
                    // recording started, and resetAngle returns the meter needle.
                    mRecord.stop();
                    mVUMeter.resetAngle();
                } else {
                    mRecord.setAudioChannels(IAudioRecord.MONO);
                    // Any result other than OK only shows a toast and leaves labels and enabled
                    // states unchanged, so the user can press again.
                    if (mRecord.start(this) != IAudioRecord.OK) {
                        Toast.makeText(getActivity(), R.string.record_fail, Toast.LENGTH_LONG).show();
                    } else {
                        mMonoBtn.setText(R.string.button_stop_record);
                        // While a mono recording runs the stereo button is disabled, so only this
                        // button can stop it.
                        mStereoBtn.setEnabled(false);
                        // Asks the meter to redraw now that isValid() reports true.
                        mVUMeter.invalidate();
                    }
                }
                break;
            case R.id.btn_stereo:
                if (isRecord) {
                    mStereoBtn.setText(R.string.button_stereo_record);
                    mMonoBtn.setEnabled(true);
                    mRecord.stop();
                    mVUMeter.resetAngle();
                } else {
                    // Mirrors the mono branch with the roles of the two buttons swapped.
                    mRecord.setAudioChannels(IAudioRecord.STEREO);
                    if (mRecord.start(this) != IAudioRecord.OK) {
                        Toast.makeText(getActivity(), R.string.record_fail, Toast.LENGTH_LONG).show();
                    } else {
                        mStereoBtn.setText(R.string.button_stop_record);
                        mMonoBtn.setEnabled(false);
                        mVUMeter.invalidate();
                    }
                }
                break;
        }
    }

    /**
     * Toggles playback of mFilePath. With no player it builds one, prepares it synchronously and
     * starts it; with a player it stops and releases it.
     */
    private void player() {
        if (mFilePath == null) {
            return;
        }
        if (mMediaPlayer == null) {
            try {
                mMediaPlayer = new MediaPlayer();
                mMediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mp) {
                        mPlayBtn.setText(R.string.string_play);
                        // Releasing and dropping the player on completion lets the next click
                        // build a fresh player instead of taking the stop branch.
                        mp.release();
                        mMediaPlayer = null;
                    }
                });
                // setDataSource and prepare throw IOException when the file cannot be opened,
                // which lands in the catch below.
                mMediaPlayer.setDataSource(mFilePath);
                mMediaPlayer.prepare();
                mMediaPlayer.start();
                // While playing, the play button reuses the stop-record string as its stop label.
                mPlayBtn.setText(R.string.button_stop_record);
            } catch (IOException e) {
                e.printStackTrace();
                // The failed player is released and discarded so the next click tries again from
                // scratch.
                mMediaPlayer.release();
                mMediaPlayer = null;
            }
        } else {
            mMediaPlayer.stop();
            mMediaPlayer.release();
            mPlayBtn.setText(R.string.string_play);
            mMediaPlayer = null;
        }
    }

    @Override
    public int getMaxAmplitude() {
        // Delegates to the recorder and logs every reading.
        int maxAmplitude = mRecord.getMaxAmplitude();
        Ulog.d("repairman", "getMaxAmplitude:" + maxAmplitude);
        return maxAmplitude;
    }

    @Override
    public boolean isValid() {
        // A reading counts as valid only while the recorder reports that it is recording.
        return mRecord.isRecord();
    }

    @Override
    public void onRecordName(String type, String fileName) {
        // Shows and stores the file name the recorder reports; this is the path player() will
        // open.
        mPathTxt.setText(fileName);
        mFilePath = fileName;
    }

    @Override
    public void onAppendInfo(String message) {
    }

    @Override
    public void onRecordData(byte[] data) {
    }

    @Override
    public boolean isWriteDataOut() {
        // Answers false, and onRecordData above ignores any data it gets.
        return false;
    }

    @Override
    public void onFail() {
        // The UI reset is posted to the main looper with a one-second delay, so the views are
        // changed on the main thread whichever thread calls onFail. The path itself is cleared at
        // once, before the labels change.
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                mPathTxt.setText("录制失败！");
                mMonoBtn.setEnabled(true);
                mStereoBtn.setEnabled(true);
                mStereoBtn.setText(R.string.button_stereo_record);
                mMonoBtn.setText(R.string.button_mono_record);
            }
        }, 1000);
        mFilePath = null;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Stops only an active recording, so leaving the screen mid-recording ends that recording.
        if (mRecord.isRecord()) {
            mRecord.stop();
        }
        // Playback ends with the screen as well.
        if (mMediaPlayer != null) {
            mMediaPlayer.release();
            mMediaPlayer = null;
        }
        Ulog.d("repairman", "onDestroyView");
    }
}
