/*
 * Runs a two-tab tap counter. The first tab counts through three rounds of 34, 33 and 33 taps, and
 * a background image shows the current round. The second tab counts with no limit and beeps once
 * at a number the user types. Taps on one shared area go to count() or unlimitedCount() depending
 * on the selected tab, and both methods recolour the tab labels. Counts, round and beep number are
 * read from MySharedPreferences when the view is built; counts and round are written back in
 * onStop, while the beep number is written on every edit.
 */
package com.talvono.fragment;

import android.content.Context;
import android.media.AudioManager;
import android.media.ToneGenerator;
import android.os.Bundle;
import android.os.Handler;
import android.os.Vibrator;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TabHost;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.talvono.R;
import com.talvono.utility.MySharedPreferences;

public class TasbeehFragment  extends Fragment {
    // Tab 1
    private TextView numberLabel;
    /**
     * Background image for the current round; it is swapped whenever level changes.
     */
    private ImageView imgBackgroundLevel;
    /**
     * Taps in the current round of the first tab; it is 0 after a reset or a full cycle.
     */
    private int num = 0;
    /**
     * Current round of the first tab, from 1 to 3.
     */
    private int level = 1;
    private TextView tab1Text;
    private TextView tab2Text;

    // Tab 2
    private TextView unlimitedNumberLabel;
    private EditText deepNumberTxt;
    private int unlimitedNum = 0;
    /**
     * Target count for the second tab; unlimitedCount beeps only when unlimitedNum equals it
     * exactly, and counting carries on past it.
     */
    private int deepNum = 0;

    /**
     * Created in initDataTasbeeh, so it stays null until the end of onCreateView.
     */
    MySharedPreferences mSharedPreferences;

    public static TasbeehFragment newInstance() {

        Bundle args = new Bundle();

        TasbeehFragment fragment = new TasbeehFragment();
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.fragment_tasbeeh, container, false);

        // Init TabHost
        initTabs(view);

