package com.talvono.utility;

import android.content.Context;
import android.media.MediaPlayer;

import com.talvono.R;

public class ClassSound {


    /**
     * Each call creates a new MediaPlayer for R.raw.sound and starts it.
     */
    public static void PlaySound(Context context) {

        MediaPlayer mp = MediaPlayer.create(context, R.raw.sound);
        mp.start();

    }

}
