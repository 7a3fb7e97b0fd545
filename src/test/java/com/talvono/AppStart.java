package com.talvono;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;

import com.talvono.object.Category;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app as its launcher does, with Robolectric as the Android host: SplashActivity loads
 * the data, MainActivity opens, and the categories of its home tab are printed. Outside the normal
 * test run; see README.md.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    @Test
    public void start() {
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        Intent next = shadowOf(splash).getNextStartedActivity();
        Activity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        ListView home = main.findViewById(R.id.lsvMainScreen);
        System.out.println("Home tab:");
        for (int i = 0; i < home.getAdapter().getCount(); i++) {
            System.out.println("  " + ((Category) home.getAdapter().getItem(i)).getName());
        }
    }
}
