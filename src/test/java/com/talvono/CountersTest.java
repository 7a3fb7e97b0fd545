/*
 * Robolectric tests that drive the counter tabs of the main screen through their views. Taps on
 * the counting area are checked against the counter labels, the level image and the vibrator,
 * which stands in for the beep. The rakat counter is fed fake proximity readings through the
 * shadow sensor manager, with the main looper's clock moved forward between prostrations. Each
 * test relaunches the activity to check which settings and counts survive a restart.
 */
package com.talvono;

import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Looper;
import android.os.Vibrator;
import android.provider.Settings;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TabHost;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class CountersTest extends AppTestCase {

    /**
     * Looks the view up under root and casts it to TextView, so an id that names any other kind of
     * view throws ClassCastException instead of returning text.
     */
    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static Vibrator vibrator() {
        return (Vibrator) app().getSystemService(Context.VIBRATOR_SERVICE);
    }

    /**
     * Returns the drawable resource id the shadow records for the level background, so it can be
     * compared directly with the R.drawable constants.
     */
    private static int levelImage(MainActivity main) {
        ImageView image = main.findViewById(R.id.layout_tasbeeh_counter_img_level_bg);
        return shadowOf(image.getDrawable()).getCreatedFromResId();
    }

    /**
     * Taps the counting area n times and tells whether the last tap beeped.
     */
    private static boolean tap(MainActivity main, int n) {
        // Taps go to this view rather than a button, so the whole counting area is what takes a
        // tap.
        View area = main.findViewById(R.id.llSubMenu);
        for (int i = 0; i < n; i++) {
            // Cancelling before every click means a vibration from an earlier tap in the loop
            // cannot leak into the result, so the return value reflects the last tap alone.
            vibrator().cancel();
            click(area);
        }
        // A still-vibrating vibrator after the final click is read as that tap having beeped.
        return shadowOf(vibrator()).isVibrating();
    }

    @Test
    public void zahraTasbeehRunsThirtyFourThirtyThreeThirtyThreeWithBeepsAndPersists() {
        MainActivity main = launch();
        click(main.findViewById(R.id.main_tab_tasbeeh));

        // 33 silent taps followed by a beeping 34th show that the first stage ends at 34 with the
        // lever1 image.
        assertFalse(tap(main, 33));
        assertTrue(tap(main, 1));
        assertEquals("34", text(main.getWindow().getDecorView(), R.id.layout_tasbeeh_counter_lbl));
        assertEquals(R.drawable.lever1_text, levelImage(main));
        // The 35th tap starts the second stage at 1 without beeping and switches the image to
        // lever2.
        assertFalse(tap(main, 1));
        assertEquals("1", text(main.getWindow().getDecorView(), R.id.layout_tasbeeh_counter_lbl));
        assertEquals(R.drawable.lever2_text, levelImage(main));
        // 1 + 32 = 33 taps finish the second stage, which beeps on its last tap.
        assertTrue(tap(main, 32));
        assertEquals("33", text(main.getWindow().getDecorView(), R.id.layout_tasbeeh_counter_lbl));
        // This single tap opens the third stage, so the image becomes lever3 while the count
        // restarts.
        tap(main, 1);
        assertEquals(R.drawable.lever3_text, levelImage(main));
        assertTrue(tap(main, 32));
        // After the third stage beeps at 33, the next tap wraps the whole cycle to 0 with lever1
        // and no beep, rather than starting at 1 as the other stages do.
        assertFalse(tap(main, 1));
        assertEquals("0", text(main.getWindow().getDecorView(), R.id.layout_tasbeeh_counter_lbl));
        assertEquals(R.drawable.lever1_text, levelImage(main));

        tap(main, 5);
        // Pausing and stopping the current activity controller before relaunching makes the
        // restored count of 5 depend on what was kept across the restart.
        AppTestCase.main.pause().stop();
        main = launch();
        click(main.findViewById(R.id.main_tab_tasbeeh));
        assertEquals("5", text(main.getWindow().getDecorView(), R.id.layout_tasbeeh_counter_lbl));

        click(main.findViewById(R.id.layout_tasbeeh_reset_btn));
        assertEquals("0", text(main.getWindow().getDecorView(), R.id.layout_tasbeeh_counter_lbl));
    }

    @Test
    public void unlimitedCountBeepsAtItsNumberOnly() {
        MainActivity main = launch();
        click(main.findViewById(R.id.main_tab_tasbeeh));
        ((TabHost) main.findViewById(R.id.tabHost)).setCurrentTab(1);
        ((EditText) main.findViewById(R.id.layout_unlimited_tasbeeh_deepnumber_txt)).setText("5");
        // Setting the text alone updates the stored beep number, with no separate save step.
        assertEquals(5, prefs().getUnlimitedBeepNumber());

        // The beep comes on the fifth tap only; the sixth is silent, so it marks reaching the
        // number rather than every tap past it.
        assertFalse(tap(main, 4));
        assertTrue(tap(main, 1));
        assertFalse(tap(main, 1));
        assertEquals("6", text(main.getWindow().getDecorView(), R.id.layout_unlimited_tasbeeh_counter_lbl));
        click(main.findViewById(R.id.layout_unlimited_tasbeeh_reset_btn));
        assertEquals("0", text(main.getWindow().getDecorView(), R.id.layout_unlimited_tasbeeh_counter_lbl));
    }

    @Test
    public void rakatCounterCountsProstrationsUpToTheChosenRakats() {
        // The proximity sensor is registered before launch, so it already exists when the activity
        // looks for a sensor to listen to.
        SensorManager sensors = (SensorManager) app().getSystemService(Context.SENSOR_SERVICE);
        Sensor proximity = ShadowSensor.newInstance(Sensor.TYPE_PROXIMITY);
        shadowOf(sensors).addSensor(proximity);
        MainActivity main = launch();
        click(main.findViewById(R.id.main_tab_rakatey));
        // Four rakats are the default title before any choice is made.
        assertEquals("4 rükətli namaz", text(main.getWindow().getDecorView(), R.id.lblTitle));

        click(main.findViewById(R.id.rakatey_txt_rakahs_2));
        assertEquals("2 rükətli namaz", text(main.getWindow().getDecorView(), R.id.lblTitle));
        // The chosen rakat button carries the bg_btn background, which marks it as selected.
        assertEquals(R.drawable.bg_btn, shadowOf(main.findViewById(R.id.rakatey_txt_rakahs_2).getBackground()).getCreatedFromResId());

        // Each pair is rakat then prostration for a two-rakat prayer: two prostrations per rakat,
        // and the fifth prostration wraps both numbers back to 0.
        String[] expected = {"1 1", "1 2", "2 1", "2 2", "0 0"};
        for (String pair : expected) {
            shadowOf(sensors).sendSensorEventToListeners(
                    SensorEventBuilder.newBuilder().setSensor(proximity).setValues(new float[]{0}).build());
            // A second reading within two seconds is the same prostration.
            shadowOf(sensors).sendSensorEventToListeners(
                    SensorEventBuilder.newBuilder().setSensor(proximity).setValues(new float[]{0}).build());
            assertEquals(pair, text(main.getWindow().getDecorView(), R.id.relatey_number) + " "
                    + text(main.getWindow().getDecorView(), R.id.relatey_prostrated_number));
            // Moving the clock two seconds lets the next reading count as a new prostration
            // instead of a repeat.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        }

        // In the background the sensor rests; back in front it counts again.
        AppTestCase.main.pause().stop();
        shadowOf(sensors).sendSensorEventToListeners(
                SensorEventBuilder.newBuilder().setSensor(proximity).setValues(new float[]{0}).build());
        // The label stays at 0 from the wrap above, which shows the reading sent while stopped was
        // not counted.
        assertEquals("0", text(main.getWindow().getDecorView(), R.id.relatey_number));
        AppTestCase.main.start().resume();
        shadowOf(sensors).sendSensorEventToListeners(
                SensorEventBuilder.newBuilder().setSensor(proximity).setValues(new float[]{0}).build());
        assertEquals("1", text(main.getWindow().getDecorView(), R.id.relatey_number));
        // This moves the clock past the repeat window so the 1 counted above does not affect any
        // later reading.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));

        // The airplane-mode setting is written first, so the receiver reads it as on when the
        // broadcast arrives.
        Settings.System.putInt(app().getContentResolver(), Settings.System.AIRPLANE_MODE_ON, 1);
        app().sendBroadcast(new Intent(Intent.ACTION_AIRPLANE_MODE_CHANGED));
        // Idling delivers the broadcast so the indicator views are updated before they are
        // checked.
        idle();
        assertEquals(View.VISIBLE, main.findViewById(R.id.airplane_on).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.airplane_off).getVisibility());

        main = launch();
        click(main.findViewById(R.id.main_tab_rakatey));
        // A fresh launch shows the two-rakat title again, so the rakat choice is stored and not
        // only held in the view.
        assertEquals("2 rükətli namaz", text(main.getWindow().getDecorView(), R.id.lblTitle));
    }
}
