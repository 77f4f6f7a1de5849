/*
 * Drives the TYPE_DISTINGUISH recorder with start and stop buttons, writes each file name it
 * reports into a text box, and offers to delete all saved recordings. The recorder's onCreate runs
 * when the view is built, and its stop and onDestroy run when the view is destroyed, so each view
 * lifetime gets one recorder setup and one teardown. The start button disables itself only when
 * start returns OK, and the stop button always re-enables it. The scan button toggles a bundled
 * test sound through a single MediaPlayer. That player is released on completion, on a second
 * click, or with the view.
 */
package com.quavador.aios.eng.fragment;

import android.app.AlertDialog;
import android.app.Fragment;
import android.content.DialogInterface;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Environment;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import com.quavador.aios.eng.R;
import com.quavador.aios.eng.record.AudioRecordFactory;
import com.quavador.aios.eng.record.IAudioRecord;
import com.quavador.aios.eng.record.IRecordListener;

import java.io.File;
import java.io.IOException;

import org.apache.commons.io.FileUtils;

public class ItemDistinguishRecord extends Fragment implements View.OnClickListener, IRecordListener {
    /**
     * Created in the constructor; it writes into the same speechrecord folder that rmWaveFiles
     * deletes.
     */
    private IAudioRecord mRecord;
    private Button mBtnStart;
    private Button mBtnStop;
    private Button mBtnClear;
    private Button mBtnScan;
    private EditText mTvInfo;
    /**
     * Non-null only while the test sound is playing; null selects the start branch of the scan
     * button.
     */
    private MediaPlayer mMediaPlayer;


    public ItemDistinguishRecord() {
        mRecord = AudioRecordFactory.getAudioRecord(AudioRecordFactory.TYPE_DISTINGUISH);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The wakeup test screen sets the same folder, so clearing on either screen deletes both
        // screens' recordings.
        mRecord.setOutputPath(Environment.getExternalStorageDirectory() + "/aios-eng/speechrecord");
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_distinguish_record, container, false);
        mTvInfo = rootView.findViewById(R.id.tv_info);
        mBtnStart = rootView.findViewById(R.id.btn_start);
        mBtnStop = rootView.findViewById(R.id.btn_end);
        mBtnClear = rootView.findViewById(R.id.btn_clear);
        mBtnScan = rootView.findViewById(R.id.btn_scan);
        mTvInfo.append("请放置在前台");
        // Recorder setup is tied to view creation and undone in onDestroyView, so recreating the
        // view runs onCreate again on the same recorder instance.
        mRecord.onCreate();
        mBtnStart.setOnClickListener(this);
        mBtnStop.setOnClickListener(this);
        mBtnClear.setOnClickListener(this);
        mBtnScan.setOnClickListener(this);
        return rootView;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_start:
                // On failure nothing changes and no message is shown here; the start button stays
                // enabled.
                if (mRecord.start(this) == IAudioRecord.OK) {
                    mBtnStart.setEnabled(false);
                }
                break;
            case R.id.btn_end:
                // stop() is called even when nothing is recording, and the start button is
                // re-enabled unconditionally.
                mRecord.stop();
                mBtnStart.setEnabled(true);
                break;
            case R.id.btn_clear:
                onClear();
                break;
            case R.id.btn_scan:
                if (mMediaPlayer == null) {
                    // After playback finishes on its own, the player is released and cleared, so
                    // the next click plays again.
                    mMediaPlayer = MediaPlayer.create(getActivity(), R.raw.testsp);
                    mMediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                        @Override
                        public void onCompletion(MediaPlayer mp) {
                            mBtnScan.setText(R.string.item_scan_test);
                            mp.release();
                            mMediaPlayer = null;
                        }
                    });
                    mMediaPlayer.start();
                    // While the sound plays, the scan button shows the stop-record string as its
                    // stop label.
                    mBtnScan.setText(R.string.button_stop_record);
                } else {
                    // stop() runs only while the sound is still playing; release() always.
                    if (mMediaPlayer.isPlaying()) {
                        mMediaPlayer.stop();
                    }
                    mMediaPlayer.release();
                    mMediaPlayer = null;
                    mBtnScan.setText(R.string.item_scan_test);
                }
                break;
        }
    }

    @Override
    public void onFail() {

    }

    /**
     * Asks for confirmation before deleting. Only the positive button deletes, and it writes
     * either a success or a failure line to the info box.
     */
    private void onClear() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle("确定清空所有的录音吗?");
        builder.setPositiveButton("清空", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                try {
                    rmWaveFiles();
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


    private void rmWaveFiles() throws IOException {
        File file = new File(Environment.getExternalStorageDirectory() + "/aios-eng/speechrecord/");
        // deleteDirectory removes the folder and everything in it, and a folder that does not
        // exist is not an error. An IOException propagates to the dialog handler, which reports
        // the failure.
        FileUtils.deleteDirectory(file);
    }

    @Override
    public void onRecordName(String type, String fileName) {
        // Each reported file name becomes its own line in the info box.
        onAppendInfo(fileName);
    }

    @Override
    public void onAppendInfo(String message) {
        // Each message starts on a new line, and moving the cursor to the end keeps the latest
        // line in view.
        mTvInfo.append("\n" + message);
        mTvInfo.setSelection(mTvInfo.getText().length());
    }

    @Override
    public void onRecordData(byte[] data) {

    }

    @Override
    public boolean isWriteDataOut() {
        return false;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Stop comes before onDestroy, so any recording ends before the recorder is torn down.
        mRecord.stop();
        mRecord.onDestroy();
        // The test sound ends with the screen.
        if (mMediaPlayer != null) {
            mMediaPlayer.release();
            mMediaPlayer = null;
        }
    }
}
