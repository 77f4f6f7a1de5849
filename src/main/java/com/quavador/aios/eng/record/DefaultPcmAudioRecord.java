package com.quavador.aios.eng.record;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import com.quavador.aios.eng.utils.Ulog;
import com.quavador.aios.eng.utils.Utils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Arrays;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 使用AudioRecord进行录制
 */

public class DefaultPcmAudioRecord implements IAudioRecord {
    /**
     * A single thread runs one capture loop at a time; a second start() queues behind the running
     * loop.
     */
    private ExecutorService mExecutor = Executors.newSingleThreadExecutor() ;
    /**
     * Volatile, because stop() writes it on the caller thread and the capture loop reads it.
     */
    private volatile boolean isRecording = false;
    private int mRecorderBufferSize = 0 ;
    /**
     * Volatile, because a loop still running after stop() ends once start() has replaced it.
     */
    private volatile AudioRecord mAudioRecord;
    private IRecordListener mListener;
    private byte[] mAudioData;
    private String mPath ;
    private int mSampleRateInHZ = 16000 ;
    private int mAudioFormat = AudioFormat.ENCODING_PCM_16BIT;

    private int mChannelConfig = AudioFormat.CHANNEL_IN_MONO ;
    private int mChannelInMask ;
    private int mAudioSource = MediaRecorder.AudioSource.MIC ;

    private boolean isUseHighAPI = false ;

    /**
     * 设置声道 默认为单声道
     */
    @Override
    public void setAudioChannels(int audioChannels) {
        // Takes an AudioFormat channel mask such as CHANNEL_IN_MONO, not a channel count.
        mChannelConfig = audioChannels ;
    }

    @Override
    public int getAudioChannels() {
        return mChannelConfig;
    }

    public void setAudioSource(int audioSource) {
        mAudioSource = audioSource;
    }

    @Override
    public void setUseHighAPI(boolean isHighAPI) {
        isUseHighAPI = isHighAPI ;
    }

    @Override
    public void setAudioChannelInMask(int channelInMask) {
        mChannelInMask = channelInMask ;
    }

    @Override
    public void setBufferSizeInByte(int bufferSizeInByte) {
        mRecorderBufferSize = bufferSizeInByte ;
    }

    @Override
    public void setSampleRateInHz(int sampleRateInHz) {
        mSampleRateInHZ = sampleRateInHz ;
    }

    @Override
    public void setAudioFormat(int audioFormat) {
        mAudioFormat = audioFormat ;
    }

    @Override
    public void setOutputPath(String path) {
        mPath = path ;
    }

