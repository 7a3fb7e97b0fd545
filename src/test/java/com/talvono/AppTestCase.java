package com.talvono;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;

import com.talvono.info.FontValue;
import com.talvono.info.GlobalValue;
import com.talvono.model.LocationsDatabaseAccess;
import com.talvono.utility.MySharedPreferences;
import com.talvono.utility.NetworkUtility;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.util.ReflectionHelpers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app the way a user does, under Robolectric. Static state of the app lives per
 * process; a new test is a new start of the app, so it is cleared first.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestCase {

    @Before
    public void newProcess() {
        // LoadDataTask and the other AsyncTasks run their background work at once.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        GlobalValue.preferences = null;
        FontValue.preferences = null;
        ReflectionHelpers.setStaticField(LocationsDatabaseAccess.class, "instance", null);
        ReflectionHelpers.setStaticField(NetworkUtility.class, "instance", null);
        // Every audio source plays for two seconds.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(2000, 0));
        G.counter = 0;
        G.maxCounter = 0;
    }

    protected static Context app() {
        return RuntimeEnvironment.getApplication();
    }

    protected static MySharedPreferences prefs() {
        return new MySharedPreferences(app());
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Launches SplashActivity and follows it to MainActivity.
     */
    protected static MainActivity launch() {
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        idle();
        Intent intent = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), intent.getComponent().getClassName());
        main = Robolectric.buildActivity(MainActivity.class, intent).setup();
        idle();
        return main.get();
    }

    /**
     * The MainActivity that launch started last.
     */
    protected static ActivityController<MainActivity> main;

    /**
     * Starts the activity that from has just started, which must be of class c.
     */
    protected static <T extends Activity> T follow(Activity from, Class<T> c) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull("no activity started", intent);
        assertEquals(c.getName(), intent.getComponent().getClassName());
        T activity = Robolectric.buildActivity(c, intent).setup().get();
        idle();
        return activity;
    }

    protected static <T extends Activity> T start(Class<T> c, Intent intent) {
        T activity = Robolectric.buildActivity(c, intent.setClass(app(), c)).setup().get();
        idle();
        return activity;
    }

    protected static void click(View view) {
        view.performClick();
        idle();
    }

    protected static void clickRow(ListView list, int position) {
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
        idle();
    }

    /**
     * Lays out the activity's window so views have a size.
     */
    protected static void layout(Activity activity) {
        View root = activity.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
        idle();
    }
}
