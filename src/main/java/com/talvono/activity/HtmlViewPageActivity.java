/*
 * Shows one category's items as HTML pages in a ViewPager of up to three web fragments (Arabic,
 * translation and transliteration), plays the category's audio, downloads it to external storage
 * and shares chosen text, alongside two tap counters. onCreate reads the intent extras, then
 * initUI finds the views, initControl wires listeners and asks for phone-state permission,
 * initDataTasbeeh restores the persisted counter, and initData builds the HTML strings, the pager
 * and the player. The accumulated strings (english, arabic, all, translation, transliteration),
 * GlobalValue.item and GlobalValue.category, the player mp with its isLoadAudio flag, and
 * currentTab are shared by nearly every handler. Per-tab scroll positions are kept in
 * DatabaseUtility rows keyed by idHtml and tab index, read from live fragments found through
 * HTMLFragmentAdapter.getActiveFragment. A phone-state listener pauses playback and remembers the
 * scroll position during a call, and restores both when the call ends.
 */
package com.talvono.activity;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Vibrator;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.SeekBar.OnSeekBarChangeListener;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.talvono.G;
import com.talvono.R;
import com.talvono.databases.DatabaseUtility;
import com.talvono.fragment.WebiewFragment;
import com.talvono.info.GlobalValue;
import com.talvono.object.Item;
import com.talvono.object.MediaInfo;
import com.talvono.object.NewPosittionInfo;
import com.talvono.utility.ClassSound;
import com.talvono.utility.DialogUtility;
import com.talvono.utility.MySharedPreferences;
import com.talvono.utility.NetworkUtility;
import com.talvono.utility.Utilities;
import com.talvono.widget.AutoResizeTextView;
import com.talvono.widget.SlidingLayer;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * The activity itself is the click listener for the tab, audio, download, share and bookmark
 * buttons, the seek-bar listener for the audio bar and the touch listener for the floating tap
 * image created in creatTopCount.
 */
@SuppressLint({ "NewApi", "SdCardPath", "DefaultLocale" })
public class HtmlViewPageActivity extends FragmentActivity implements OnClickListener, OnSeekBarChangeListener, OnTouchListener {
    // Set in setupPhoneListener and unregistered with LISTEN_NONE in onDestroy, so call-state
    // events stop once the screen is gone.
    TelephonyManager mgr;
    PhoneStateListener phoneStateListener;
    private FragmentActivity self;
    // Request codes that tell onRequestPermissionsResult which flow asked: the phone code leads to
    // setupPhoneListener, the storage code to onClickDownloadImp, so the two values must stay
    // distinct.
    private static final int REQUEST_READ_EXTERNAL_PHONE = 50482;
    private static final int REQUEST_READ_EXTERNAL_STORAGE = 50487;
    // Filled with llHtmlView's measured size in a post() from creatTopCount, since a view reports
    // 0 before its first layout.
    int windowwidth;
    int windowheight;

    // Main-thread handler that runs mUpdateTimeTask every 100 ms while audio plays; the download
    // cancel button also uses it for a delayed file delete.
    private Handler mHandler = new Handler();

    private ImageView imgStickPosition, imgDownload, imgShare, imgPlay,
            imgStart;
    private SeekBar seekBar;
    private TextView lblTime, lblCurrentTime, lblTitle, tv_nodata;
    private Button btnAdd, btnReset;
    private EditText txtAddWord, txtCount;

    Item item;
    ImageView imgPerson;
    // Set when a call rings or goes off-hook, so that the later IDLE state resumes only after a
    // call this listener actually saw.
    private boolean ringPhone = false;
    // True while the user wants playback, set by the play/pause and start buttons; after a call
    // the player restarts only if this is still true.
    private boolean isPlayAudio = false;
    // isStickPosition mirrors the database flag for the current tab and is refreshed from
    // DatabaseUtility before each use; isLoadAudio turns true only in onPrepared, so it gates
    // starting the player.
    private boolean isStickPosition = false, isLoadAudio = false;
    private int currentTab = 0;
    // idHtml is the id of the first item as a string and keys every saved-position row for this
    // screen.
    public String idHtml, htmlString = "";
    ArrayList<Item> arrItem = new ArrayList<Item>();
    ArrayList<Item> arrItem1 = new ArrayList<Item>();
    public String textContent, textImage;
    private MediaPlayer mp;
    // Folder for downloaded audio, built in onCreate from the app name with spaces removed.
    private String Stored_Music_SDCard_Path = "";

    private ViewPager viewPager;
    private HTMLFragmentAdapter pagerAdapter;
    // listTab and arrFragments are parallel lists built by setListTab: entry i of each is the
    // title and fragment of pager page i, and getCount follows listTab.
    private List<String> listTab;
    private List<WebiewFragment> arrFragments;
    private ImageView imgShowHideTasbeeh;
    /* 0: Arabic, translation and transliteration; 1: Arabic and translation; 2: Arabic and transliteration */
    private int current_status_tabs = 0;
    public static int TABS_WITH_ALL = 0;
    public static int TABS_WITH_TRANSLATION = 1;
    public static int TABS_WITH_TRANSLITERATION = 2;
    private RelativeLayout btnArabicTab, btnTranslationTab, btnTransliterationTab;
    private View viewSelectedArabic, viewSelectedTranslation, viewSelectedTransliteration;
    // Scroll position captured from the visible fragment when a call starts and applied back when
    // it ends.
    private int positionCallCome = 0;
    private SlidingLayer sllTasbeeh;
    private LinearLayout llSliderMain;
    ImageView txtFloatTab;
    RelativeLayout llHtmlView;
    // dX and dY are the offset from the finger to the view's top-left corner at ACTION_DOWN, added
    // to the raw finger position on each move so the view does not jump under the finger.
    private float dX;
    private float dY;
    // Press location in screen coordinates, compared with the release location to tell a tap from
    // a drag.
    private float downRawX;
    private float downRawY;
    public float yPos;
    private static final float CLICK_DRAG_TOLERANCE = 10; // A release closer than this to the press point counts as a tap, not a drag.

    // Holds the sliding-layer counter's text, current count and total across launches; created in
    // initDataTasbeeh.
    private MySharedPreferences pre;

    private LinearLayout l_seekbar;
    private AutoResizeTextView textView;
    private ViewGroup _textViewcontainer;
    private LinearLayout llBottom;
    String idCate, desc;
    public String name;
    TextView txtCounter, txtCountCunter;
    EditText txtLimitCount;
    // Time of the last ACTION_DOWN on the floating tap image; a release within 200 ms of it counts
    // as a tap.
    long startClickTime;
    LinearLayout mainCountLin;

