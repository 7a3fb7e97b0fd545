package com.talvono.utility;

import android.content.Context;
import android.media.MediaPlayer;

import com.talvono.R;

public class ClassSound {


    /**
     * Each call creates a new MediaPlayer for R.raw.sound and starts it; the player is released
     * when the sound ends.
     */
    public static void PlaySound(Context context) {

        MediaPlayer mp = MediaPlayer.create(context, R.raw.sound);
        mp.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mediaPlayer) {
                mediaPlayer.release();
            }
        });
        mp.start();

    }

}
