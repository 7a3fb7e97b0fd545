/*
 * Robolectric tests drive the app through its screens with the AppTestCase helpers (launch, start,
 * click, idle, prefs). They then check both the visible views and what was stored. One test steps
 * a prayer record up and down and checks it in the database and on a relaunched screen. Another
 * changes the settings widgets and applies them, and a third checks which HTML asset each info
 * screen loads.
 */
package com.talvono;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;

import com.talvono.activity.SettingsActivity;
import com.talvono.databases.DatabaseUtility;
import com.talvono.info.FontValue;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class RecordsAndSettingsTest extends AppTestCase {

    /**
     * Asks the adapter directly for the row with a null convertView, so the test does not depend
     * on the ListView having laid out its children.
     */
    private static View row(ListView list, int position) {
        return list.getAdapter().getView(position, null, list);
    }

    private static String quantity(View row) {
        return ((TextView) row.findViewById(R.id.txtQuantity)).getText().toString();
    }

    @Test
    public void qazaRecordsChangeAndKeepTheirQuantity() {
        MainActivity main = launch();
        click(main.findViewById(R.id.main_tab_record));
        ListView list = main.findViewById(R.id.lsvRecord);
        assertEquals(6, list.getAdapter().getCount());
        View fajr = row(list, 0);
        assertEquals("Sübh namazı", ((TextView) fajr.findViewById(R.id.lblTitle)).getText().toString());

        // Two pluses and one minus should leave 1, both in the row's text and in the first stored
        // record, so each click is expected to be written through.
        click(fajr.findViewById(R.id.btnPlus));
        click(fajr.findViewById(R.id.btnPlus));
        click(fajr.findViewById(R.id.btnMinus));
        assertEquals("1", quantity(fajr));
        assertEquals(1, DatabaseUtility.getListRecord(main).get(0).getQuantity());
        // Two more minuses from 1 expect "0" rather than -1, so the quantity is expected to stop
        // at zero.
        click(fajr.findViewById(R.id.btnMinus));
        click(fajr.findViewById(R.id.btnMinus));
        assertEquals("0", quantity(fajr));

        // Relaunching and reading row 0 again checks that the zero comes from storage, not from
        // the old view.
        main = launch();
        click(main.findViewById(R.id.main_tab_record));
        assertEquals("0", quantity(row((ListView) main.findViewById(R.id.lsvRecord), 0)));
    }

    @Test
    public void settingsApplyStoresFontsSizesAndLanguage() {
        launch();
        SettingsActivity settings = start(SettingsActivity.class, new Intent());
        Spinner english = settings.findViewById(R.id.spnFontEnglish);
        Spinner arabic = settings.findViewById(R.id.spnFontArabic);
        assertEquals("Roboto-Regular", english.getSelectedItem());
        assertEquals("Al Qalam", arabic.getSelectedItem());
        ((SeekBar) settings.findViewById(R.id.seekBarFontEnglish)).setProgress(50);
        ((SeekBar) settings.findViewById(R.id.seekBarFontArabic)).setProgress(100);
        ((Spinner) settings.findViewById(R.id.spnMutilLanguage)).setSelection(1);
        // Lets queued main-looper work, such as the spinner's selection callback, run before Apply
        // is clicked.
        idle();
        click(settings.findViewById(R.id.btnApply));

        // The test pins progress 50 to a stored size of 30 and progress 100 to 50, and the chosen
        // font names to asset paths of the form fonts/<script>/<name>.ttf.
        assertEquals(30f, FontValue.preferences.getFontSizeEnglish(), 0);
        assertEquals(50f, FontValue.preferences.getFontSizeArabic(), 0);
        assertEquals("fonts/english/Roboto-Regular.ttf", FontValue.preferences.getFontEnglish());
        assertEquals("fonts/arabic/Al Qalam.ttf", FontValue.preferences.getFontArabic());
        // Language spinner position 1 is expected to be saved as the selected category.
        assertEquals(1, prefs().getSelectedCategory());
        // Apply is expected to close the settings screen as well as save.
        assertTrue(settings.isFinishing());
    }

    @Test
    public void aboutAndDedicationPagersShowTheirPages() {
        launch();
        AboutActivity about = start(AboutActivity.class, new Intent());
        WebView page = about.findViewById(R.id.wbvHtmlPage);
        assertEquals("file:///android_asset/BT_Docs/about.html", shadowOf(page).getLastLoadedUrl());
        DedicationActivity dedication = start(DedicationActivity.class, new Intent());
        page = dedication.findViewById(R.id.wbvHtmlPage);
        assertEquals("file:///android_asset/BT_Docs/dedication.html", shadowOf(page).getLastLoadedUrl());
    }
}
