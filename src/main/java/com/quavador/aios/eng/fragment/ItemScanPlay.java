/*
 * Plays a bundled test sound from one button that toggles between starting and stopping it. The
 * single MediaPlayer field is null when idle. A click creates and starts a player, and the next
 * click stops it if it is still playing and releases it. onDestroyView releases any player left
 * over.
 */
package com.quavador.aios.eng.fragment;

import android.app.Fragment;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.quavador.aios.eng.R;

public class ItemScanPlay extends Fragment {
    private Button mButton;
    /**
     * No completion listener is set, so after the sound ends the player stays non-null and the
     * next click only releases it and resets the label.
     */
    private MediaPlayer mMediaPlayer;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_scan_play, container, false);
        mButton = rootView.findViewById(R.id.btn_play);
        mButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mMediaPlayer == null) {
                    // MediaPlayer.create returns an already prepared player, so start can follow
                    // directly.
                    mMediaPlayer = MediaPlayer.create(getActivity(), R.raw.testsp);
                    mMediaPlayer.start();
                    mButton.setText(R.string.button_stop_record);
                } else {
                    // When playback has already ended, the player is not stopped but still
                    // released; the reference is dropped and the label reset.
                    if (mMediaPlayer.isPlaying()) {
                        mMediaPlayer.stop();
                    }
                    mMediaPlayer.release();
                    mMediaPlayer = null;
                    mButton.setText(R.string.string_play);
                }
            }
        });
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The sound ends with the screen.
        if (mMediaPlayer != null) {
            mMediaPlayer.release();
            mMediaPlayer = null;
        }
    }
}
