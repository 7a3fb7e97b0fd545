package com.talvono;

import android.widget.ListView;

import com.talvono.object.Category;

import org.junit.Test;

/**
 * Starts the app as its launcher does, with Robolectric as the Android host: SplashActivity loads
 * the data, MainActivity opens, and the categories of its home tab are printed. It is outside the
 * normal test run; README.md gives the command.
 */
public class AppStart extends AppTestCase {

    @Test
    public void start() {
        MainActivity main = launch();
        ListView home = main.findViewById(R.id.lsvMainScreen);
        System.out.println("Home tab:");
        for (int i = 0; i < home.getAdapter().getCount(); i++) {
            System.out.println("  " + ((Category) home.getAdapter().getItem(i)).getName());
        }
    }
}
