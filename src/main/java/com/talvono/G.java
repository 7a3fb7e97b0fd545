/*
 * Keeps static counters, an MP3 URL and two key strings shared through the Application subclass.
 */
package com.talvono;

import android.app.Application;

public class G extends Application {

    public static int counter = 0;
    public static int maxCounter = 0;

    public static String defultMp3Url = "";

    public static String numQaza = "numQaza";
    public static String isFav = "isFav";
}
