/*
 * Runs a three-stage tap counter whose stage, current count and target are all kept in
 * MySharedPreferences, so progress carries across fragment instances. Stage 0 counts to 34 and
 * stages 1 and 2 count to 33. Reaching the target and tapping once more moves to the next stage
 * with the count at 1 and a new lever skin. onCreateView wires up the buttons, but pre is created
 * only in onResume, and both listeners rely on that having run. Reset puts the stored values back
 * to stage 0.
 */
package com.talvono.fragment;

import android.content.Context;
import android.os.Bundle;
import android.os.Vibrator;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.talvono.R;
import com.talvono.utility.ClassSound;
import com.talvono.utility.MySharedPreferences;

public class CounterFragment extends Fragment {
    private View view;
    private Button btnReset, btnPlus;
    private TextView lblQuantityShow;
    private MySharedPreferences pre;

    /**
     * Needs the fragment to be attached, because the Vibrator comes from its activity. It pulses
     * for 50 ms.
     */
    public static void vibrate(CounterFragment counterFragment) {
        Vibrator v = (Vibrator) counterFragment.getActivity().getSystemService(Context.VIBRATOR_SERVICE);
        v.vibrate(50);

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        view = inflater.inflate(R.layout.fragment_counter, container, false);
        // initUI must run before initControl, which sets listeners on the buttons that initUI
        // finds.
        initUI();
        initControl();
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Must run first: it creates pre, which the stage checks below read. It also forces the
        // total to 34, which only stage 0 keeps; stages 1 and 2 count to 33.
        initDataTasbeeh();
        if (pre.getCountNumberFrag() == 1) {
            pre.setTotalNumberFag(33);
            Log.e("check", "check 33=" + pre.getCountNumberFrag());
            lblQuantityShow.setBackgroundResource(R.drawable.lever2);
            btnPlus.setBackgroundResource(R.drawable.lever2_text);
            lblQuantityShow.setText("" + pre.getCurrentNumberFrag());
        } else if (pre.getCountNumberFrag() == 2) {
            Log.e("check", "check 4=" + pre.getCountNumberFrag());
            pre.setTotalNumberFag(33);
            lblQuantityShow.setBackgroundResource(R.drawable.lever3);
            btnPlus.setBackgroundResource(R.drawable.lever3_text);
            lblQuantityShow.setText("" + pre.getCurrentNumberFrag());
        }

    }

    private void initUI() {
        btnReset = (Button) view.findViewById(R.id.btnReset);
        btnPlus = (Button) view.findViewById(R.id.btnPlus);
        lblQuantityShow = (TextView) view.findViewById(R.id.lblQuantityDisPlay);
    }

    private void initControl() {
        btnPlus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.e("1111", "getTotalNumberFag" + pre.getTotalNumberFag());
                Log.e("1111", "getCurrentNumberFrag" + pre.getCurrentNumberFrag());
                // Below the target, a tap adds one and shows the new count. For example, in stage
                // 0 with a target of 34, a count of 33 becomes 34.
                if (pre.getTotalNumberFag() > pre.getCurrentNumberFrag()) {
                    if (pre.getTotalNumberFag() == pre.getCurrentNumberFrag()) {
                        if (pre.getCountNumberFrag() == 2) {
                            pre.setCountNumberFag(2);
                            vibrate(CounterFragment.this);
                            ClassSound.PlaySound(getActivity());
                        }
                    } else {
                        pre.setCurrentNumberFag(pre.getCurrentNumberFrag() + 1);
                        lblQuantityShow.setText("" + pre.getCurrentNumberFrag());
                    }
                } else {
                    // At the target, stage 2 only alerts and stays at 33 of 33, so every further
                    // tap repeats the vibration and sound. Stages 0 and 1 move on to the next
                    // stage with the count at 1 and a target of 33. A count above the target skips
                    // this step and only reapplies the skin.
                    if (pre.getTotalNumberFag() == pre.getCurrentNumberFrag()) {
                        if (pre.getCountNumberFrag() == 2) {
                            Log.e("end", "end");
                            pre.setCountNumberFag(2);
                            pre.setCurrentNumberFag(pre.getCurrentNumberFrag());
                            pre.setTotalNumberFag(pre.getTotalNumberFag());
                            vibrate(CounterFragment.this);
                            ClassSound.PlaySound(getActivity());
                        } else {
                            // The next stage follows the stored one, so a new instance goes on
                            // from the stage that prefs hold.
                            pre.setCountNumberFag(check = pre.getCountNumberFrag() + 1);
                            pre.setCurrentNumberFag(1);
                            pre.setTotalNumberFag(33);
                        }
                    }
                    // Runs after any stage change above, so the tap that ends stage 0 shows 1 on
                    // the lever2 skin. In stage 2 it adds a second vibration to the end alert.
                    if (pre.getCountNumberFrag() == 1) {
                        Log.e("check", "check 1 =" + pre.getCountNumberFrag());
                        vibrate(CounterFragment.this);
                        lblQuantityShow.setBackgroundResource(R.drawable.lever2);
                        btnPlus.setBackgroundResource(R.drawable.lever2_text);
                        lblQuantityShow.setText("" + pre.getCurrentNumberFrag());
                    }
                    if (pre.getCountNumberFrag() == 2) {
                        Log.e("check", "check 222 =" + pre.getCountNumberFrag());
                        vibrate(CounterFragment.this);
                        lblQuantityShow.setBackgroundResource(R.drawable.lever3);
                        btnPlus.setBackgroundResource(R.drawable.lever3_text);
                        lblQuantityShow.setText("" + pre.getCurrentNumberFrag());
                    }
                }
            }
        });
        // Returns the prefs and skin to stage 0: count 0, target 34 and the lever1 images.
        btnReset.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                check = 0;
                pre.setCountNumberFag(0);
                pre.setCurrentNumberFag(0);
                pre.setTotalNumberFag(34);
                lblQuantityShow.setText("" + pre.getCurrentNumberFrag());
                lblQuantityShow.setBackgroundResource(R.drawable.lever1);
                btnPlus.setBackgroundResource(R.drawable.lever1_text);
            }
        });
    }

    /**
     * Shows the stored count, so a recreated screen picks up where the prefs left off.
     * lblQuantityShow must already have been found by initUI.
     */
    private void initDataTasbeeh() {
        pre = new MySharedPreferences(getActivity());
        pre.setTotalNumberFag(34);
        lblQuantityShow.setText("" + pre.getCurrentNumberFrag());
    }

    /**
     * The stage last set by a tap or a reset in this instance; the stored stage is the one read.
     */
    int check = 0;

}
