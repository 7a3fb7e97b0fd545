/*
 * Tests the start-up path and the main activity's shell. The splash activity runs its loading
 * task, stores first-launch defaults and schedules alarms before opening the main activity. Later
 * tests check that a second launch keeps the user's settings, that back asks before finishing, and
 * how the bottom tabs create, hide, show and restore their fragments.
 */
package com.talvono;

import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import com.talvono.databases.DatabaseUtility;
import com.talvono.fragment.FavouritesFragment;
import com.talvono.fragment.MainScreenFragment;
import com.talvono.fragment.TasbeehFragment;
import com.talvono.info.GlobalValue;
import com.talvono.utility.LocationHelper;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class LaunchTest extends AppTestCase {

    @Test
    public void launchLoadsDataStoresDefaultsAndOpensMain() {
        List<Runnable> loading = new ArrayList<>();
        // Collecting async tasks instead of running them keeps loading paused, so the progress
        // dialog can be seen showing before any data is loaded.
        ShadowPausedAsyncTask.overrideExecutor(loading::add);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        assertTrue(ShadowDialog.getLatestDialog() instanceof ProgressDialog);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        // Only the first collected task is run, by hand, and idling then lets its completion on
        // the main thread dismiss the dialog and start the next screen.
        loading.get(0).run();
        idle();

        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(MainActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        assertTrue(splash.isFinishing());
        // These counts and values are the first-launch defaults: 12 data items, 10 categories,
        // calculation method 5, a default location and the switches enabled.
        assertEquals(12, GlobalValue.listAllData.size());
        assertEquals(10, GlobalValue.listCategory.size());
        assertEquals(5, prefs().getIntValue("prayer_calc_method"));
        assertEquals(40.4, LocationHelper.getLastLocation(app()).getLatitude(), 1e-9);
        assertEquals(49.86, LocationHelper.getLastLocation(app()).getLongitude(), 1e-9);
        assertTrue(prefs().getBooleanValue("prayer_dyu"));
        assertTrue(prefs().getBooleanValue("prayer_azfFajr"));
        assertTrue(prefs().isEventsActive());
        AlarmManager alarms = (AlarmManager) app().getSystemService(Context.ALARM_SERVICE);
        // At least two alarms must be scheduled by the time loading finishes.
        assertTrue(shadowOf(alarms).getScheduledAlarms().size() >= 2);
    }

    @Test
    public void secondLaunchKeepsTheUsersSettings() {
        launch();
        // The changed method has to survive the second launch, so first-launch defaults must not
        // overwrite stored values.
        prefs().putIntValue("prayer_calc_method", 1);
        launch();
        assertEquals(1, prefs().getIntValue("prayer_calc_method"));
    }

    @Test
    public void backAsksAndYesFinishes() {
        MainActivity main = launch();
        main.onBackPressed();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        // The negative button only closes the dialog and the activity keeps running; the positive
        // button finishes it.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        assertFalse(dialog.isShowing());
        assertFalse(main.isFinishing());

        main.onBackPressed();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertTrue(main.isFinishing());
    }

    @Test
    public void eachTabIsCreatedOnceThenShownOrHidden() {
        MainActivity main = launch();
        click(main.findViewById(R.id.main_tab_tasbeeh));
        click(main.findViewById(R.id.main_tab_favourites));
        click(main.findViewById(R.id.main_tab_home));
        // Four clicks reach three distinct tabs, so the fragment count of 3 shows that no tab is
        // created twice.
        click(main.findViewById(R.id.main_tab_tasbeeh));

        List<Fragment> fragments = main.getSupportFragmentManager().getFragments();
        assertEquals(3, fragments.size());
        // The manager keeps fragments in creation order: home, tasbeeh, favourites. Only the last
        // clicked tab is left visible.
        assertTrue(fragments.get(0) instanceof MainScreenFragment);
        assertTrue(fragments.get(1) instanceof TasbeehFragment);
        assertTrue(fragments.get(0).isHidden());
        assertFalse(fragments.get(1).isHidden());
        assertTrue(fragments.get(2).isHidden());

        // A tab shown again is told so: the favourites list reloads what changed meanwhile.
        DatabaseUtility.updateFavourite(main, "az_bismillah", 1);
        click(main.findViewById(R.id.main_tab_favourites));
        // Index 2 is the favourites fragment because it was the third tab created.
        FavouritesFragment favourites = (FavouritesFragment) fragments.get(2);
        ListView list = favourites.getView().findViewById(R.id.lsvFavourites);
        assertEquals(1, list.getAdapter().getCount());

        // Recreated with its saved state, as after a rotation: the restored tabs are taken back,
        // and the start tab is shown alone.
        main = AppTestCase.main.recreate().get();
        idle();
        // After recreation only the start tab is visible, even though tasbeeh was the last tab
        // shown.
        assertEquals(List.of(MainScreenFragment.class), shownTabs(main));
        click(main.findViewById(R.id.main_tab_favourites));
        assertEquals(List.of(FavouritesFragment.class), shownTabs(main));
        // Still three fragments after a further click, so the restored ones are reused instead of
        // new ones being added.
        assertEquals(3, main.getSupportFragmentManager().getFragments().size());
    }

    /**
     * Returns the classes of the fragments that are not hidden, in the manager's order, so a test
     * can tell which tabs are on screen.
     */
    private static List<Class<?>> shownTabs(MainActivity main) {
        List<Class<?>> shown = new ArrayList<>();
        for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
            if (!fragment.isHidden()) shown.add(fragment.getClass());
        }
        return shown;
    }
}
