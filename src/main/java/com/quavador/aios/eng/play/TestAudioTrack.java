/*
 * Plays a raw PCM file through an AudioTrack on a background thread, then posts a completion
 * callback to the main thread. The constructor sets up the track from the path. Each play() call
 * starts a fresh thread that reads the whole file and streams it into the shared track. stop()
 * stops and releases that same track.
 */
package com.quavador.aios.eng.play;

import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;

import com.quavador.aios.eng.utils.Ulog;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;

public class TestAudioTrack implements ISimplePlayer {

    private AudioTrack mAudioTrack;
    private MediaPlayer.OnCompletionListener mListener;
    private String mFilePath = "";

    public TestAudioTrack(String filePath){
        mFilePath = filePath;
        initAudioTrack();
    }

    private void initAudioTrack(){
        int sampleRateInHz = 16000;
        int channelConfig = AudioFormat.CHANNEL_OUT_STEREO;
        int audioFormat = AudioFormat.ENCODING_PCM_16BIT;
        // Any path containing "mono" selects one channel; every other path plays as stereo, always
        // at 16 kHz with 16-bit samples.
        if (mFilePath.contains("mono")){
            channelConfig = AudioFormat.CHANNEL_OUT_MONO;
        }
        Ulog.d("repairman", "initAudioTrack:" + channelConfig);
        // The track buffer is the platform minimum for this rate and layout; MODE_STREAM lets
        // write() push data larger than that buffer.
        int bufferSizeInBytes = AudioTrack.getMinBufferSize(sampleRateInHz,channelConfig,audioFormat);
        Ulog.d("repairman", "initAudioTrack bufferSizeInBytes:" + bufferSizeInBytes);
        mAudioTrack = new AudioTrack(AudioManager.STREAM_MUSIC,
                sampleRateInHz,
                channelConfig,
                audioFormat,
                bufferSizeInBytes,
                AudioTrack.MODE_STREAM);
    }

    @Override
    public void play() {
        PlayerThread playerThread = new PlayerThread();
        playerThread.start();
    }

    /**
     * Stops and releases the track; the player is not used again after stop().
     */
    @Override
    public void stop() {
        if (mAudioTrack.getPlayState() != AudioTrack.PLAYSTATE_STOPPED) {
            mAudioTrack.stop();
        }
        mAudioTrack.release();
    }

    @Override
    public void setOnCompletionListener(MediaPlayer.OnCompletionListener listener) {
        mListener = listener;
    }

    private class PlayerThread extends Thread {

        @Override
        public void run() {
            File file = new File(mFilePath);
            if (file.exists()) {
                try {
                    InputStream fis = new FileInputStream(file);
                    // The whole file, including any header bytes, is loaded into one array sized
                    // by available() and written unchanged as PCM samples.
                    byte[] data = new byte[fis.available()];
                    fis.read(data);
                    fis.close();
                    mAudioTrack.play();
                    mAudioTrack.write(data, 0, data.length);
                    mAudioTrack.stop();
                } catch (Exception e) {
                    System.out.println(e.getMessage());
                } finally {
                    // The callback is posted from finally, so it fires on the main thread after
                    // success or an exception, with null in place of a MediaPlayer; a missing file
                    // skips it.
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            if (mListener != null) {
                                mListener.onCompletion(null);
                            }
                        }
                    });
                }
            } else
                System.out.println("file not exists");
        }
    }
}