    // initUI must run before initControl, which attaches listeners to the views it finds; initData
    // runs last because it fills those views, builds the pager and loads audio. mainCountLin is
    // looked up here, before initUI, because the show/hide button toggles it even before
    // creatTopCount has run.
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_html_details);
        // Keeps the display on while the screen is open, for reading or listening.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        self = this;
        // An app name such as "A B" gives the folder "/sdcard/AB"; loadMusic, onClickMedia and the
        // download code all look for files under this path.
        Stored_Music_SDCard_Path = "/sdcard/" + getString(R.string.app_name).replace(" ", "");
        Intent i = getIntent();
        idCate = i.getStringExtra("idCate");
        name = i.getStringExtra("name");
        desc = i.getStringExtra("desc");
        mainCountLin = findViewById(R.id.mainCountLin);
        initUI();
        initControl();
        initDataTasbeeh();
        initData();
    }

    // Builds the floating tap counter on its first use: imgShowHideTasbeeh calls this only while
    // txtFloatTab is still null, and later presses just toggle visibility. It binds the limit
    // field, the counter text, the reset row and the draggable tap image, whose touches go to
    // onTouch.
    @SuppressLint("ClickableViewAccessibility")
    public void creatTopCount() {
        mainCountLin.setVisibility(View.VISIBLE);
        llHtmlView = findViewById(R.id.llHtmlView);
        txtCounter = findViewById(R.id.txtCounter);
        txtLimitCount = findViewById(R.id.txtLimitCount);
        txtCountCunter = findViewById(R.id.txtCountCunter);
        LinearLayout linReset = findViewById(R.id.linReset);
        // Each edit of the limit field is parsed into G.maxCounter; an empty field gives 0, while
        // text that does not parse, or a number too big for an int, throws and is swallowed,
        // leaving the previous limit.
        txtLimitCount.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                try {
                    if (!s.toString().equals("")) {
                        G.maxCounter = Integer.parseInt(s.toString());
                    } else {
                        G.maxCounter = Integer.parseInt("0");
                    }
                } catch (Exception e) {

                }
            }
        });
        // Shows the current G values; because the watcher above is already attached, setting the
        // limit text re-parses the same value into G.maxCounter and leaves it unchanged.
        runOnUiThread(new Runnable() {
            public void run() {
                txtLimitCount.setText(G.maxCounter + "");
                txtCounter.setText(G.counter + "");
            }
        });
        txtCountCunter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {

            }
        });
        // Reset zeroes both values; writing "0" into the limit field also runs the watcher, which
        // parses it back to 0.
        linReset.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                G.counter = 0;
                G.maxCounter = 0;
                txtCounter.setText(G.counter + "");
                txtLimitCount.setText(G.counter + "");

            }
        });
        txtFloatTab = (ImageView) findViewById(R.id.imageTap);
        txtFloatTab.setVisibility(View.VISIBLE);
        txtFloatTab.setOnTouchListener(this);
        // Posted so the size is read after layout; reading it directly here would give 0 for a
        // view not yet measured.
        llHtmlView.post(new Runnable() {
            @Override
            public void run() {
                windowwidth = llHtmlView.getWidth();
                windowheight = llHtmlView.getHeight();

            }
        });

    }


    // When the window gains focus and no audio has been prepared yet, loading is retried 500 ms
    // later. Each such focus gain before onPrepared calls loadMusic again, which resets the player
    // and starts preparation over; a null GlobalValue.item skips it.
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (!isLoadAudio && hasFocus) {
            new Handler().postDelayed(new Runnable() {

                @Override
                public void run() {
                    if (GlobalValue.item != null)
                        loadMusic();
                }
            }, 500);

        }

    }

    // Only looks up views and sets the sliding layer to stick to the left and close on a tap; no
    // listeners or data here.
    private void initUI() {
        llBottom = (LinearLayout) findViewById(R.id.llBottom);
        lblTitle = (TextView) findViewById(R.id.lblTitleHtml);
        lblTitle.setSelected(true);
        lblTime = (TextView) findViewById(R.id.lblTime);
        lblCurrentTime = (TextView) findViewById(R.id.lblCurrentTime);
        imgDownload = (ImageView) findViewById(R.id.imgDownload);
        imgStickPosition = (ImageView) findViewById(R.id.imgStickPosition);
        imgShare = (ImageView) findViewById(R.id.imgShare);

        seekBar = (SeekBar) findViewById(R.id.seekBar1);
        imgPlay = (ImageView) findViewById(R.id.imgPlay);
        imgStart = (ImageView) findViewById(R.id.imgStart);

        viewPager = (ViewPager) findViewById(R.id.viewPager);

        btnArabicTab = (RelativeLayout) findViewById(R.id.btnArabicTab);
        btnTranslationTab = (RelativeLayout) findViewById(R.id.btnTranslationTab);
        btnTransliterationTab = (RelativeLayout) findViewById(R.id.btnTransliterationTab);

        viewSelectedArabic = findViewById(R.id.viewSelectArabic);
        viewSelectedTranslation = findViewById(R.id.viewSelectTranslation);
        viewSelectedTransliteration = findViewById(R.id.viewSelectTransliteration);

        tv_nodata = (TextView) findViewById(R.id.tv_nodata);

        imgShowHideTasbeeh = (ImageView) findViewById(R.id.imgShowHideTasbeeh);
        sllTasbeeh = (SlidingLayer) findViewById(R.id.sllTasbeeh);
        sllTasbeeh.setStickTo(SlidingLayer.STICK_TO_LEFT);
        sllTasbeeh.setCloseOnTapEnabled(true);
        llSliderMain = (LinearLayout) findViewById(R.id.llWord);
        btnAdd = (Button) findViewById(R.id.btnAdd);
        btnReset = (Button) findViewById(R.id.btnReset);
        lblQuantityShow = (TextView) findViewById(R.id.lblQuantityDisPlay);
        txtAddWord = (EditText) findViewById(R.id.txtWord);
        txtCount = (EditText) findViewById(R.id.txtCount);

        // The tasbeeh text view is built in code rather than inflated, and recreateTextView places
        // it inside the container.
        textView = new AutoResizeTextView(this);
        _textViewcontainer = (ViewGroup) findViewById(R.id.container);

        l_seekbar = (LinearLayout) findViewById(R.id.layoutAudioBar);

    }

    private TextView lblQuantityShow;

    // Restores the saved count and total into their views. The txtCount watcher from initControl
    // is already attached, but the restored total equals the stored one, so it does not reset the
    // count. The text view is built in a pre-draw callback because it needs the container's
    // measured height.
    private void initDataTasbeeh() {
        pre = new MySharedPreferences(HtmlViewPageActivity.this);
        lblQuantityShow.setText("" + pre.getCurrentNumberTasBeeh());
        txtCount.setText("" + pre.getTotalNumberTasBeeh());
        runJustBeforeBeingDrawn(_textViewcontainer, new Runnable() {
            public void run() {
                recreateTextView(pre.getTextTasBeeh());
            }
        });

    }

    // Must run after the container is measured: its height sets the starting text size, and a
    // height of 0 would give a size of 0. removeAllViews comes first because the one reused
    // textView is re-added each time, and addView throws for a child that still has a parent.
    @SuppressLint("ResourceAsColor")
    protected void recreateTextView(String textTasbeeh) {
        _textViewcontainer.removeAllViews();

        int _textViewContainerHeight = _textViewcontainer.getHeight();

        textView.setGravity(Gravity.CENTER);

        textView.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, _textViewContainerHeight, getResources().getDisplayMetrics()));

        textView.setEllipsize(TextUtils.TruncateAt.END);

        textView.setEnableSizeCache(false);

        textView.setEnableSizeCache(false);

        textView.setTextColor(ContextCompat.getColor(this, R.color.black));

        textView.setText(textTasbeeh);

        _textViewcontainer.addView(textView);

    }

    // checkCall runs first so the phone listener is set up, or its permission requested, before
    // any audio plays.
    private void initControl() {
        checkCall();
        seekBar.setOnSeekBarChangeListener(this);
        imgPlay.setOnClickListener(this);
        imgStart.setOnClickListener(this);
        imgDownload.setOnClickListener(this);
        imgStickPosition.setOnClickListener(this);
        imgShare.setOnClickListener(this);

        btnArabicTab.setOnClickListener(this);
        btnTranslationTab.setOnClickListener(this);
        btnTransliterationTab.setOnClickListener(this);

        // Each tap on the sliding layer counts one. With the total field empty, or a stored total
        // of 0, counting has no limit. Otherwise, with total 33, taps 1 to 32 only count, the 33rd
        // counts and also vibrates and plays a sound, and every later tap vibrates and sounds
        // without counting.
        llSliderMain.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View arg0) {

                if (txtCount.getText().toString().equalsIgnoreCase("")) {
                    pre.setCurrentNumberTasBeeh(pre.getCurrentNumberTasBeeh() + 1);
                    lblQuantityShow.setText("" + pre.getCurrentNumberTasBeeh());
                } else {
                    if (pre.getTotalNumberTasBeeh() != 0) {
                        if (pre.getTotalNumberTasBeeh() > pre.getCurrentNumberTasBeeh()) {
                            pre.setCurrentNumberTasBeeh(pre.getCurrentNumberTasBeeh() + 1);
                            lblQuantityShow.setText("" + pre.getCurrentNumberTasBeeh());
                            if (pre.getTotalNumberTasBeeh() == pre.getCurrentNumberTasBeeh()) {
                                vibrate(HtmlViewPageActivity.this);
                                ClassSound.PlaySound(getApplicationContext());
                            }
                        } else {
                            vibrate(HtmlViewPageActivity.this);
                            ClassSound.PlaySound(getApplicationContext());
                        }
                    } else {
                        pre.setCurrentNumberTasBeeh(pre.getCurrentNumberTasBeeh() + 1);
                        lblQuantityShow.setText("" + pre.getCurrentNumberTasBeeh());

                    }

                }
            }
        });

        // The first press creates the floating counter through creatTopCount; later presses toggle
        // the tap image and the counter bar together, using the image's isShown as the current
        // state.
        imgShowHideTasbeeh.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View arg0) {
                if (txtFloatTab != null) {
                    if (txtFloatTab.isShown()) {
                        txtFloatTab.setVisibility(View.GONE);
                        mainCountLin.setVisibility(View.GONE);
                    } else {
                        txtFloatTab.setVisibility(View.VISIBLE);
                        mainCountLin.setVisibility(View.VISIBLE);
                    }
                } else {
                    creatTopCount();
                }

            }
        });

        sllTasbeeh.setOnInteractListener(new SlidingLayer.OnInteractListener() {

            @Override
            public void onOpen() {

            }

            @Override
            public void onOpened() {

            }

            @Override
            public void onClose() {

            }

            @Override
            public void onClosed() {

            }
        });

        // Empty or unparsable text falls back to the stored total, so clearing the field does not
        // reset anything. A real change stores the new total and zeroes the current count.
        txtCount.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
                int newTotal;
                try {
                    newTotal = Integer.parseInt(txtCount.getText().toString());
                } catch (Exception e) {
                    newTotal = pre.getTotalNumberTasBeeh();
                }

                if (newTotal != pre.getTotalNumberTasBeeh()) {
                    pre.setCurrentNumberTasBeeh(0);
                    pre.setTotalNumberTasBeeh(newTotal);
                }

            }

            @Override
            public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {

            }

            @Override
            public void afterTextChanged(Editable arg0) {

            }
        });

        // An empty entry only shows a toast. Otherwise the text is saved, shown at the next draw
        // pass and the count starts again from 0.
        btnAdd.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View arg0) {
                final String strTextTasbeeh = txtAddWord.getText().toString();
                if (strTextTasbeeh.isEmpty()) {
                    Toast.makeText(HtmlViewPageActivity.this, "Please input Tasbeeh content !", Toast.LENGTH_SHORT).show();
                } else {
                    txtAddWord.setText("");
                    pre.setTextTasBeeh(strTextTasbeeh);
                    runJustBeforeBeingDrawn(_textViewcontainer, new Runnable() {
                        public void run() {
                            recreateTextView(strTextTasbeeh);
                        }
                    });

                    pre.setCurrentNumberTasBeeh(0);
                    lblQuantityShow.setText("" + pre.getCurrentNumberTasBeeh());
                }

            }
        });

        btnReset.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                pre.setCurrentNumberTasBeeh(0);
                lblQuantityShow.setText("" + 0);
            }
        });

    }

    // Joins every item's fields into the shared HTML strings. For two items with English A and B
    // and Arabic x and y, english becomes "A<br>B<br>", arabic "x<br>y<br>" and all
    // "A<br>x<br>B<br>y<br>", English and Arabic interleaved per item. Translation and
    // transliteration entries are separated by "<br><br>". Only the Arabic check trims whitespace
    // first, so an Arabic field of spaces is skipped while the other fields must be exactly empty
    // to be skipped.
    private void initData() {
        arrItem = DatabaseUtility.getItem(self, idCate);
        lblTitle.setText(name);
        // Takes the first row for idCate, so the category must exist; an empty result makes get(0)
        // throw.
        GlobalValue.category = DatabaseUtility.getCategoryDetail(self, idCate).get(0);
        // Without a local or an online audio file the whole audio bar is hidden.
        if (GlobalValue.category.getLocalMp3().equals("") && GlobalValue.category.getOnlineMp3().equals("")) {
            l_seekbar.setVisibility(View.GONE);
        }

        if (arrItem.size() > 0) {

            for (int i = 0; i < arrItem.size(); i++) {

                if (arrItem.get(i).getEnglish() != null && !(arrItem.get(i).getEnglish().equals(""))) {
                    english += arrItem.get(i).getEnglish() + "<br>";
                }
                if (arrItem.get(i).getArabic() != null && !("".equals(arrItem.get(i).getArabic().trim()))) {
                    arabic += arrItem.get(i).getArabic() + "<br>";
                }
                if (arrItem.get(i).getEnglish() != null && !(arrItem.get(i).getEnglish().equals(""))) {
                    all += arrItem.get(i).getEnglish() + "<br>";
                }
                if (arrItem.get(i).getArabic() != null && !("".equals(arrItem.get(i).getArabic().trim()))) {
                    all += arrItem.get(i).getArabic() + "<br>";
                }
                if (arrItem.get(i).getTranslation() != null && !(arrItem.get(i).getTranslation().equals(""))) {
                    translation += arrItem.get(i).getTranslation() + "<br><br>";
                }
                if (arrItem.get(i).getTransliteration() != null && !(arrItem.get(i).getTransliteration().equals(""))) {
                    transliteration += arrItem.get(i).getTransliteration() + "<br><br>";
                }
            }
            // The first item stands for the whole screen: its id becomes idHtml, and the bookmark
            // icon, pager and audio are set up from it in this order.
            GlobalValue.item = arrItem.get(0);
            idHtml = Integer.toString(GlobalValue.item.getId());
            updateStickButton(idHtml, 0);
            createViewPage();
            loadMusic();
        } else
            checkData();
    }

    // Filled only by initData and read by setListTab, checkData, the share dialog, the call
    // listener and onBackPressed to tell which tabs and texts exist.
    String english = "";
    String arabic = "";
    String all = "";
    String translation = "";
    String transliteration = "";

    // Runs only when the category has no items, when all three strings are still empty, so it
    // hides the pager and tab buttons and shows "NO DATA".
    private void checkData() {
        if (arabic.isEmpty() && transliteration.isEmpty() && translation.isEmpty()) {
            viewPager.setVisibility(View.GONE);
            btnTranslationTab.setVisibility(View.GONE);
            btnTransliterationTab.setVisibility(View.GONE);
            btnArabicTab.setVisibility(View.GONE);
            tv_nodata.setVisibility(View.VISIBLE);
            tv_nodata.setText("NO DATA");
            imgStickPosition.setBackgroundResource(R.drawable.img_btn_play);
        }

    }

    // Rebuilds the page list; the Arabic page is always page 0. With both translation and
    // transliteration there are three pages; with one of them it is page 1 and the status records
    // which one; with neither only the Arabic page stays, the bottom bar is hidden and the Arabic
    // button becomes invisible while keeping its space.
    private void setListTab() {
        Log.e("setListTab", "setListTab");
        if (listTab == null) {
            listTab = new ArrayList<String>();
            arrFragments = new ArrayList<WebiewFragment>();
        } else {
            listTab.clear();
            arrFragments.clear();
        }

        listTab.add("Arabic");

        arrFragments.add(WebiewFragment.getNewInstance(arabic, GlobalValue.item.getEnglish(), arrItem, 0, true, true));
        if (!translation.isEmpty() && !transliteration.isEmpty()) {
            listTab.add("Translation");
            listTab.add("Transliteration");
            arrFragments.add(WebiewFragment.getNewInstance(translation, "", arrItem, 1, false, true));
            arrFragments.add(WebiewFragment.getNewInstance(transliteration, "", arrItem, 2, false, false));

            btnTranslationTab.setVisibility(View.VISIBLE);
            btnTransliterationTab.setVisibility(View.VISIBLE);

            current_status_tabs = TABS_WITH_ALL;
        } else if (!translation.isEmpty() && transliteration.isEmpty()) {
            listTab.add("Translation");
            arrFragments.add(WebiewFragment.getNewInstance(translation, "", arrItem, 1, false, true));
            btnTranslationTab.setVisibility(View.VISIBLE);
            btnTransliterationTab.setVisibility(View.GONE);
            current_status_tabs = TABS_WITH_TRANSLATION;
        } else if (translation.isEmpty() && !transliteration.isEmpty()) {
            listTab.add("Transliteration");
            arrFragments.add(WebiewFragment.getNewInstance(transliteration, "", arrItem, 1, false, false));
            btnTranslationTab.setVisibility(View.GONE);
            btnTransliterationTab.setVisibility(View.VISIBLE);
            current_status_tabs = TABS_WITH_TRANSLITERATION;
        } else {
            llBottom.setVisibility(View.GONE);
            btnArabicTab.setVisibility(View.INVISIBLE);
            btnTranslationTab.setVisibility(View.GONE);
            btnTransliterationTab.setVisibility(View.GONE);
            current_status_tabs = TABS_WITH_ALL;
        }

    }

    // All pages are built before the adapter is attached, and getItem hands out the prebuilt
    // fragments from arrFragments.
    private void createViewPage() {
        setListTab();
        pagerAdapter = new HTMLFragmentAdapter(getSupportFragmentManager());
        viewPager.setAdapter(pagerAdapter);
        viewPager.getAdapter().notifyDataSetChanged();

        // Keeps up to two pages on each side alive, so with at most three pages every fragment
        // stays attached and getActiveFragment can find each one by tag.
        viewPager.setOffscreenPageLimit(2);
        // On a swipe the newly selected tab's bookmark flag is read, that tab's current scroll
        // state is stored with that flag, and updateSelectedTab then restores a saved position and
        // updates the marker and icon.
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int tabPosition) {
                currentTab = tabPosition;
                isStickPosition = DatabaseUtility.isSavePosition(self, idHtml, currentTab);
                saveOldPosition(idHtml, currentTab, isStickPosition);
                updateSelectedTab(currentTab, current_status_tabs);
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
            }

            @Override
            public void onPageScrollStateChanged(int arg0) {
            }
        });

        // ViewPager does not call onPageSelected when the item does not change, so the starting
        // tab is marked here directly.
        viewPager.setCurrentItem(currentTab);
        updateSelectedTab(currentTab, current_status_tabs);
    }

    // Reads the saved flag for this item and tab into isStickPosition and shows the matching
    // bookmark drawable.
    private void updateStickButton(String postId, int indexTabs) {
        isStickPosition = DatabaseUtility.isSavePosition(self, postId, indexTabs);
        if (isStickPosition) {
            imgStickPosition.setBackgroundResource(R.drawable.bkmarkon);
        } else {
            imgStickPosition.setBackgroundResource(R.drawable.bkmarkoff);
        }

    }

    // Restores a saved scroll position for the page, refreshes the bookmark icon and moves the
    // underline. Page 1 is the transliteration tab when status is TABS_WITH_TRANSLITERATION
    // (position 1 shows the transliteration marker) and the translation tab otherwise; any
    // position other than 0 to 2 hides all three markers.
    private void updateSelectedTab(int position, int tab_current_status) {
        Log.e("html", "position: " + position);
        updatePositionWebview(idHtml, position);
        updateStickButton(idHtml, position);
        switch (position) {
            case 0:
                viewSelectedArabic.setVisibility(View.VISIBLE);
                viewSelectedTranslation.setVisibility(View.GONE);
                viewSelectedTransliteration.setVisibility(View.GONE);
                break;
            case 1:
                if (tab_current_status == TABS_WITH_TRANSLITERATION) {
                    viewSelectedArabic.setVisibility(View.GONE);
                    viewSelectedTranslation.setVisibility(View.GONE);
                    viewSelectedTransliteration.setVisibility(View.VISIBLE);

                } else {
                    viewSelectedArabic.setVisibility(View.GONE);
                    viewSelectedTranslation.setVisibility(View.VISIBLE);
                    viewSelectedTransliteration.setVisibility(View.GONE);
                }
                break;
            case 2:
                viewSelectedArabic.setVisibility(View.GONE);
                viewSelectedTranslation.setVisibility(View.GONE);
                viewSelectedTransliteration.setVisibility(View.VISIBLE);
                break;

            default:
                viewSelectedArabic.setVisibility(View.GONE);
                viewSelectedTranslation.setVisibility(View.GONE);
                viewSelectedTransliteration.setVisibility(View.GONE);
                break;
        }

    }

    // Stores the live fragment's position, index and top for this tab together with the flag,
    // updating an existing row or inserting a new one. Returns the database result, or false when
    // the fragment has not been created yet.
    private boolean saveOldPosition(String postId, int indexTab, boolean isSave) {
        HTMLFragmentAdapter adapter = (HTMLFragmentAdapter) viewPager.getAdapter();
        WebiewFragment fragment = (WebiewFragment) adapter.getActiveFragment(viewPager, indexTab);
        if (fragment != null) {
            if (DatabaseUtility.checkExistPositionRow(self, postId, indexTab)) {
                return DatabaseUtility.updateCurrentPostionIndex(self, postId, indexTab, fragment.getPostion(), fragment.getIndex(), fragment.getTop(),
                        isSave);
            } else {
                NewPosittionInfo info = new NewPosittionInfo(indexTab, fragment.getPostion(), fragment.getIndex(), fragment.getTop(), postId, isSave);
                return DatabaseUtility.addNewPostionIndex(self, info);
            }
        }
        return false;
    }

    // Moves the page only when a row exists and its flag is set; positions stored without the flag
    // are never applied.
    private void updatePositionWebview(String postId, int indexTabs) {
        HTMLFragmentAdapter adapter = (HTMLFragmentAdapter) viewPager.getAdapter();
        WebiewFragment fragment = (WebiewFragment) adapter.getActiveFragment(viewPager, indexTabs);
        if (fragment != null) {
            NewPosittionInfo info = DatabaseUtility.getPositionById(self, postId, indexTabs);
            if (info != null) {
                Log.e("TIN POSITION", "" + info.getPosition());
            }
            if (info != null && info.isSavePosition()) {
                fragment.updatePosition(info.getPosition());
            }
        }
    }

    // The player is stopped and released and the refresh loop is cancelled first, so
    // mUpdateTimeTask cannot touch a released player. Positions are handled only when some text
    // exists, because the pager and its adapter are built only in that case.
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        if (mp != null) {
            if (mp.isPlaying()) {
                mp.stop();
            }
            mp.release();
            mp = null;
            isLoadAudio = false;
        }
        mHandler.removeCallbacks(mUpdateTimeTask);
        if (!arabic.isEmpty() || !translation.isEmpty() || !transliteration.isEmpty()) {
            processWhenClose();
        }

        finish();
    }

    // The current tab's position is written only when bookmarked; then
    // DatabaseUtility.deletePosittionNotStick is called for this item's rows.
    private void processWhenClose() {
        Log.e("processWhenClose", "" + isStickPosition);
        if (isStickPosition) {
            saveOldPosition(idHtml, currentTab, isStickPosition);
        }
        DatabaseUtility.deletePosittionNotStick(self, idHtml);
    }

    // Each tab button follows the same order as a swipe: set currentTab, read its flag, store its
    // position, change page and update the markers. A NullPointerException from any branch is
    // printed and ignored.
    @Override
    public void onClick(View v) {
        try {
            switch (v.getId()) {

                case R.id.btnArabicTab:
                    currentTab = 0;
                    isStickPosition = DatabaseUtility.isSavePosition(self, idHtml, currentTab);
                    saveOldPosition(idHtml, currentTab, isStickPosition);
                    viewPager.setCurrentItem(currentTab);
                    updateSelectedTab(0, current_status_tabs);
                    break;
                case R.id.btnTranslationTab:
                    currentTab = 1;
                    isStickPosition = DatabaseUtility.isSavePosition(self, idHtml, currentTab);
                    saveOldPosition(idHtml, currentTab, isStickPosition);
                    viewPager.setCurrentItem(currentTab);
                    updateSelectedTab(1, current_status_tabs);
                    break;
                case R.id.btnTransliterationTab:
                    currentTab = 2;
                    isStickPosition = DatabaseUtility.isSavePosition(self, idHtml, currentTab);
                    saveOldPosition(idHtml, currentTab, isStickPosition);
                    viewPager.setCurrentItem(currentTab);
                    updateSelectedTab(2, current_status_tabs);
                    break;
                case R.id.imgPlay:
                    onClickAudio();
                    break;
                // Before onPrepared the start button retries loading, online only; once prepared
                // it starts playback through onClickMedia.
                case R.id.imgStart:
                    if (isLoadAudio) {
                        onClickMedia();
                    } else {
                        if (NetworkUtility.getInstance(self).isNetworkAvailable()) {
                            Toast.makeText(this, R.string.message_audio_loading, Toast.LENGTH_SHORT).show();
                            if (GlobalValue.item != null)
                                loadMusic();
                        } else {
                            Toast.makeText(this, R.string.message_error_network, Toast.LENGTH_SHORT).show();
                        }
                    }
                    break;
                case R.id.imgDownload:
                    onClickDownload();
                    break;
                case R.id.imgShare:
                    createDialogShare();
                    break;
                // Toggles the bookmark: the stored flag is read, inverted and written with the
                // current position, and the icon is then re-read from the database so it shows
                // what was actually saved.
                case R.id.imgStickPosition:
                    currentTab = viewPager.getCurrentItem();
                    isStickPosition = DatabaseUtility.isSavePosition(self, idHtml, currentTab);
                    isStickPosition = !isStickPosition;
                    saveOldPosition(idHtml, currentTab, isStickPosition);
                    updateStickButton(idHtml, currentTab);
                    if (isStickPosition) {
                        Toast.makeText(self, R.string.position_saved, Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(self, R.string.position_removed, Toast.LENGTH_SHORT).show();
                    }
                    break;
                default:
                    break;
            }
        } catch (NullPointerException e) {
            e.printStackTrace();
        }

    }

    // Toggles play and pause on a prepared player and nothing else; updateProgressBar then starts
    // the refresh loop after a resume or cancels it after a pause.
    private void onClickAudio() {
        if (mp != null) {
            if (mp.isPlaying()) {
                mp.pause();
                imgPlay.setImageResource(R.drawable.img_btn_play);
                isPlayAudio = false;
                updateProgressBar();
            } else {
                mp.start();
                imgPlay.setImageResource(R.drawable.img_btn_pause);
                isPlayAudio = true;
                updateProgressBar();
            }
        }
    }

    // First start of playback, which swaps the start button for the play/pause button. A local
    // asset plays directly; for online audio the alert tells whether a downloaded copy exists. For
    // an online value ending in "dir/track.mp3", the substring from the last slash is
    // "/track.mp3", slash included, and File joins it onto the download folder.
    private void onClickMedia() {
        if (!GlobalValue.category.getLocalMp3().equals("")) {
            Log.e("run audio offline", "run audio offline");

            if (isLoadAudio) {
                mp.start();
                updateProgressBar();
                imgStart.setVisibility(View.GONE);
                imgPlay.setVisibility(View.VISIBLE);
                imgPlay.setImageResource(R.drawable.img_btn_pause);
                isPlayAudio = true;
            } else {
                Toast.makeText(self, R.string.message_audio_loading, Toast.LENGTH_SHORT).show();
            }

        } else if (!GlobalValue.category.getOnlineMp3().equals("")) {
            try {
                if (isLoadAudio) {
                    int indexLast = GlobalValue.category.getOnlineMp3().lastIndexOf("/");
                    File file = new File(Stored_Music_SDCard_Path, GlobalValue.category.getOnlineMp3().substring(indexLast, GlobalValue.category.getOnlineMp3().length()));
                    if (file.exists()) {
                        DialogUtility.alert(self, R.string.alert_play_in_sdcard);
                    } else {
                        DialogUtility.alert(self, R.string.alert_play_online);
                    }
                    imgStart.setVisibility(View.GONE);
                    imgPlay.setVisibility(View.VISIBLE);
                    imgPlay.setImageResource(R.drawable.img_btn_pause);
                    mp.start();
                    isPlayAudio = true;
                    updateProgressBar();
                } else {
                    Log.e("online else", "online else");
                    Toast.makeText(self, "Audio is loading...", Toast.LENGTH_SHORT).show();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        } else {
            DialogUtility.alert(self, R.string.alert_no_audio);
        }
    }

    // Asks for READ_PHONE_STATE when missing; onRequestPermissionsResult sets up the listener
    // after a grant. Runs from initControl and from every loadMusic call.
    private void checkCall() {
        boolean isReadCallGranted = ContextCompat.checkSelfPermission(this, android.Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED;
        if (!isReadCallGranted) {
            ActivityCompat.requestPermissions(this, new String[] { android.Manifest.permission.READ_PHONE_STATE }, REQUEST_READ_EXTERNAL_PHONE);
        } else {
            setupPhoneListener();
        }
    }

    // The listener object is created only once and reused by later calls. It is registered for
    // call-state changes, the only events it handles.
    private void setupPhoneListener() {
        mgr = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
        if (phoneStateListener == null) {
            phoneStateListener = new PhoneStateListener() {
                @Override
                public void onCallStateChanged(int state, String incomingNumber) {
                    // A ringing call pauses the player, and updateProgressBar then cancels the
                    // refresh loop because nothing is playing. The scroll position is captured
                    // only when all three texts are non-empty.
                    if (state == TelephonyManager.CALL_STATE_RINGING) {
                        if (mp != null) {
                            if (mp.isPlaying()) {
                                mp.pause();
                            }
                        }
                        updateProgressBar();
                        ringPhone = true;
                        if (!arabic.isEmpty() && !transliteration.isEmpty() && !translation.isEmpty())
                            getCurrentPosition();
                        Log.e("current position", "current position - save : ringtone" + positionCallCome);
                    } else if (state == TelephonyManager.CALL_STATE_IDLE) {
                        if (ringPhone) {
                            if (mp != null) {
                                if (!mp.isPlaying() && isPlayAudio) {
                                    mp.start();
                                }
                            }
                            updateProgressBar();
                            ringPhone = false;
                            if (!arabic.isEmpty() && !transliteration.isEmpty() && !translation.isEmpty())
                                updateCurrentPosition();
                        }

                    } else if (state == TelephonyManager.CALL_STATE_OFFHOOK) {
                        if (mp != null) {
                            if (mp.isPlaying()) {
                                mp.pause();
                            }
                        }
                        updateProgressBar();
                        ringPhone = true;
                        if (!arabic.isEmpty() && !transliteration.isEmpty() && !translation.isEmpty())
                            getCurrentPosition();
                        Log.e("current position", "current position - save : offhook" + positionCallCome);
                    }
                    super.onCallStateChanged(state, incomingNumber);
                }
            };
        }
        if (mgr != null) {
            mgr.listen(phoneStateListener, PhoneStateListener.LISTEN_CALL_STATE);
        }
    }

    // Reads the visible fragment's position into positionCallCome; if the fragment is not found,
    // the earlier value stays.
    private void getCurrentPosition() {
        HTMLFragmentAdapter adapter = (HTMLFragmentAdapter) viewPager.getAdapter();
        WebiewFragment webFragment = (WebiewFragment) adapter.getActiveFragment(viewPager, currentTab);
        if (webFragment != null) {
            positionCallCome = webFragment.getPostion();
        }
    }

    private void updateCurrentPosition() {
        Log.e("current position", "current position - update :" + positionCallCome);
        HTMLFragmentAdapter adapter = (HTMLFragmentAdapter) viewPager.getAdapter();
        WebiewFragment webFragment = (WebiewFragment) adapter.getActiveFragment(viewPager, currentTab);
        if (webFragment != null) {
            webFragment.updatePosition(positionCallCome);
        }

    }

    // Copies the asset named nameMP3 into a folder named after the app on external storage,
    // deleting any older copy first. The 1 KB loop stops when read returns -1 at end of stream;
    // both streams close through try-with-resources. Returns false on an IOException, such as a
    // missing asset or a file that cannot be written.
    public static boolean storeMusictoSDcard(Context mContext, String nameMP3) {
        File myDir = new File(Environment.getExternalStorageDirectory(), mContext.getString(R.string.app_name));
        if (!myDir.exists()) {
            myDir.mkdirs();
        }

        File dest = new File(Environment.getExternalStorageDirectory(), mContext.getString(R.string.app_name) + "/" + nameMP3);
        if (dest.exists()) {
            dest.delete();
        }

        AssetManager mg = mContext.getAssets();
        try (InputStream is = mg.open(nameMP3); FileOutputStream fos = new FileOutputStream(dest)) {
            byte buff[] = new byte[1024];
            int len;
            while ((len = is.read(buff)) > 0) {
                fos.write(buff, 0, len);
            }
            Toast.makeText(mContext, "Download Success " + nameMP3 + " in SdCard", Toast.LENGTH_LONG).show();
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    private MediaInfo mediaInfo;
    public static final int DIALOG_DOWNLOAD_PROGRESS = 0;

    // Requires a network connection even for the local asset. A local asset is copied into the
    // download folder only when no copy exists there; online audio is downloaded with
    // DownloadFileAsync only when the file named after the last URL segment is absent. An existing
    // copy only shows an alert.
    private void onClickDownloadImp() {
        if (NetworkUtility.getInstance(this).isNetworkAvailable()) {
            File saveFolder = new File(Stored_Music_SDCard_Path);

            if (!saveFolder.exists()) {
                saveFolder.mkdirs();
            }

            if (!GlobalValue.category.getLocalMp3().equals("")) {
                File file = new File(Stored_Music_SDCard_Path, GlobalValue.category.getLocalMp3());
                if (!file.exists()) {
                    mediaInfo = new MediaInfo();
                    mediaInfo.setNameMusic(GlobalValue.category.getLocalMp3());
                    storeMusictoSDcard(self, GlobalValue.category.getLocalMp3());
                } else {
                    DialogUtility.alert(self, getString(R.string.message_audio_was_saved));
                }

            } else {
                if (!GlobalValue.category.getOnlineMp3().equals("")) {
                    int indexLast = GlobalValue.category.getOnlineMp3().lastIndexOf("/");
                    String file_download = GlobalValue.category.getOnlineMp3().substring(indexLast, GlobalValue.category.getOnlineMp3().length());
                    File file2 = new File(Stored_Music_SDCard_Path, file_download);
                    if (!file2.exists()) {
                        try {
                            new DownloadFileAsync().execute(GlobalValue.category.getOnlineMp3());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        DialogUtility.alert(self, getString(R.string.message_audio_was_saved));
                    }

                } else {
                    DialogUtility.alert(self, R.string.alert_no_audio);
                }
            }
        } else {
            Toast.makeText(this, "Please check your connection!", Toast.LENGTH_SHORT).show();
        }
    }

    // Both read and write storage permissions must be granted. If the user denied them before, a
    // dialog explains the need before asking again; the grant then reaches onClickDownloadImp
    // through onRequestPermissionsResult.
    private void onClickDownload() {
        boolean result1 = ContextCompat.checkSelfPermission(this, android.Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
        boolean result2 = ContextCompat.checkSelfPermission(this, android.Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;

        if (!(result1) || !(result2)) {
            if (ActivityCompat.shouldShowRequestPermissionRationale((Activity) this, android.Manifest.permission.READ_EXTERNAL_STORAGE) || ActivityCompat.shouldShowRequestPermissionRationale((Activity) this, android.Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                AlertDialog.Builder alertBuilder = new AlertDialog.Builder(this);
                alertBuilder.setCancelable(true);
                alertBuilder.setTitle("Permission necessary");
                alertBuilder.setMessage("External storage permission is necessary");
                alertBuilder.setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
                    public void onClick(DialogInterface dialog, int which) {
                        ActivityCompat.requestPermissions((Activity) self, new String[] { android.Manifest.permission.READ_EXTERNAL_STORAGE, android.Manifest.permission.WRITE_EXTERNAL_STORAGE }, REQUEST_READ_EXTERNAL_STORAGE);
                    }
                });
                alertBuilder.create().show();
            } else {
                ActivityCompat.requestPermissions((Activity) this, new String[] { android.Manifest.permission.READ_EXTERNAL_STORAGE, android.Manifest.permission.WRITE_EXTERNAL_STORAGE }, REQUEST_READ_EXTERNAL_STORAGE);
            }
        } else {
            onClickDownloadImp();
        }
    }

    // Only the first result is checked, which for the storage request is READ_EXTERNAL_STORAGE; a
    // denial does nothing.
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        switch (requestCode) {
        case REQUEST_READ_EXTERNAL_STORAGE:
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                onClickDownloadImp();
            }
            break;
        case REQUEST_READ_EXTERNAL_PHONE:
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                setupPhoneListener();
            }
            break;
        }
    }

    // Reuses the player: reset returns it to the idle state, where a new data source may be set.
    // Source choice: a local asset is prepared synchronously; otherwise a downloaded copy of the
    // online file is preferred, then streaming when a network is available. Offline with no copy
    // nothing is loaded, so isLoadAudio stays false and the start button offers to retry.
    private void loadMusic() {
        if (mp == null) {
            mp = new MediaPlayer();
        } else {
            mp.reset();
        }
        checkCall();
        mp.setAudioStreamType(AudioManager.STREAM_MUSIC);
        // At the end the player is rewound to 0 and shows the play icon; isPlayAudio is left
        // unchanged, and updateProgressBar ends the loop since nothing plays.
        mp.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mediaPlayer) {
                seekBar.setProgress(0);
                mediaPlayer.seekTo(0);
                lblCurrentTime.setText(Utilities.milliSecondsToTimer(mediaPlayer.getCurrentPosition()));
                imgPlay.setImageResource(R.drawable.img_btn_play);
                updateProgressBar();
            }
        });

        // The bar's max is 100, so seek bar progress is a percentage of the duration; isLoadAudio
        // turns true only here.
        mp.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer preparedPlayer) {
                lblTime.setText(Utilities.milliSecondsToTimer(preparedPlayer.getDuration()));
                lblCurrentTime.setText(Utilities.milliSecondsToTimer(preparedPlayer.getCurrentPosition()));
                seekBar.setProgress(0);
                seekBar.setMax(100);
                isLoadAudio = true;
            }
        });

        if (!GlobalValue.category.getLocalMp3().equals("")) {
            try {
                playAudio(GlobalValue.category.getLocalMp3(), false);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            if (!GlobalValue.category.getOnlineMp3().equals("")) {
                try {
                    Log.e("huy-log", "url-music : " + "chay online");
                    int indexLast = GlobalValue.category.getOnlineMp3().lastIndexOf("/");
                    File file = new File(Stored_Music_SDCard_Path, GlobalValue.category.getOnlineMp3().substring(indexLast,
                            GlobalValue.category.getOnlineMp3().length()));
                    if (file.exists()) {
                        playAudio(Stored_Music_SDCard_Path + GlobalValue.category.getOnlineMp3()
                                .substring(indexLast, GlobalValue.category.getOnlineMp3().length()), true);
                    } else {
                        if (NetworkUtility.getInstance(self).isNetworkAvailable())
                            playAudio(GlobalValue.category.getOnlineMp3(), true);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

    }

    // phoneStateListener is only ever set in setupPhoneListener, right after mgr is assigned, so
    // mgr is set here. LISTEN_NONE stops call-state delivery to this destroyed activity. A player
    // that back did not release, as on a rotation, is released here with its refresh loop.
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (phoneStateListener != null) {
            mgr.listen(phoneStateListener, PhoneStateListener.LISTEN_NONE);
            phoneStateListener = null;
        }
        if (mp != null) {
            mp.release();
            mp = null;
        }
        mHandler.removeCallbacks(mUpdateTimeTask);
    }
    // Spaces are encoded as %20 for both sources. For an asset, openFd gives its offset and length
    // inside the package; the caller may close the descriptor once setDataSource returns. Online
    // sources use prepareAsync so the network fetch does not block the main thread, and onPrepared
    // reports when it is ready.
    private void playAudio(String urlAudio, boolean isOnline) throws Exception {
        String newLink = urlAudio.replace(" ", "%20");
        Log.e("huy-log", "url-music : " + newLink);
        if (!isOnline) {
            AssetFileDescriptor afd = getAssets().openFd(newLink);
            mp.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
            afd.close();
            mp.prepare();
        } else {
            mp.setDataSource(newLink);
            mp.prepareAsync();
        }
    }

    // Checkboxes for translation and transliteration follow the current item's fields; when both
    // are empty the layout's defaults stay.
    private void createDialogShare() {
        final Dialog dialog = new Dialog(self);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.layout_dialog_share);
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        final CheckBox ckAll = (CheckBox) dialog.findViewById(R.id.ckAll);
        final CheckBox ckDesc = (CheckBox) dialog.findViewById(R.id.ckDesciption);
        final CheckBox ckArabic = (CheckBox) dialog.findViewById(R.id.ckArabic);
        final CheckBox ckTranslation = (CheckBox) dialog.findViewById(R.id.ckTranslation);
        final CheckBox ckTranslitertion = (CheckBox) dialog.findViewById(R.id.ckTranslitertion);

        TextView dialog_title = (TextView) dialog.findViewById(R.id.dialog_title);
        dialog_title.setText(getResources().getString(R.string.share).toUpperCase());

        Button btn_nagative = (Button) dialog.findViewById(R.id.btn_nagative);
        Button btn_positive = (Button) dialog.findViewById(R.id.btn_positive);

        btn_nagative.setText(getResources().getString(R.string.button_cancel));
        btn_positive.setText(getResources().getString(R.string.share));
        if (!GlobalValue.item.getTranslation().isEmpty() && !GlobalValue.item.getTransliteration().isEmpty()) {
            ckTranslation.setVisibility(View.VISIBLE);
            ckTranslitertion.setVisibility(View.VISIBLE);
        } else if (!GlobalValue.item.getTranslation().isEmpty() && GlobalValue.item.getTransliteration().isEmpty()) {
            ckTranslation.setVisibility(View.VISIBLE);
            ckTranslitertion.setVisibility(View.GONE);
        } else if (GlobalValue.item.getTranslation().isEmpty() && !GlobalValue.item.getTransliteration().isEmpty()) {
            ckTranslation.setVisibility(View.GONE);
            ckTranslitertion.setVisibility(View.VISIBLE);
        }

        // All overrides every other box. Otherwise each listed combination of description, Arabic,
        // translation and transliteration builds its text, and description together with Arabic
        // uses the interleaved all string. A combination with no branch, such as description,
        // translation and transliteration without Arabic, or no box at all, shares nothing and
        // leaves the dialog open.
        btn_positive.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ckAll.isChecked()) {

                    String strAll = all.trim() + "<br><br>" + translation.trim() + "<br><br>" + transliteration.trim() + "<br>" + self.getString(R.string.text_end_share);
                    share(strAll);
                    dialog.dismiss();
                } else if (ckDesc.isChecked() && !ckArabic.isChecked() && !ckTranslation.isChecked() && !ckTranslitertion.isChecked()) {
                    String strEn = english.trim() + "<br>" + self.getString(R.string.text_end_share);
                    share(strEn);
                    dialog.dismiss();

                } else if (!ckDesc.isChecked() && ckArabic.isChecked() && !ckTranslation.isChecked() && !ckTranslitertion.isChecked()) {
                    String strAr = arabic.trim() + "<br>" + self.getString(R.string.text_end_share);
                    share(strAr);
                    dialog.dismiss();
                } else if (!ckDesc.isChecked() && !ckArabic.isChecked() && ckTranslation.isChecked() && !ckTranslitertion.isChecked()) {
                    String strEn = translation.trim() + "<br>" + self.getString(R.string.text_end_share);
                    share(strEn);
                    dialog.dismiss();
                } else if (!ckDesc.isChecked() && !ckArabic.isChecked() && !ckTranslation.isChecked() && ckTranslitertion.isChecked()) {
                    String strEn = transliteration.trim() + "<br>" + self.getString(R.string.text_end_share);
                    share(strEn);
                    dialog.dismiss();
                } else if (ckDesc.isChecked() && ckArabic.isChecked() && !ckTranslation.isChecked() && !ckTranslitertion.isChecked()) {
                    String strArAndEn = all.trim() + "<br>" + self.getString(R.string.text_end_share);
                    share(strArAndEn);
                    dialog.dismiss();
                } else if (ckDesc.isChecked() && !ckArabic.isChecked() && ckTranslation.isChecked() && !ckTranslitertion.isChecked()) {
                    String strArAndEn = english.trim() + "<br><br>" + translation.trim() + "<br>" + self.getString(R.string.text_end_share);
                    share(strArAndEn);
                    dialog.dismiss();
                } else if (ckDesc.isChecked() && !ckArabic.isChecked() && !ckTranslation.isChecked() && ckTranslitertion.isChecked()) {
                    String strArAndEn = english.trim() + "<br><br>" + transliteration.trim() + "<br>" + self.getString(R.string.text_end_share);
                    share(strArAndEn);
                    dialog.dismiss();
                } else if (!ckDesc.isChecked() && ckArabic.isChecked() && ckTranslation.isChecked() && !ckTranslitertion.isChecked()) {
                    String strArAndEn = arabic.trim() + "<br><br>" + translation.trim() + "<br>" + self.getString(R.string.text_end_share);
                    share(strArAndEn);
                    dialog.dismiss();
                } else if (!ckDesc.isChecked() && ckArabic.isChecked() && !ckTranslation.isChecked() && ckTranslitertion.isChecked()) {
                    String strArAndEn = arabic.trim() + "<br><br>" + transliteration.trim() + "<br>" + self.getString(R.string.text_end_share);
                    share(strArAndEn);
                    dialog.dismiss();
                } else if (!ckDesc.isChecked() && !ckArabic.isChecked() && ckTranslation.isChecked() && ckTranslitertion.isChecked()) {
                    String strArAndEn = translation.trim() + "<br><br>" + transliteration.trim() + "<br>" + self.getString(R.string.text_end_share);
                    share(strArAndEn);
                    dialog.dismiss();
                } else if (ckDesc.isChecked() && ckArabic.isChecked() && ckTranslation.isChecked() && !ckTranslitertion.isChecked()) {
                    String strArAndEn = all.trim() + "<br><br>" + translation.trim() + "<br>" + self.getString(R.string.text_end_share);
                    share(strArAndEn);
                    dialog.dismiss();
                } else if (ckDesc.isChecked() && ckArabic.isChecked() && !ckTranslation.isChecked() && ckTranslitertion.isChecked()) {
                    String strArAndEn = all.trim() + "<br><br>" + transliteration.trim() + "<br>" + self.getString(R.string.text_end_share);
                    share(strArAndEn);
                    dialog.dismiss();
                } else if (!ckDesc.isChecked() && ckArabic.isChecked() && ckTranslation.isChecked() && ckTranslitertion.isChecked()) {
                    String strArAndEn = arabic.trim() + "<br><br>" + translation.trim() + "<br><br>" + transliteration.trim() + "<br>"
                            + self.getString(R.string.text_end_share);
                    share(strArAndEn);
                    dialog.dismiss();
                } else if (ckDesc.isChecked() && ckArabic.isChecked() && ckTranslation.isChecked() && ckTranslitertion.isChecked()) {
                    String strArAndEn = all.trim() + "<br><br>" + translation.trim() + "<br><br>" + transliteration.trim() + "<br>"
                            + self.getString(R.string.text_end_share);
                    share(strArAndEn);
                    dialog.dismiss();
                }
            }
        });
        btn_nagative.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    // Html.fromHtml turns the <br> tags into line breaks, so the shared text is plain and the
    // chooser lists every app that accepts text/plain.
    private void share(String shareBody) {
        Intent sharingIntent = new Intent(Intent.ACTION_SEND);
        sharingIntent.setType("text/plain");
        sharingIntent.putExtra(Intent.EXTRA_TEXT, "" + Html.fromHtml(shareBody));
        startActivity(Intent.createChooser(sharingIntent, "Share via..."));
    }

    // Schedules one refresh 100 ms ahead while playing, otherwise cancels any pending one.
    // mUpdateTimeTask calls this again after each refresh, which makes a loop that ends once
    // playback stops.
    public void updateProgressBar() {
        try {
            if (mp != null && mp.isPlaying()) {
                mHandler.postDelayed(mUpdateTimeTask, 100);
            } else {
                mHandler.removeCallbacks(mUpdateTimeTask);
            }
        } catch (Exception e) {
        }
    }

    // Writes the elapsed time and the progress into the bar. The bar's max is 100, so
    // Utilities.getProgressPercentage has to return values from 0 to 100 for the thumb to match.
    private Runnable mUpdateTimeTask = new Runnable() {
        public boolean isKilled = false;

        public void run() {
            if (!isKilled) {
                if (mp == null) {
                    return;
                }
                try {
                    long totalDuration = mp.getDuration();
                    long currentDuration = mp.getCurrentPosition();
                    lblCurrentTime.setText(Utilities.milliSecondsToTimer(currentDuration));

                    int progress = (Utilities.getProgressPercentage(currentDuration, totalDuration));
                    seekBar.setProgress(progress);
                    updateProgressBar();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    };

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
    }

    // Stops the refresh loop while the user drags, so it does not move the thumb back under the
    // finger.
    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        mHandler.removeCallbacks(mUpdateTimeTask);
    }

    // Turns the dropped progress into milliseconds of the duration, seeks there and restarts the
    // loop if playing. mp must be set by this point; a null player would throw on getDuration.
    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        mHandler.removeCallbacks(mUpdateTimeTask);
        int totalDuration = mp.getDuration();
        int currentPosition = Utilities.progressToTimer(seekBar.getProgress(), totalDuration);
        mp.seekTo(currentPosition);

        updateProgressBar();
    }


    // The floating tap image counts taps and can also be dragged and snapped to an edge. Time and
    // distance are checked separately, so a quick release that moved more than 10 px both counts
    // and snaps.
    @Override
    public boolean onTouch(View view, MotionEvent event) {

        Log.e("RMmadva", String.valueOf(event.getAction() & MotionEvent.ACTION_MASK));
        switch (event.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_UP:
                // touch up

                long ts1 = Calendar.getInstance().getTimeInMillis();

                // A release within 200 ms of the press counts. The limit is re-read from its
                // field, with invalid text reset to 0, meaning no limit. With limit 3, taps 1 and
                // 2 count silently, tap 3 counts and plays the sound with a toast, and tap 4 only
                // plays the sound and the toast.
                if (ts1-startClickTime < 200) {
                    try {

                        G.maxCounter=Integer.parseInt(txtLimitCount.getText().toString());
                    } catch (Exception e) {
                        txtLimitCount.setText("0");
                        G.maxCounter=Integer.parseInt("0");
                    }

                    if(G.counter>=G.maxCounter && G.maxCounter!=0){
                        try {
                            // Each alert builds a short-lived local player, separate from the
                            // field mp, and releases it when the sound ends.
                            MediaPlayer mp= MediaPlayer.create(getApplicationContext(), R.raw.sound);
                            mp.start();
                            mp.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                                @Override
                                public void onCompletion(MediaPlayer mp) {
                                    mp.stop();
                                    mp.release();
                                }
                            });

                        } catch (Exception e) {
                        }
                        Toast.makeText(self, "Please reset the counter ...", Toast.LENGTH_SHORT).show();
                    }else{

                        G.counter++;
                        txtCounter.setText(G.counter + "");

                        if(G.counter==G.maxCounter){
                            try {
                                MediaPlayer mp= MediaPlayer.create(getApplicationContext(), R.raw.sound);
                                mp.start();
                                mp.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                                    @Override
                                    public void onCompletion(MediaPlayer mp) {
                                        mp.stop();
                                        mp.release();
                                    }
                                });
                            } catch (Exception e) {
                            }
                            Toast.makeText(self, "Please reset the counter ...", Toast.LENGTH_SHORT).show();
                        }


                    }
                }

                float upRawX = event.getRawX();
                float upRawY = event.getRawY();

                float upDX = upRawX - downRawX;
                float upDY = upRawY - downRawY;

                if (Math.abs(upDX) < CLICK_DRAG_TOLERANCE && Math.abs(upDY) < CLICK_DRAG_TOLERANCE) { // A click
                    return true;
                } else { // A drag
                    // Picks the nearer pair of edges. With a 1000 by 2000 parent at the origin and
                    // the view at x 500, y 100, the nearest top or bottom edge is 100 away and the
                    // nearest side 500, so it snaps vertically: y 100 is in the upper half, so y
                    // becomes 0. It also snaps to a side within 15 px. Otherwise it snaps to the
                    // nearer side and to top or bottom within 15 px.
                    View root = (View) view.getParent();
                    float xPos = view.getX();
                    float yPos = view.getY();
                    float differenceTop = yPos - root.getTop();
                    float differenceBottom = root.getBottom() - yPos;

                    float topBottomDifferenceMin = Math.min(differenceTop, differenceBottom);

                    float differenceLeft = xPos - root.getLeft();
                    float differenceRight = root.getRight() - xPos;

                    float leftRightDifferenceMin = Math.min(differenceLeft, differenceRight);

                    if (leftRightDifferenceMin > topBottomDifferenceMin) {
                        // Top or bottom
                        if (yPos > root.getHeight()/2) {
                            // Bottom
                            yPos = Math.min(root.getHeight()-view.getHeight(), root.getBottom() -view.getHeight());
                        } else {
                            // Top
                            yPos = Math.max(0, root.getTop());
                        }

                        if (xPos + root.getLeft() < 15) {
                            // Left
                            xPos = root.getLeft();
                        } else if (root.getRight() - xPos - view.getWidth() < 15) {
                            // Right
                            xPos = root.getRight() - view.getWidth();
                        }
                    } else {
                        // Left or right
                        if (xPos > root.getWidth()/2) {
                            // Right
                            xPos = Math.max(0, root.getRight() -view.getWidth());
                        } else {
                            // Left
                            xPos = Math.min(root.getWidth()-view.getWidth(), root.getLeft());
                        }

                        if (yPos + root.getTop() < 15) {
                            // Top
                            yPos = root.getTop();
                        } else if (root.getBottom() - yPos - view.getHeight() < 15) {
                            // Bottom
                            yPos = root.getBottom()  - view.getHeight();
                        }
                    }

                    // A zero-duration animation moves the view at once to the snapped place.
                    view.animate()
                            .x(xPos)
                            .y(yPos)
                            .setDuration(0)
                            .start();

                }
                Log.d("MovableFAB", "ACTION_UP");
                break;
            // Records the press time, the raw press point and the finger-to-view offset. Returning
            // true asks for the later MOVE and UP events of this gesture.
            case MotionEvent.ACTION_DOWN:
                startClickTime = Calendar.getInstance().getTimeInMillis();
                Log.d("MovableFAB", "ACTION_DOWN");
                downRawX = event.getRawX();
                downRawY = event.getRawY();
                dX = view.getX() - downRawX;
                dY = view.getY() - downRawY;
                return true; // Consumed
            // Keeps the view inside its parent: with a parent 1000 wide and a view 100 wide, a raw
            // x of 950 plus dX is limited to 900, and negative values become 0.
            case MotionEvent.ACTION_MOVE:

                int vieww = view.getWidth();
                int viewh = view.getHeight();

                // Keep the dragged view inside its parent.
                View root = (View) view.getParent();
                int rootw = root.getWidth();
                int rooth = root.getHeight();

                float xToSet = Math.max(0, event.getRawX() + dX);
                xToSet = Math.min(rootw - vieww, xToSet);
                float yToSet = Math.max(0, event.getRawY() + dY);
                yToSet = Math.min(rooth - viewh, yToSet);

                view.animate()
                        .x(xToSet)
                        .y(yToSet)
                        .setDuration(0)
                        .start();
                return true; // Consumed
            default:
                return super.onTouchEvent(event);
        }
        return false;
    }

    // Runs the task once, just before the next draw, when the view's size is known. The listener
    // removes itself so it never runs again, and returning true lets that draw go ahead.
    public static void runJustBeforeBeingDrawn(final View view, final Runnable runnable) {
        final ViewTreeObserver.OnPreDrawListener preDrawListener = new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                runnable.run();
                view.getViewTreeObserver().removeOnPreDrawListener(this);
                return true;
            }
        };
        view.getViewTreeObserver().addOnPreDrawListener(preDrawListener);
    }

    // Downloads one URL into the download folder on a background thread, showing a progress dialog
    // with a cancel button.
    class DownloadFileAsync extends AsyncTask<String, String, String> {
        String fileName;
        Dialog dialog;
        TextView tvLoading, tvPer;
        ProgressBar progressBar;
        Button btnCancel;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            dialog = new Dialog(self);
            dialog.setCancelable(false);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.progressdialog);
            tvLoading = (TextView) dialog.findViewById(R.id.tv1);
            tvPer = (TextView) dialog.findViewById(R.id.tvper);
            progressBar = (ProgressBar) dialog.findViewById(R.id.progressBar1);
            btnCancel = (Button) dialog.findViewById(R.id.btncancel);

            // Cancel interrupts the task, then after one second deletes the partial file and
            // closes the dialog.
            btnCancel.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View arg0) {
                    DownloadFileAsync.this.cancel(true);
                    mHandler.postDelayed(new Runnable() {

                        @Override
                        public void run() {
                            File file = new File(Stored_Music_SDCard_Path, fileName);
                            if (file.exists()) {
                                file.delete();
                                Log.e("download file", "download file : Delete success");
                            } else {
                                Log.e("download file", "download file : Delete unsuccessfull !");
                            }
                            dialog.dismiss();
                        }
                    }, 1 * 1000);
                }
            });
            dialog.show();
        }

        /**
         * A first connection only reads the content length; url.openStream then opens a second
         * connection for the data. fileName keeps the slash from the last URL segment, which the
         * folder path joins without harm. Progress is computed in long math, so 512 KB of 2 MB
         * gives 25. Returns null on success and the exception text on failure, for onPostExecute.
         */
        @Override
        protected String doInBackground(String... aurl) {
            int count;
            try {

                String newLink = aurl[0].replace(" ", "%20");
                URL url = new URL(newLink);

                int indexLast = url.toString().lastIndexOf("/");
                fileName = url.toString().substring(indexLast, url.toString().length());

                URLConnection con = url.openConnection();
                con.connect();
                int lenghtOfFile = con.getContentLength();

                InputStream input = new BufferedInputStream(url.openStream(), 8192);

                OutputStream output = new FileOutputStream(Stored_Music_SDCard_Path + "/" + fileName);

                byte data[] = new byte[1024];
                long total = 0;

                while ((count = input.read(data)) != -1) {
                    total += count;
                    publishProgress("" + (int) ((total * 100) / lenghtOfFile));
                    output.write(data, 0, count);
                }

                output.flush();
                output.close();
                input.close();
            } catch (Exception e) {
                e.printStackTrace();
                return e.toString();
            }
            return null;
        }

        /**
         * Runs on the main thread with the percentage string sent by publishProgress, shown on the
         * bar and as text.
         */
        @Override
        protected void onProgressUpdate(String... progress) {
            super.onProgressUpdate(progress);
            Log.d("ANDRO_ASYNC", progress[0]);
            progressBar.setProgress(Integer.parseInt(progress[0]));
            tvLoading.setText("Loading...  ");
            tvPer.setText(progress[0] + " %");

        }

        /**
         * A transfer that failed, or a device offline 1.5 s after the task ends, deletes the
         * downloaded file and shows a failure toast. The progress dialog itself is dismissed
         * immediately.
         */
        @Override
        protected void onPostExecute(final String error) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    File file = new File(Stored_Music_SDCard_Path, fileName);
                    if (error != null || !NetworkUtility.getInstance(HtmlViewPageActivity.this).isNetworkAvailable()) {
                        if (file.exists()) {
                            file.delete();
                        }
                        Toast.makeText(HtmlViewPageActivity.this, "Download fail. Please check your connection!", Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(HtmlViewPageActivity.this, "Download successfully!", Toast.LENGTH_SHORT).show();
                    }

                }
            }, 1500);

            dialog.dismiss();
        }
    }

    public static void vibrate(HtmlViewPageActivity activity) {
        Vibrator v = (Vibrator) activity.getApplicationContext().getSystemService(Context.VIBRATOR_SERVICE);
        // Vibrate for 50 milliseconds
        v.vibrate(50);
    }

    // An instance can be registered on a WebView with addJavascriptInterface; from API 17 on, page
    // script can only call methods marked @JavascriptInterface, such as showToast.
    public class WebAppInterface {
        Context mContext;

        /** Instantiate the interface and set the context */
        WebAppInterface(Context c) {
            mContext = c;
        }

        @JavascriptInterface
        public void showToast(String toast) {
            Toast.makeText(mContext, toast, Toast.LENGTH_SHORT).show();
        }
    }

    // FragmentPagerAdapter calls getItem only for a page whose fragment is not already in the
    // fragment manager, so the prebuilt fragments in arrFragments are handed out once each.
    class HTMLFragmentAdapter extends FragmentPagerAdapter {

        public HTMLFragmentAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {

            return arrFragments.get(position);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return listTab.get(position);
        }

        @Override
        public int getCount() {
            return listTab.size();
        }

        /**
         * Finds the live fragment for a page by the tag FragmentPagerAdapter gives it,
         * "android:switcher:" plus the pager id and position. Returns null when that page has not
         * been created, so every caller checks for null.
         */
        public Fragment getActiveFragment(ViewPager container, int position) {
            String name = makeFragmentName(container.getId(), position);
            return getSupportFragmentManager().findFragmentByTag(name);
        }

        private String makeFragmentName(int viewId, int index) {
            return "android:switcher:" + viewId + ":" + index;
        }
    }
}
