/*
 * Lets the user choose a language and, separately for English and Arabic text, a font face and
 * size, previewing each choice on a sample label. All choices are stored when Apply is pressed.
 * getFontSize maps seek bar progress 0 to 100 linearly onto MIN_FONT to MAX_FONT, and getProgress
 * maps a stored size back. A font choice is a spinner position into the file names listed from the
 * fonts/english or fonts/arabic asset folder, and it is stored as that folder plus the file name.
 * The language is stored as a position into the list read from DatabaseUtility.
 */
package com.talvono.activity;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;

import com.talvono.BaseActivity;
import com.talvono.R;
import com.talvono.databases.DatabaseUtility;
import com.talvono.info.FontValue;
import com.talvono.info.GlobalValue;
import com.talvono.object.Language;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Settings about font
 */
public class SettingsActivity extends BaseActivity {

    /**
     * Both bars are read through getFontSize, which treats progress as a percentage of the
     * MIN_FONT to MAX_FONT range.
     */
    private SeekBar seekBarFontEnglish, seekBarFontArabic;
    public static final String TEXT_SETTING = "text_config";
    private Spinner spnFontEnglish, spnFontArabic, spnMutilLanguage;
    private TextView lblSampleEnglish, lblSampleArabic;
    private Button btnApply;
    /**
     * Positions in arrFontArabic and arrFontEnglish. Spinner selection and the getIndexFont
     * methods set them, and Apply reads them to build the stored font paths.
     */
    private int indexFontArabic, indexFontEnglish;
    /**
     * With MAX_FONT this gives a span of 40, so each progress step adds 0.4 to the size.
     */
    private final int MIN_FONT = 10;
    private final int MAX_FONT = 50;
    private List<String> listFontEnglish, listFontArabic, listMutilLanguage;
    private String[] arrFontEnglish, arrFontArabic;
    private List<Language> listLanguage;
    /**
     * Position in listLanguage. It starts from the stored category index, follows the language
     * spinner, and Apply stores it back as is.
     */
    private int indexSelectMenu = 0;
    /**
     * Preference key for the right-to-left flag, which Apply sets from the chosen language.
     */
    public static final String RTL = "rtl";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);

        // Each step relies on the one before: initControl uses views found by initUI, and
        // initSetting sets values only after the listeners exist. A change of progress there
        // therefore also resizes the sample labels through onProgressChanged.
        initUI();
        initControl();
        initSetting();
        getListFontToSpinner();
        getListLanguageToSpiner();

    }

    /**
     * Khoi tao control
     */
    private void initUI() {
        btnApply = (Button) findViewById(R.id.btnApply);

        // english
        seekBarFontEnglish = (SeekBar) findViewById(R.id.seekBarFontEnglish);
        spnFontEnglish = (Spinner) findViewById(R.id.spnFontEnglish);

        spnMutilLanguage = (Spinner) findViewById(R.id.spnMutilLanguage);

        lblSampleEnglish = (TextView) findViewById(R.id.lblSampleEnglish);

        // arabic
        seekBarFontArabic = (SeekBar) findViewById(R.id.seekBarFontArabic);
        spnFontArabic = (Spinner) findViewById(R.id.spnFontArabic);

        lblSampleArabic = (TextView) findViewById(R.id.lblSampleArabic);


    }

    /**
     * Khoi tao su kien
     */
    private void initControl() {
        // xu ly su kien click vao button apply
        btnApply.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // -----------multilanguage
                GlobalValue.preferences.setSelectedCategory(indexSelectMenu);
                // The right-to-left flag is true only when the chosen language name equals the
                // fixed name here, ignoring case. Any other language stores false.
                if (listLanguage.get(indexSelectMenu).getName()
                        .equalsIgnoreCase("اردو")) {
                    GlobalValue.preferences.putBooleanValue(RTL, true);

                } else {
                    GlobalValue.preferences.putBooleanValue(RTL, false);

                }

                // -----------english
                Log.e("setting", "size english: "
                        + seekBarFontEnglish.getProgress());
                // The stored value is the size, not the progress: a progress of 25 is stored as 10
                // + 40 * 0.25 = 20.
                FontValue.preferences.putFontSizeEnglish(getFontSize(seekBarFontEnglish
                        .getProgress()));
                // The path is stored with its folder prefix, which getIndexFontEnglish trims off
                // again the next time the screen opens.
                FontValue.preferences.putFontEnglish("fonts/english/"
                        + arrFontEnglish[indexFontEnglish]);
                FontValue.createTypeFace(getBaseContext());
                onBackPressed();

                // --------------arabic
                Log.e("setting", "size arabic: "
                        + seekBarFontArabic.getProgress());
                FontValue.preferences.putFontSizeArabic(getFontSize(seekBarFontArabic
                        .getProgress()));
                FontValue.preferences.putFontArabic("fonts/arabic/"
                        + arrFontArabic[indexFontArabic]);
                FontValue.createTypeFace(getBaseContext());
                onBackPressed();
            }
        });

        // ----------MULTI LANGUAGE

        spnMutilLanguage
                .setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> parent,
                                               View view, int position, long id) {
                        indexSelectMenu = position;

                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> parent) {
                    }
                });

        // ---------------------ENGLISH
        spnFontEnglish.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parens, View view,
                                       int position, long id) {
                indexFontEnglish = position;
                // The preview uses the same folder plus file path that Apply stores, at the size
                // the English bar currently gives.
                FontValue.setTypeFace(getBaseContext(),
                        "fonts/english/" + arrFontEnglish[position],
                        getFontSize(seekBarFontEnglish.getProgress()),
                        lblSampleEnglish);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        seekBarFontEnglish
                .setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                    @Override
                    public void onStopTrackingTouch(SeekBar arg0) {

                    }

                    @Override
                    public void onStartTrackingTouch(SeekBar arg0) {

                    }

                    @Override
                    public void onProgressChanged(SeekBar arg0, int progress, boolean arg2) {
                        // A float passed to setTextSize is taken in scaled pixels, so the preview
                        // shows the size getFontSize gives for this progress.
                        lblSampleEnglish.setTextSize(getFontSize(progress));
                    }
                });

        // ---------------------ARABIC
        spnFontArabic.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parens, View view,
                                       int position, long id) {
                // Works like the English spinner, using the Arabic folder, array and bar.
                indexFontArabic = position;
                FontValue.setTypeFace(getBaseContext(), "fonts/arabic/"
                        + arrFontArabic[position], getFontSize(seekBarFontArabic
                        .getProgress()), lblSampleArabic);
            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {
            }
        });

        seekBarFontArabic
                .setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

                    @Override
                    public void onStopTrackingTouch(SeekBar arg0) {

                    }

                    @Override
                    public void onStartTrackingTouch(SeekBar arg0) {

                    }

                    @Override
                    public void onProgressChanged(SeekBar arg0, int progress, boolean arg2) {
                        lblSampleArabic.setTextSize(getFontSize(progress));
                    }
                });

    }

    /**
     * Khoi tao preference
     */
    private void initSetting() {

        // --------------ENGLISH
        if (FontValue.preferences == null) {
            // Without stored font preferences both bars get progress MIN_FONT, that is 10.
            // getFontSize turns that into a size of 10 + 40 * 0.1 = 14, not 10.
            seekBarFontEnglish.setProgress(MIN_FONT);
            seekBarFontArabic.setProgress(MIN_FONT);
        } else {
            // getProgress turns the stored size back into progress; a stored 30 gives (30 - 10) *
            // 100 / 40 = 50.
            seekBarFontEnglish.setProgress(getProgress(FontValue.preferences
                    .getFontSizeEnglish()));
            lblSampleEnglish.setTextSize(FontValue.preferences
                    .getFontSizeEnglish());

            // arabic
            seekBarFontArabic.setProgress(getProgress(FontValue.preferences
                    .getFontSizeArabic()));
            lblSampleArabic.setTextSize(FontValue.preferences
                    .getFontSizeArabic());
        }

        FontValue.setTypeFace(lblSampleEnglish);
        FontValue.setSettingTypeFaceArabic(lblSampleArabic);

        getListLanguageToSpiner();
        getListFontToSpinner();
    }

    /**
     * Load du lieu vao spinner
     */
    private void getListLanguageToSpiner() {
        // The new empty list is replaced on the next line by the database result. The order of
        // that result defines the positions stored as the selected category.
        listLanguage = new ArrayList<Language>();
        listLanguage = DatabaseUtility.getListLanguage(SettingsActivity.this);
        indexSelectMenu = GlobalValue.preferences.getSelectedCategory();

        // ------------------load to spinner
        listMutilLanguage = new ArrayList<String>();
        for (int i = 0; i < listLanguage.size(); i++) {
            listMutilLanguage.add(listLanguage.get(i).getName());
        }

        ArrayAdapter<String> dataAdapterListLanguage = new ArrayAdapter<String>(
                this, android.R.layout.simple_spinner_item, listMutilLanguage);
        dataAdapterListLanguage
                .setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spnMutilLanguage.setAdapter(dataAdapterListLanguage);
        // The stored index is used directly as a spinner position, so it has to be within the size
        // of the language list.
        spnMutilLanguage.setSelection(indexSelectMenu);

    }

    private void getListFontToSpinner() {
        try {
            listFontEnglish = new ArrayList<String>();
            listFontArabic = new ArrayList<String>();

            // english
            arrFontEnglish = getAssets().list("fonts/english");

            for (String str : arrFontEnglish) {
                // Cutting the last four characters drops a dot and three-letter extension, so
                // "arial.ttf" is listed as "arial". A file name shorter than four characters would
                // make substring throw.
                String temp = str.substring(0, str.length() - 4);
                listFontEnglish.add(temp);

            }

            ArrayAdapter<String> dataAdapterEnglish = new ArrayAdapter<String>(
                    this, android.R.layout.simple_spinner_item, listFontEnglish);
            dataAdapterEnglish
                    .setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            spnFontEnglish.setAdapter(dataAdapterEnglish);

            // The selection is applied after the adapter is set, so the position refers to the
            // entries just listed.
            spnFontEnglish.setSelection(getIndexFontEnglish());

            // arabic
            arrFontArabic = getAssets().list("fonts/arabic");

            for (String str : arrFontArabic) {
                String temp = str.substring(0, str.length() - 4);
                listFontArabic.add(temp);
            }

            ArrayAdapter<String> dataAdapterArabic = new ArrayAdapter<String>(
                    this, android.R.layout.simple_spinner_item, listFontArabic);
            dataAdapterArabic
                    .setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            spnFontArabic.setAdapter(dataAdapterArabic);
            spnFontArabic.setSelection(getIndexFontArabic());

        } catch (IOException e) {
            e.printStackTrace();
        }

    }

    /**
     * lay vi tri font trong mang
     *
     * @return vi tri font trong mang
     */
    private int getIndexFontEnglish() {
        // tim trong list
        Log.e(TAG, "font enlish: "
                + FontValue.preferences.getFontEnglish().substring(6,
                FontValue.preferences.getFontEnglish().length() - 4));
        // The match cuts the first 6 and last 4 characters off the stored path.
        // "fonts/english/arial.ttf" becomes "english/arial", which ends with "/arial", so a name
        // that is only the tail of another ("rial") does not match. With no match, the index falls
        // back to 0.
        for (int i = 0; i < listFontEnglish.size(); i++) {

            if (FontValue.preferences != null
                    && FontValue.preferences
                    .getFontEnglish()
                    .substring(
                            6,
                            FontValue.preferences.getFontEnglish()
                                    .length() - 4).endsWith("/" + listFontEnglish.get(i))) {
                // The field is set as well as returned, so Apply stores the restored font even
                // when the user never touches the spinner.
                indexFontEnglish = i;
                Log.e(TAG, "index enlish: " + indexFontEnglish);
                return i;
            }
        }
        indexFontEnglish = 0;
        return indexFontEnglish;
    }

    /**
     * lay vi tri font trong mang
     *
     * @return vi tri font trong mang
     */
    private int getIndexFontArabic() {
        Log.e(TAG, "font arabic: "
                + FontValue.preferences.getFontArabic().substring(6,
                FontValue.preferences.getFontArabic().length() - 4));
        // This uses the same trimming as the English match. "fonts/arabic/x.ttf" becomes
        // "arabic/x", which is then compared with endsWith on "/x".
        for (int i = 0; i < listFontArabic.size(); i++) {

            if (FontValue.preferences != null
                    && FontValue.preferences
                    .getFontArabic()
                    .substring(
                            6,
                            FontValue.preferences.getFontArabic()
                                    .length() - 4).endsWith("/" + listFontArabic.get(i))) {
                // Set for the same reason as indexFontEnglish, so an untouched spinner keeps the
                // stored Arabic font.
                indexFontArabic = i;
                Log.e(TAG, "index arabic: " + indexFontArabic);
                return i;
            }
        }
        indexFontArabic = 0;
        return indexFontArabic;
    }

    /**
     * Lay gia tri font trong seekbar
     *
     * @param value gia tri cua seekbat
     * @return Kich thuoc font
     */
    private float getFontSize(int value) {
        // The float cast keeps the division from truncating. With integer division a progress of
        // 50 would give 0 and a size of 10; here it gives 10 + 40 * 0.5 = 30.
        float temp = MIN_FONT + (MAX_FONT - MIN_FONT) * ((float) value / 100);
        return temp;
    }

    /**
     * @param value gia tri cua seekbat
     * @return gia tri progress cua seekbar
     */
    private int getProgress(float value) {
        // This is the inverse of getFontSize. The int cast truncates, so a stored 21 gives 27.5,
        // then 27, which maps back to 20.8. Sizes below MIN_FONT give negative progress.
        float temp = (value - MIN_FONT) * 100 / (MAX_FONT - MIN_FONT);
        return (int) temp;
    }

}