        // tab 1
        imgBackgroundLevel = view.findViewById(R.id.layout_tasbeeh_counter_img_level_bg);
        numberLabel = view.findViewById(R.id.layout_tasbeeh_counter_lbl);
        // The click listener reads the selected tab at the moment of each tap, so every tap goes
        // to the counter of the tab showing then.
        final TabHost tabHost = view.findViewById(R.id.tabHost);
        view.findViewById(R.id.llSubMenu).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (tabHost.getCurrentTab() == 0) {
                    count();
                } else {
                    unlimitedCount();
                }
            }
        });
        view.findViewById(R.id.layout_tasbeeh_reset_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Setting -1 lets count() bring the counter to 0, which takes its num == 0 path
                // and puts the round back to 1 with its image.
                num = -1;
                count();
            }
        });

        // tab 2
        view.findViewById(R.id.layout_unlimited_tasbeeh_reset_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // unlimitedCount() brings this to 0; if deepNum is also 0, the reset itself beeps.
                unlimitedNum = -1;
                unlimitedCount();
            }
        });
        unlimitedNumberLabel = view.findViewById(R.id.layout_unlimited_tasbeeh_counter_lbl);
        deepNumberTxt = view.findViewById(R.id.layout_unlimited_tasbeeh_deepnumber_txt);
        deepNumberTxt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Selecting all the text means the next typed digits replace the old target
                // instead of being added to it.
                deepNumberTxt.selectAll();
            }
        });
        deepNumberTxt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // An emptied field keeps the previous deepNum and saves nothing.
                if (TextUtils.isEmpty(s.toString())) {
                    return;
                }
                // Also runs when initDataTasbeeh sets the stored value, which saves that value
                // again; the watcher is added before that call, so it sees it.
                deepNum = Integer.parseInt(s.toString());
                mSharedPreferences.setUnlimitedBeepNumber(deepNum);
            }
        });

        // Init Data
        initDataTasbeeh();
        return view;
    }

    /**
     * Advances the first tab's counter. Worked cycle: round 1 beeps at 34, and its 35th tap
     * becomes 1 of round 2. Round 2 beeps at 33, and its 34th tap becomes 1 of round 3. Round 3
     * beeps at 33, and its 34th tap returns to round 1 showing 0. The label shows num after these
     * steps.
     */
    void count() {
        num++;
        tab1Text.setTextColor(ContextCompat.getColor(getActivity(), R.color.white));
        tab2Text.setTextColor(ContextCompat.getColor(getActivity(), R.color.brown_btn));
        if (num == 0) {
            level = 1;
            imgBackgroundLevel.setImageResource(R.drawable.lever1_text);
        }

        // The beep comes on the last tap of each round; the rollover checks below move on only at
        // the following tap.
        if (num == 34 & level == 1) {
            beep();
        }
        if (num == 33 & level == 2) {
            beep();
        }
        if (num == 33 & level == 3) {
            beep();
        }

        // Only one branch runs per tap, so a rollover moves exactly one round.
        if (num > 34 & level == 1) {
            level += 1;
            num = 1;
            imgBackgroundLevel.setImageResource(R.drawable.lever2_text);
        } else if (num > 33 & level == 2) {
            level += 1;
            num = 1;
            imgBackgroundLevel.setImageResource(R.drawable.lever3_text);
        } else if (num > 33 & level == 3) {
            // num becomes 0 here rather than 1, so the next tap shows 1 in round 1.
            level = 1;
            num = 0;
            imgBackgroundLevel.setImageResource(R.drawable.lever1_text);
        }

        numberLabel.setText(String.valueOf(num));
    }

    /**
     * Adds one to the second tab's counter, with no upper bound.
     */
    void unlimitedCount() {
        unlimitedNum++;
        tab1Text.setTextColor(ContextCompat.getColor(getActivity(), R.color.brown_btn));
        tab2Text.setTextColor(ContextCompat.getColor(getActivity(), R.color.white));

        if (unlimitedNum == deepNum) {
            beep();
        }

        unlimitedNumberLabel.setText(String.valueOf(unlimitedNum));
    }

    /**
     * deepNum is not saved here, because the text watcher already stores it on each edit.
     */
    @Override
    public void onStop() {
        super.onStop();

        // Save value before leave
        mSharedPreferences.setCurrentTasbeehNumber(num);
        mSharedPreferences.setCurrentTasbeehLevel(level);
        mSharedPreferences.setCurrentUnlimitedTasbeehNumber(unlimitedNum);
    }

    /**
     * Gives a 100 ms vibration, skipped when the vibrator service returns null, together with a
     * short alarm tone.
     */
    void beep() {
        // Vibrate for 100 milliseconds
        Vibrator v = (Vibrator) getContext().getSystemService(Context.VIBRATOR_SERVICE);
        if (v != null) {
            v.vibrate(100);
        }

        // Alarm stream at volume 70 on ToneGenerator's 0-100 scale, for 400 ms, next to the 100 ms
        // vibration. Each beep creates a new generator, released once its tone has ended.
        final ToneGenerator toneGen1 = new ToneGenerator(AudioManager.STREAM_ALARM, 70);
        toneGen1.startTone(ToneGenerator.TONE_CDMA_ALERT_CALL_GUARD, 400);
        // A Handler made with no arguments uses the calling thread's looper, here the main thread,
        // so release runs there after the tone's 400 ms.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                toneGen1.release();
            }
        }, 400);
    }


    // Common methods
    private void initDataTasbeeh() {
        // This must exist before the setText at the end of this method, because that call fires
        // the deepNumberTxt watcher, which writes through this field.
        mSharedPreferences = new MySharedPreferences(getActivity());

        // Tab1
        num = mSharedPreferences.getCurrentTasbeehNumber();
        // A stored 0 leaves the label with the text the layout defines.
        if(num > 0) {
            numberLabel.setText(String.valueOf(num));
        }

        level = mSharedPreferences.getCurrentTasbeehLevel();
        // A stored 0 is taken to mean no saved round and becomes round 1.
        if(level == 0) {
            level = 1;
        }
        if (level == 1) {
            imgBackgroundLevel.setImageResource(R.drawable.lever1_text);
        } else if (level == 2) {
            imgBackgroundLevel.setImageResource(R.drawable.lever2_text);
        } else if (level == 3) {
            imgBackgroundLevel.setImageResource(R.drawable.lever3_text);
        }

        // Tab2
        unlimitedNum = mSharedPreferences.getCurrentUnlimitedTasbeehNumber();
        if(unlimitedNum > 0) {
            unlimitedNumberLabel.setText(String.valueOf(unlimitedNum));
        }
        deepNum = mSharedPreferences.getUnlimitedBeepNumber();
        deepNumberTxt.setText(String.valueOf(deepNum));
    }


    /**
     * Builds the two tabs; onTabChanged matches their tag strings, so a renamed tag must change in
     * both places.
     */
    private void initTabs(View tasbeehView) {
        TabHost tabHost = tasbeehView.findViewById(R.id.tabHost);
        tabHost.setup();

        // tab1
        TabHost.TabSpec spec = tabHost.newTabSpec("TASBEEH ZEHRA(S)");
        View firstTabIndicator = getTabIndicator(R.string.tasbeeh_zehra);
        tab1Text = firstTabIndicator.findViewById(R.id.layout_tab_lbl);
        spec.setIndicator(firstTabIndicator);
        spec.setContent(R.id.tab1);
        tabHost.addTab(spec);


        // tab2
        spec = tabHost.newTabSpec("UNLIMITED COUNT");
        View secondTabIndicator = getTabIndicator(R.string.tasbeeh_zehra_unlimited);
        tab2Text = secondTabIndicator.findViewById(R.id.layout_tab_lbl);
        spec.setIndicator(secondTabIndicator);
        // Starts with the first tab highlighted: white for the selected label, brown for the
        // other.
        tab1Text.setTextColor(ContextCompat.getColor(getActivity(), R.color.white));
        tab2Text.setTextColor(ContextCompat.getColor(getActivity(), R.color.brown_btn));
        spec.setContent(R.id.tab2);
        tabHost.addTab(spec);

        tabHost.setOnTabChangedListener(new TabHost.OnTabChangeListener() {
            @Override
            public void onTabChanged(String tabId) {
                if ("UNLIMITED COUNT".equals(tabId)) {
                    tab1Text.setTextColor(ContextCompat.getColor(getActivity(), R.color.brown_btn));
                    tab2Text.setTextColor(ContextCompat.getColor(getActivity(), R.color.white));
                }
                if ("TASBEEH ZEHRA(S)".equals(tabId)) {
                    tab1Text.setTextColor(ContextCompat.getColor(getActivity(), R.color.white));
                    tab2Text.setTextColor(ContextCompat.getColor(getActivity(), R.color.brown_btn));
                }
            }
        });
    }

    private View getTabIndicator(int txtId) {
        // Inflated with no parent, so the layout params below are set by hand; setMargins takes
        // pixels, so the 10 is not scaled for screen density.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.layout_tab, null);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.setMargins(10, 0, 10, 0);
        view.setLayoutParams(params);

        TextView tv = view.findViewById(R.id.layout_tab_lbl);
        tv.setText(txtId);
        return view;
    }

}