    @Override
    public int start(IRecordListener listener) {
        mListener = listener ;
        // Channel-index masks need AudioFormat.Builder from API 23; otherwise the channel-mask
        // constructor is used.
        if (isUseHighAPI && Build.VERSION.SDK_INT >= 23) {
            int channelCount = 0 ;
            int channelBit = 1 ;
            // Counts the set bits in the low 16 bits of the mask; for example 0b1011 gives 3
            // channels.
            for (int i = 0; i < 16 ; i++){
                if ((mChannelInMask & channelBit) > 0){
                    channelCount ++ ;
                }
                channelBit <<= 1 ;
            }
            // A size from setBufferSizeInByte wins; 0 means use the minimum. A computed size is
            // kept for later starts, an error result (below 0) is computed again.
            if (mRecorderBufferSize <= 0) {
                // The mono minimum is scaled by the channel count. With a 1280-byte mono minimum
                // and 3 channels, this gives 3840 bytes.
                mRecorderBufferSize = AudioRecord.getMinBufferSize(mSampleRateInHZ, AudioFormat.CHANNEL_IN_MONO, mAudioFormat) * channelCount;
            }
            //版本不低于api 23
            AudioFormat.Builder audioFormatBuilder = new AudioFormat.Builder() ;
            audioFormatBuilder.setChannelIndexMask(mChannelInMask);
            audioFormatBuilder.setEncoding(mAudioFormat);
            audioFormatBuilder.setSampleRate(mSampleRateInHZ);
            Ulog.i("repairman", "AudioRecord.Builder mAudioSource:" + mAudioSource);
            Ulog.i("repairman", "AudioRecord.Builder mSampleRateInHZ:" + mSampleRateInHZ);
            Ulog.i("repairman", "AudioRecord.Builder mChannelInMask:" + mChannelInMask);
            Ulog.i("repairman", "AudioRecord.Builder mAudioFormat:" + mAudioFormat);
            Ulog.i("repairman", "mRecorderBufferSize:" + mRecorderBufferSize);
            mAudioRecord = new AudioRecord.Builder().setBufferSizeInBytes(mRecorderBufferSize)
                    .setAudioSource(mAudioSource)
                    .setAudioFormat(audioFormatBuilder.build())
                    .build() ;
        } else {
            if (mRecorderBufferSize <= 0) {
                mRecorderBufferSize = AudioRecord.getMinBufferSize(mSampleRateInHZ, mChannelConfig, mAudioFormat);
            }
            Ulog.i("repairman", "new AudioRecord mAudioSource:" + mAudioSource);
            Ulog.i("repairman", "new AudioRecord mSampleRateInHZ:" + mSampleRateInHZ);
            Ulog.i("repairman", "new AudioRecord mChannelConfig:" + mChannelConfig);
            Ulog.i("repairman", "new AudioRecord mAudioFormat:" + mAudioFormat);
            Ulog.i("repairman", "mRecorderBufferSize:" + mRecorderBufferSize);
            mAudioRecord = new AudioRecord(mAudioSource, mSampleRateInHZ,
                    mChannelConfig,
                    mAudioFormat,
                    mRecorderBufferSize);
        }

        // One read buffer the size of the recorder buffer, reused on every loop pass.
        mAudioData = new byte[mRecorderBufferSize];
        // Set before the task is queued, so a stop() right after start() still ends the loop.
        isRecording  = true ;
        mAudioRecord.startRecording();
        // Each loop keeps its own recorder and buffer, so a loop still in a read when start() runs
        // again ends on its own recorder instead of taking over the new one.
        final AudioRecord audioRecord = mAudioRecord;
        final byte[] audioData = mAudioData;
        mExecutor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    // In streaming mode each buffer goes to the listener instead of a file. A full
                    // buffer is passed as the same array, overwritten by the next read, so the
                    // listener must copy any data it keeps; a short read is passed as a copy of
                    // the bytes read.
                    if (mListener != null && mListener.isWriteDataOut()){
                        while (isRecording && audioRecord == mAudioRecord) {
                            int readSize = audioRecord.read(audioData, 0, audioData.length);
                            Ulog.i("repairman", "run: ------>" + readSize);
                            // A negative size is an error code; it ends the loop as a failure.
                            if (readSize < 0) {
                                throw new IOException("AudioRecord read error " + readSize);
                            }
                            mListener.onRecordData(readSize == audioData.length ? audioData : Arrays.copyOf(audioData, readSize));
                        }
                    } else {
                        // Only CHANNEL_IN_MONO is tagged mono; every other config, index masks
                        // included, is tagged stereo.
                        String audiofile = Utils.generateFileByDate(mChannelConfig == AudioFormat.CHANNEL_IN_MONO ?
                                "mono" : "stereo", mPath, ".pcm");
                        // The name is reported on the main thread, possibly before the file has
                        // been opened.
                        new Handler(Looper.getMainLooper()).post(new Runnable() {
                            @Override
                            public void run() {
                                if (mListener != null){
                                    mListener.onRecordName( mChannelConfig == AudioFormat.CHANNEL_IN_MONO ? "default_mono" : "default_stereo",audiofile);
                                }
                            }
                        });
                        FileOutputStream fileOutputStream = new FileOutputStream(new File(audiofile).getAbsoluteFile());
                        try {
                            while (isRecording && audioRecord == mAudioRecord) {
                                int readSize = audioRecord.read(audioData, 0, audioData.length);
                                Ulog.i("repairman", "run: ------>" + readSize);
                                // A negative size is an error code; it ends the loop as a failure.
                                if (readSize < 0) {
                                    throw new IOException("AudioRecord read error " + readSize);
                                }
                                fileOutputStream.write(audioData, 0,readSize) ;
                            }
                        } finally {
                            fileOutputStream.close();
                        }
                    }
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                    onFail() ;
                } catch (IOException e){
                    e.printStackTrace();
                    onFail() ;
                } finally {
                    // The recorder is released on every exit, failures included. The flag is
                    // cleared unless a later start() has already begun a new session, so
                    // isRecord() reports false after a failure too.
                    audioRecord.release();
                    if (audioRecord == mAudioRecord) {
                        isRecording = false ;
                    }
                }
            }
        });
        return OK;
    }

    /**
     * Failures are delivered to the listener on the main thread.
     */
    private void onFail(){
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (mListener != null){
                    mListener.onFail();
                }
            }
        });
    }

    @Override
    public void onCreate() {

    }

    @Override
    public int getMaxAmplitude() {
        return 0;
    }

    @Override
    public void onDestroy() {

    }

    @Override
    public int stop() {
        // Only signals the loop; the loop releases the AudioRecord once its current read returns.
        isRecording = false ;
        return OK;
    }

    @Override
    public boolean isRecord() {
        return isRecording;
    }


}
