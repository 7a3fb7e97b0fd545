/*
 * Robolectric tests for the reading page, HtmlViewPageActivity, opened for one content code at a
 * time. They check which text pages and tabs it shows, bookmarks of the reading position stored
 * through DatabaseUtility, sharing, audio playback and download, and the two tasbeeh counters.
 * open launches the main activity first, then builds the page with the idCate and name extras and
 * keeps its controller in the static field opened. Each call to open replaces that controller, so
 * lifecycle calls reach the page opened most recently. Fragments are looked up by the tags a
 * FragmentPagerAdapter gives them. Touches are sent as raw down and up events followed by idle, so
 * posted work runs before the assertions.
 */
package com.talvono;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.media.MediaPlayer;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.os.Vibrator;
import android.telephony.TelephonyManager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.ViewPager;

import com.sun.net.httpserver.HttpServer;
import com.talvono.activity.HtmlViewPageActivity;
import com.talvono.databases.DatabaseUtility;
import com.talvono.fragment.WebiewFragment;
import com.talvono.widget.SlidingLayer;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ReadingPageTest extends AppTestCase {

    /**
     * Controller of the page opened last; tests use it to pause, stop and destroy that page.
     */
    private static ActivityController<HtmlViewPageActivity> opened;

    private static HtmlViewPageActivity open(String code, String name) {
        launch();
        opened = Robolectric.buildActivity(HtmlViewPageActivity.class,
                new Intent(app(), HtmlViewPageActivity.class).putExtra("idCate", code).putExtra("name", name)).setup();
        idle();
        HtmlViewPageActivity page = opened.get();
        layout(page);
        return page;
    }

    /**
     * Uses the "android:switcher:<pager id>:<position>" tag FragmentPagerAdapter gives its
     * fragments, so it returns null for a page the pager has not created yet.
     */
    private static WebiewFragment fragment(HtmlViewPageActivity page, int tab) {
        ViewPager pager = page.findViewById(R.id.viewPager);
        return (WebiewFragment) page.getSupportFragmentManager().findFragmentByTag("android:switcher:" + pager.getId() + ":" + tab);
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /**
     * Sends a down and an up 50 ms apart at the same point, which views handle as a tap rather
     * than a drag; coordinates are relative to the view.
     */
    private static void tap(View view, float x, float y) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        idle();
    }

    @Test
    public void pageShowsOnlyTheTextsItHasAndTabsSwitchPages() {
        // The sleep prayer has all three texts: page 0 lists the Arabic in two items, page 1 holds
        // the translation and page 2 the transliteration.
        HtmlViewPageActivity page = open("az_dua_sleep", "Yatmazdan əvvəl");
        ViewPager pager = page.findViewById(R.id.viewPager);
        assertEquals(3, pager.getAdapter().getCount());
        assertEquals(2, ((ListView) fragment(page, 0).getView().findViewById(R.id.lsvItem)).getAdapter().getCount());
        assertTrue(text(fragment(page, 1).getView(), R.id.lblEnglish).contains("Sənin adınla ölür"));
        assertTrue(text(fragment(page, 2).getView(), R.id.lblContent).contains("Bismikə Allahummə"));

        // Pressing the transliteration tab selects page 2 and moves the selection marker from the
        // Arabic tab to it.
        click(page.findViewById(R.id.btnTransliterationTab));
        assertEquals(2, pager.getCurrentItem());
        assertEquals(View.VISIBLE, page.findViewById(R.id.viewSelectTransliteration).getVisibility());
        assertEquals(View.GONE, page.findViewById(R.id.viewSelectArabic).getVisibility());

        // Opening another code replaces opened; this one has no transliteration, so it has two
        // pages and no tab for it.
        page = open("az_dua_quran_parents", "Valideynlər üçün");
        assertEquals(2, ((ViewPager) page.findViewById(R.id.viewPager)).getAdapter().getCount());
        assertEquals(View.GONE, page.findViewById(R.id.btnTransliterationTab).getVisibility());

        // With a single page the bottom tab bar is hidden.
        page = open("az_salawat", "Salavat");
        assertEquals(1, ((ViewPager) page.findViewById(R.id.viewPager)).getAdapter().getCount());
        assertEquals(View.GONE, page.findViewById(R.id.llBottom).getVisibility());
    }

    @Test
    public void bookmarkKeepsThePositionOfTheShownPageAndBackDropsTheOthers() {
        HtmlViewPageActivity page = open("az_dua_sleep", "Yatmazdan əvvəl");
        // idHtml keys the stored positions of this page, with the page index as the second part of
        // the key.
        String idHtml = page.idHtml;
        click(page.findViewById(R.id.btnTranslationTab));
        // Bookmarking while page 1 is shown saves page 1 only, toasts the saved message and
        // switches the icon to bkmarkon.
        click(page.findViewById(R.id.imgStickPosition));
        assertTrue(DatabaseUtility.isSavePosition(page, idHtml, 1));
        assertEquals("Mövqe yadda saxlanıldı", ShadowToast.getTextOfLatestToast());
        assertEquals(R.drawable.bkmarkon, shadowOf(page.findViewById(R.id.imgStickPosition).getBackground()).getCreatedFromResId());

        // The icon follows the shown page: page 2 has no saved position, so it shows bkmarkoff.
        click(page.findViewById(R.id.btnTransliterationTab));
        assertFalse(DatabaseUtility.isSavePosition(page, idHtml, 2));
        assertEquals(R.drawable.bkmarkoff, shadowOf(page.findViewById(R.id.imgStickPosition).getBackground()).getCreatedFromResId());
        // The kept page remembers where it was left.
        DatabaseUtility.updateCurrentPostionIndex(page, idHtml, 1, 150, 0, 0, true);
        // After back there is no position for page 2, while the bookmarked page 1 keeps its row.
        page.onBackPressed();
        assertNull(DatabaseUtility.getPositionById(page, idHtml, 2));
        assertTrue(DatabaseUtility.checkExistPositionRow(page, idHtml, 1));

        page = open("az_dua_sleep", "Yatmazdan əvvəl");
        // Reopening restores page 1's stored position of 150; a second press on the bookmark
        // removes it and toasts the removal.
        assertEquals(150, fragment(page, 1).getPostion());
        click(page.findViewById(R.id.btnTranslationTab));
        click(page.findViewById(R.id.imgStickPosition));
        assertFalse(DatabaseUtility.isSavePosition(page, idHtml, 1));
        assertEquals("Mövqe silindi", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void shareSendsTheCheckedTexts() {
        HtmlViewPageActivity page = open("az_dua_sleep", "Yatmazdan əvvəl");
        click(page.findViewById(R.id.imgShare));
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((CheckBox) dialog.findViewById(R.id.ckArabic)).setChecked(true);
        ((CheckBox) dialog.findViewById(R.id.ckTranslation)).setChecked(true);
        // Only Arabic and translation are checked, so the shared text must hold those two but not
        // the transliteration, end with text_end_share, and the dialog must close on send.
        click(dialog.findViewById(R.id.btn_positive));

        // The send intent is wrapped in a chooser and read back from its EXTRA_INTENT.
        Intent chooser = shadowOf(page).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        String shared = send.getStringExtra(Intent.EXTRA_TEXT);
        assertTrue(shared.contains("بِاسْمِكَ اللَّهُمَّ"));
        assertTrue(shared.contains("Sənin adınla ölür"));
        assertFalse(shared.contains("Bismikə"));
        assertTrue(shared.endsWith(page.getString(R.string.text_end_share)));
        assertFalse(dialog.isShowing());
    }

    @Test
    public void audioPlaysPausesAndSeeks() {
        HtmlViewPageActivity page = open("az_dua_sleep", "Yatmazdan əvvəl");
        // Before playback the total time of the local clip shows as 0:02.
        assertEquals("0:02", text(page.getWindow().getDecorView(), R.id.lblTime));

        // Start reveals the play button showing the pause image; pressing it pauses and swaps to
        // the play image.
        click(page.findViewById(R.id.imgStart));
        assertEquals(View.VISIBLE, page.findViewById(R.id.imgPlay).getVisibility());
        assertEquals(R.drawable.img_btn_pause, shadowOf(((ImageView) page.findViewById(R.id.imgPlay)).getDrawable()).getCreatedFromResId());

        click(page.findViewById(R.id.imgPlay));
        assertEquals(R.drawable.img_btn_play, shadowOf(((ImageView) page.findViewById(R.id.imgPlay)).getDrawable()).getCreatedFromResId());

        SeekBar seekBar = page.findViewById(R.id.seekBar1);
        // Setting progress alone does not seek; onStopTrackingTouch applies it, and progress 50 of
        // the 0:02 clip must show 0:01 after 200 ms of playback.
        seekBar.setProgress(50);
        page.onStopTrackingTouch(seekBar);
        click(page.findViewById(R.id.imgPlay));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertEquals("0:01", text(page.getWindow().getDecorView(), R.id.lblCurrentTime));

        // Destroyed while playing without back, as on a rotation: the player is released.
        MediaPlayer player = ReflectionHelpers.getField(page, "mp");
        // The page is destroyed without onBackPressed; the player read from its mp field must
        // still reach END.
        opened.pause().stop().destroy();
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(player).getState());
    }

    @Test
    public void downloadCopiesTheLocalAudioAfterThePermission() {
        HtmlViewPageActivity page = open("az_dua_sleep", "Yatmazdan əvvəl");
        // The first press only asks for storage permission, so nothing is copied until
        // grantStorage answers.
        click(page.findViewById(R.id.imgDownload));
        // The copy goes in a folder named after app_name under the external storage directory.
        File copy = new File(Environment.getExternalStorageDirectory(), page.getString(R.string.app_name) + "/dua_sleep.mp3");
        assertFalse(copy.exists());

        grantStorage(page);
        assertTrue(copy.exists());
        // The phone permission was not granted, so no call listener is registered.
        assertNull(shadowOf((TelephonyManager) page.getSystemService(Context.TELEPHONY_SERVICE)).getListener());
    }

    private static void grantStorage(HtmlViewPageActivity page) {
        String[] permissions = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
        // The grant is recorded on the shadow application and also given to the callback, then
        // idle lets the copy or download run.
        assertEquals(50487, shadowOf(page).getLastRequestedPermission().requestCode);
        shadowOf(page.getApplication()).grantPermissions(permissions);
        page.onRequestPermissionsResult(50487, permissions,
                new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        idle();
    }

    @Test
    public void downloadFetchesTheOnlineAudioWithProgress() throws Exception {
        // The served body is the bundled asset, read by a path relative to the working directory,
        // which must be the module directory.
        byte[] audio = Files.readAllBytes(Paths.get("src/main/assets/dua_sleep.mp3"));
        // A one-element array lets the handler lambda see later changes, because captured locals
        // must be effectively final.
        boolean[] failing = {false};
        HttpServer server = HttpServer.create(new InetSocketAddress("localhost", 8765), 0);
        server.createContext("/salawat.mp3", exchange -> {
            // On failure the status is 500 but the same body is still sent, so only the status
            // tells the two cases apart.
            exchange.sendResponseHeaders(failing[0] ? 500 : 200, audio.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(audio);
            }
        });
        server.start();
        // Deleting at the start and in finally keeps a file from an earlier run from passing the
        // checks.
        File saved = new File("/sdcard/" + app().getString(R.string.app_name) + "/salawat.mp3");
        try {
            saved.delete();
            HtmlViewPageActivity page = open("az_salawat", "Salavat");
            click(page.findViewById(R.id.imgDownload));
            grantStorage(page);
            Dialog progress = ShadowDialog.getLatestDialog();
            // The progress dialog must reach "100 %" and the saved file must equal the served
            // bytes; two seconds of looper time let the success toast appear.
            assertEquals("100 %", ((TextView) progress.findViewById(R.id.tvper)).getText().toString());
            assertArrayEquals(audio, Files.readAllBytes(saved.toPath()));
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
            assertEquals("Download successfully!", ShadowToast.getTextOfLatestToast());

            // A server error is reported as a failed download and leaves no file behind.
            failing[0] = true;
            saved.delete();
            // Permission is already granted, so this second download runs without another grant.
            click(page.findViewById(R.id.imgDownload));
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
            assertEquals("Download fail. Please check your connection!", ShadowToast.getTextOfLatestToast());
            assertFalse(saved.exists());
        } finally {
            // Stopping the server frees port 8765 for the next run.
            server.stop(0);
            saved.delete();
        }
    }

    @Test
    public void tasbeehLayerOpensCountsToTheTargetAndResets() {
        HtmlViewPageActivity page = open("az_dua_sleep", "Yatmazdan əvvəl");
        SlidingLayer layer = page.findViewById(R.id.sllTasbeeh);
        // The tasbeeh layer starts slid off to the left; a tap 5 px from its right edge slides it
        // fully in.
        assertTrue(layer.getTranslationX() < 0);
        tap(layer, layer.getWidth() - 5, 100);
        assertEquals(0, layer.getTranslationX(), 0);

        ((EditText) page.findViewById(R.id.txtCount)).setText("3");
        View word = page.findViewById(R.id.llWord);
        // With a target of 3, the first two taps count without vibrating; the third reaches the
        // target and vibrates for 50 ms, and a fourth leaves the count at 3.
        for (int i = 0; i < 2; i++) click(word);
        assertFalse(shadowOf(vibrator(page)).isVibrating());
        click(word);
        assertEquals("3", text(word, R.id.lblQuantityDisPlay));
        assertEquals(50, shadowOf(vibrator(page)).getMilliseconds());
        click(word);
        assertEquals("3", text(word, R.id.lblQuantityDisPlay));

        ((EditText) page.findViewById(R.id.txtWord)).setText("Sübhanallah");
        // Adding a word puts it as the first child of container in black and resets the count to
        // 0; reset also returns it to 0.
        click(page.findViewById(R.id.btnAdd));
        layout(page);
        ViewGroup container = page.findViewById(R.id.container);
        assertEquals("Sübhanallah", ((TextView) container.getChildAt(0)).getText().toString());
        assertEquals(ContextCompat.getColor(page, R.color.black), ((TextView) container.getChildAt(0)).getCurrentTextColor());
        assertEquals("0", text(word, R.id.lblQuantityDisPlay));
        click(word);
        click(page.findViewById(R.id.btnReset));
        assertEquals("0", text(word, R.id.lblQuantityDisPlay));

        // A tap on the layer outside its controls closes it.
        tap(layer, 2, 2);
        assertTrue(layer.getTranslationX() < 0);
    }

    private static Vibrator vibrator(HtmlViewPageActivity page) {
        // The shadow of this vibrator records the last vibration, so isVibrating and
        // getMilliseconds reflect the counter's taps.
        return (Vibrator) page.getApplicationContext().getSystemService(Context.VIBRATOR_SERVICE);
    }

    @Test
    public void floatingCounterCountsUpToItsLimit() {
        HtmlViewPageActivity page = open("az_dua_sleep", "Yatmazdan əvvəl");
        // The show/hide button toggles the floating counter; with a limit of 2, a third tap leaves
        // it at 2 and toasts a reset request.
        click(page.findViewById(R.id.imgShowHideTasbeeh));
        View counter = page.findViewById(R.id.imageTap);
        assertEquals(View.VISIBLE, counter.getVisibility());
        ((EditText) page.findViewById(R.id.txtLimitCount)).setText("2");
        for (int i = 0; i < 3; i++) tap(counter, 10, 10);
        assertEquals("2", text(page.getWindow().getDecorView(), R.id.txtCounter));
        assertEquals("Please reset the counter ...", ShadowToast.getTextOfLatestToast());

        // linReset sets the counter to 0, and a second press on the show/hide button hides the
        // counter.
        click(page.findViewById(R.id.linReset));
        assertEquals("0", text(page.getWindow().getDecorView(), R.id.txtCounter));
        click(page.findViewById(R.id.imgShowHideTasbeeh));
        assertEquals(View.GONE, counter.getVisibility());
    }
}
