/*
 * Runs the TYPE_WAKEUP_TEST recorder with start, stop and clear buttons, and writes each reported
 * file name into a text box, in the same flow as the distinguish screen. Recordings go to the
 * shared speechrecord folder, so the clear button here also deletes the distinguish screen's
 * recordings. The scan button restarts a node on the recorder instead of playing a sound. Recorder
 * onCreate runs with the view, and stop plus onDestroy run when the view goes away.
 */
package com.quavador.aios.eng.fragment;

import android.app.AlertDialog;
import android.app.Fragment;
import android.content.DialogInterface;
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
import com.quavador.aios.eng.record.WakeupTestAudioRecord;

import java.io.File;
import java.io.IOException;

import org.apache.commons.io.FileUtils;

public class ItemWakeupTestRecord extends Fragment implements View.OnClickListener, IRecordListener {
    /**
     * Created in the constructor, before onCreate sets its output path.
     */
    private IAudioRecord mRecord;
    private Button mBtnStart;
    private Button mBtnStop;
    private Button mBtnClear;
    private Button mBtnScan;
    private EditText mTvInfo;

    public ItemWakeupTestRecord() {
        mRecord = AudioRecordFactory.getAudioRecord(AudioRecordFactory.TYPE_WAKEUP_TEST);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Same folder that rmWaveFiles below deletes.
        mRecord.setOutputPath(Environment.getExternalStorageDirectory() + "/aios-eng/speechrecord");
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_wakeup_test_record, container, false);
        mTvInfo = rootView.findViewById(R.id.tv_info);
        mBtnStart = rootView.findViewById(R.id.btn_start);
        mBtnStop = rootView.findViewById(R.id.btn_end);
        mBtnClear = rootView.findViewById(R.id.btn_clear);
        mBtnScan = rootView.findViewById(R.id.btn_scan);
        mTvInfo.append("请放置在前台");
        // Paired with the recorder's onDestroy in onDestroyView.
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
                // The start button disables only on OK; a failed start leaves it enabled and shows
                // no message.
                if (mRecord.start(this) == IAudioRecord.OK) {
                    mBtnStart.setEnabled(false);
                }
                break;
            case R.id.btn_end:
                // stop() runs even with no active recording, and start is re-enabled regardless.
                mRecord.stop();
                mBtnStart.setEnabled(true);
                break;
            case R.id.btn_clear:
                onClear();
                break;
            // On this screen the scan button plays nothing. It casts the recorder to
            // WakeupTestAudioRecord and calls restartNode(), so the "wakeup_test" recorder must
            // be that type or the cast throws ClassCastException.
            case R.id.btn_scan:
                ((WakeupTestAudioRecord) mRecord).restartNode();
                break;
        }
    }

    @Override
    public void onFail() {

    }

    /**
     * Confirmation dialog: the positive button deletes the folder and reports success or failure
     * in the info box, and the negative one just dismisses.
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
        // Removes the whole speechrecord folder, including files written by the distinguish
        // screen; deleteDirectory does not treat a missing folder as an error.
        FileUtils.deleteDirectory(file);
    }

    @Override
    public void onRecordName(String type, String fileName) {
        // Each reported file name is appended as its own line.
        onAppendInfo(fileName);
    }

    @Override
    public void onAppendInfo(String message) {
        mTvInfo.append("\n" + message);
        // Moving the cursor to the end keeps the newest line visible.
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
        // Stop comes before onDestroy, ending any recording before the recorder is torn down.
        mRecord.stop();
        mRecord.onDestroy();
    }
}
