/*
 * Records the microphone into a dated AMR file, using a new MediaRecorder for each start() call.
 * start() configures, prepares and starts the recorder, reports the file name or a failure to the
 * listener, and sets the state flag. isRecord() and getMaxAmplitude() read that flag, and stop()
 * ends and releases the recorder.
 */
package com.quavador.aios.eng.record;

import android.media.MediaRecorder;

import com.quavador.aios.eng.utils.Ulog;
import com.quavador.aios.eng.utils.Utils;

import java.io.IOException;

/**
 * 使用MediaRecord进行录音
 * Records AMR-NB at 8 kHz with MediaRecorder; only the channel count and output path are used.
 */
class DefaultAudioRecord implements IAudioRecord {
    private int mAudioChannels = MONO;
    private MediaRecorder mRecorder;
    private String mPath;
    private final static int STATE_STOP = 0 ;
    private final static int STATE_STARTED = 1 ;
    /**
     * Becomes STATE_STARTED only after prepare() and start() both succeed; every failure path and
     * stop() return it to STATE_STOP.
     */
    private int mState = STATE_STOP ;
    private IRecordListener mListener ;

    public DefaultAudioRecord() {
    }

    @Override
    public void setAudioChannels(int audioChannels) {
        mAudioChannels = audioChannels;
    }

    @Override
    public int getAudioChannels() {
        return mAudioChannels;
    }

    @Override
    public void setUseHighAPI(boolean isHighAPI) {

    }

    @Override
    public void setAudioChannelInMask(int channelInMask) {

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
    public void setOutputPath(String path) {
        mPath = path;
    }

    @Override
    public int start(IRecordListener listener) {
        mListener = listener ;
        mRecorder = new MediaRecorder();
        // MediaRecorder needs this order: the source first, the output format before the encoder,
        // and the output file before prepare(); reordering throws IllegalStateException.
        mRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
        //声道
        mRecorder.setAudioChannels(mAudioChannels);
        //采样频率
        mRecorder.setAudioSamplingRate(8000);
        //录音文件保存格式为amr
        mRecorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
        //录音编码
        mRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);

        mRecorder.setOnErrorListener(new MediaRecorder.OnErrorListener() {
            @Override
            public void onError(MediaRecorder mediaRecorder, int what, int extra) {
                Ulog.d("repairman", "MediaRecorder On Error");
            }
        });

        // A channel count equal to MONO tags the file "mono"; any other value, such as 2, tags it
        // "stereo".
        String  audiofile = Utils.generateFileByDate(mAudioChannels == MONO ?
                "mono" : "stereo", mPath,".amr") ;
        mRecorder.setOutputFile(audiofile);
        try {
            mRecorder.prepare();
            mRecorder.start();
            if (mListener != null){
                // The listener learns the file name only once recording has actually begun.
                mListener.onRecordName(mAudioChannels == MONO ? "default_mono" : "default_stereo"
                        ,audiofile);
            }
            mState = STATE_STARTED ;
        } catch (IOException e) {
            e.printStackTrace();
            if (mListener != null){
                mListener.onFail();
            }
            mState = STATE_STOP ;
            // The failed recorder is released here, since stop() would throw on it.
            mRecorder.release();
            mRecorder = null;
        } catch (RuntimeException e){
            // IllegalStateException, or start() failing on a busy microphone.
            e.printStackTrace();
            if (mListener != null){
                mListener.onFail();
            }
            mState = STATE_STOP ;
            mRecorder.release();
            mRecorder = null;
        }

        // OK is returned even after a failure; callers learn of the failure through onFail() and
        // through isRecord() returning false.
        return OK;
    }

    @Override
    public int getMaxAmplitude() {
        // Amplitude is asked for only while started, so a null or released recorder is never
        // queried; otherwise the result is 0.
        if (isRecord()) {
            return mRecorder.getMaxAmplitude();
        }
        return 0;
    }

    @Override
    public boolean isRecord() {
        return mState == STATE_STARTED;
    }

    @Override
    public int stop() {

        // The recorder is null before any start() and after a failed one, which already released
        // it, so in those cases stop() only resets the state.
        if (mRecorder != null) {
            mRecorder.stop();
            mRecorder.release();
        }
        mRecorder = null;
        mState = STATE_STOP ;
        return OK;
    }

    @Override
    public void onCreate() {

    }

    @Override
    public void onDestroy() {

    }
}
