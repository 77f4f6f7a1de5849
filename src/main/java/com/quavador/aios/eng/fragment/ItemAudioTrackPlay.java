package com.quavador.aios.eng.fragment;

import android.app.Fragment;
import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.quavador.aios.eng.R;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;

/**
 * Plays raw PCM from /sdcard/test through an AudioTrack when the button is pressed.
 */
public class ItemAudioTrackPlay extends Fragment {


    private static final String TAG = "ItemAudioTrackPlay";
    /**
     * File data is taken as 16 kHz mono 16-bit; a file in another format plays at the wrong speed
     * or as noise.
     */
    private static final int FREQUENCY = 16000;
    Button mButton;
    private AudioTrackPlay mAudioTrackPlay;

    @Override
    public void onCreate(Bundle savedInstanceState) {
         super.onCreate(savedInstanceState);

    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.fragment_audiotrack_play,container,false);
        mButton = rootView.findViewById(R.id.btn_play);

        // The track is created and started once per view, before any click, so each click only
        // feeds it data. onDestroyView releases it.
        final AudioTrackPlay audioTrackPlay = mAudioTrackPlay = new AudioTrackPlay();
        audioTrackPlay.init();

        mButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Reading the file and writing to the track block, so this runs off the main
                // thread. Every click starts another thread on the same track.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        audioTrackPlay.play();
                    }
                },"audio-track").start();

            }
        });

        return  rootView;

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // A play thread still writing then fails its writes and ends.
        mAudioTrackPlay.mAudio.release();
    }

    class AudioTrackPlay {

        private AudioTrack mAudio;
        private Thread writePCMThread;
        private FileInputStream fileInputStream;
        private byte [] buffer = new byte[1024];

        private void init() {

            if (mAudio == null) {

                // The smallest buffer the device accepts for this format, used as the stream
                // buffer size.
                int bufferSize = AudioTrack.getMinBufferSize(FREQUENCY,
                        AudioFormat.CHANNEL_OUT_MONO,
                        AudioFormat.ENCODING_PCM_16BIT);

                Log.d(TAG, "bufferSize:" + bufferSize);

                mAudio = new AudioTrack(AudioManager.STREAM_MUSIC,FREQUENCY,
                        AudioFormat.CHANNEL_OUT_MONO,
                        AudioFormat.ENCODING_PCM_16BIT,
                        bufferSize,
                        AudioTrack.MODE_STREAM);

                // Started with nothing queued; in stream mode the later write calls produce sound
                // as data arrives.
                mAudio.play();

            }
        }

        // One play at a time: the stream and buffer fields are shared by every click's thread.
        private synchronized void play() {
            try {

                File audioFile = new File("/sdcard/test");
                try {
                    fileInputStream = new FileInputStream(audioFile);
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                }
                int length;
                // read returns -1 at end of file, which ends the loop.
                while ((length = fileInputStream.read(buffer)) >= 0) {
                    // Logs the buffer capacity, which is always 1024, not the number of bytes
                    // read.
                    Log.d(TAG, "write pcm data:" + buffer.length);
                    mAudio.write(buffer,0,length);
                }

            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (fileInputStream != null) {
                    try {
                        fileInputStream.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

}
