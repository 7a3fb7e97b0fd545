/*
 * Counts the prostrations and rakats of a prayer from the proximity sensor, so covering the sensor
 * once per prostration advances the count. The three rakat buttons reset the counters, set the
 * limit and save the choice in the default shared preferences under last-rakat, which onCreateView
 * reads to click the saved button again. count turns each near reading into the two counters, with
 * a two-second lockout and a short vibration. An airplane-mode receiver registered in onCreateView
 * keeps the two airplane icons current, while sensors are registered in onStart and released in
 * onStop.
 */
package com.talvono.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Vibrator;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.talvono.R;

public class RakateyFragment extends Fragment implements SensorEventListener {
    private SensorManager mSensorManager;
    private TextView rak2;
    private TextView rak3;
    private TextView rak4;
    private SharedPreferences sp;

    /**
     * Rakat count at which the cycle restarts; the buttons set it to 2, 3 or 4, and it starts at
     * 4.
     */
    private int limit = 4;

    private TextView titleLbl;
    private TextView prostratedLbl;
    private TextView rakatLbl;
    private ImageView airplaneOff;
    private ImageView airplaneOn;
    private TextView airplaneText;


    public static RakateyFragment newInstance() {

        Bundle args = new Bundle();

        RakateyFragment fragment = new RakateyFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * True for two seconds after a counted reading; count returns early while it is set, so one
     * prostration held over the sensor counts once.
     */
    Boolean inDelayTime = false;

    /**
     * Prostrations within the current rakat, shown as 1 or 2 after counting, while mainNum is the
     * current rakat, shown from 1 up to limit.
     */
    private int prostratedNum = 0;
    private int mainNum = 0;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        View rakatView = inflater.inflate(R.layout.fragment_rakatey, container, false);
        sp = PreferenceManager.getDefaultSharedPreferences(getActivity());


        titleLbl = (TextView) rakatView.findViewById(R.id.lblTitle);
        prostratedLbl = (TextView) rakatView.findViewById(R.id.relatey_prostrated_number);
        rakatLbl = (TextView) rakatView.findViewById(R.id.relatey_number);
        rak2 = (TextView) rakatView.findViewById(R.id.rakatey_txt_rakahs_2);
        rak2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each button resets both counters before changing the limit, so switching prayers
                // mid-count starts from zero.
                reset();
                titleLbl.setText(R.string.rakahs_2l);
                limit = 2;
                invalidateRakatBtn(2);

            }
        });
        rak3 = (TextView) rakatView.findViewById(R.id.rakatey_txt_rakahs_3);
        rak3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                reset();
                titleLbl.setText(R.string.rakahs_3l);
                limit = 3;
                invalidateRakatBtn(3);

            }
        });
        rak4 = (TextView) rakatView.findViewById(R.id.rakatey_txt_rakahs_4);
        rak4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                reset();
                titleLbl.setText(R.string.rakahs_4l);
                limit = 4;
                invalidateRakatBtn(4);
            }
        });

        airplaneOff = (ImageView) rakatView.findViewById(R.id.airplane_off);
        airplaneOn = (ImageView) rakatView.findViewById(R.id.airplane_on);
        airplaneText = (TextView) rakatView.findViewById(R.id.airplane_text);


        invalidateAirplane();

        IntentFilter intentFilter = new IntentFilter(Intent.ACTION_AIRPLANE_MODE_CHANGED);
        // Registered here and unregistered only in onDestroy, so the icons follow airplane mode
        // while the view exists, even when the fragment is stopped.
        receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {

                invalidateAirplane();
            }
        };
        getActivity().registerReceiver(receiver, intentFilter);

        // The saved choice defaults to 4; any stored value other than 4 or 3 selects the two-rakat
        // button.
        int selectedButton = sp.getInt("last-rakat", 4);

        TextView wantClick = rak4;

        if (selectedButton == 4) {
            wantClick = rak4;
        } else if (selectedButton == 3) {
            wantClick = rak3;
        } else {
            wantClick = rak2;
        }
        // Runs the chosen button's listener directly, which applies the same reset, title, limit
        // and styling as a tap and saves the value again.
        wantClick.callOnClick();


        return rakatView;
    }


    private BroadcastReceiver receiver;

    private void reset() {

        mainNum = 0;
        prostratedNum = 0;

        prostratedLbl.setText(String.valueOf(prostratedNum));
        rakatLbl.setText(String.valueOf(mainNum));

    }


    private void invalidateRakatBtn(int number) {
        // commit writes synchronously, so the choice is stored before the styling below runs.
        sp.edit().putInt("last-rakat", number).commit();
        rak4.setBackground(ContextCompat.getDrawable(getActivity(), R.drawable.bg_btn_inverse));
        rak3.setBackground(ContextCompat.getDrawable(getActivity(), R.drawable.bg_btn_inverse));
        rak2.setBackground(ContextCompat.getDrawable(getActivity(), R.drawable.bg_btn_inverse));
        rak4.setTextColor(ContextCompat.getColor(getActivity(), R.color.brown_btn));
        rak3.setTextColor(ContextCompat.getColor(getActivity(), R.color.brown_btn));
        rak2.setTextColor(ContextCompat.getColor(getActivity(), R.color.brown_btn));

        // Any number other than 2 or 3 highlights the four-rakat button; all three were first set
        // to the inverse style, so only one stays highlighted.
        TextView activeBtn = rak4;
        if (number == 2) {
            activeBtn = rak2;
        }
        if (number == 3) {
            activeBtn = rak3;
        }
        activeBtn.setBackground(ContextCompat.getDrawable(getActivity(), R.drawable.bg_btn));
        activeBtn.setTextColor(ContextCompat.getColor(getActivity(), android.R.color.white));
    }

    private void invalidateAirplane() {

        boolean isAirplaneOn = isAirplaneModeOn(getActivity());

        // Exactly one of the two icons is visible at a time.
        airplaneOff.setVisibility(isAirplaneOn ? View.GONE : View.VISIBLE);
        airplaneOn.setVisibility(isAirplaneOn ? View.VISIBLE : View.GONE);

    }

    @Override
    public void onStart() {
        super.onStart();
        mSensorManager = (SensorManager) getActivity().getSystemService(Context.SENSOR_SERVICE);

        Sensor mProximity;
        Sensor mOrientation;

        if (mSensorManager != null) {
            mProximity = mSensorManager.getDefaultSensor(Sensor.TYPE_PROXIMITY);
            mOrientation = mSensorManager.getDefaultSensor(Sensor.TYPE_ORIENTATION);
        } else {
            mProximity = null;
            mOrientation = null;
        }

        if (mProximity != null) {
            mSensorManager.registerListener(this, mProximity, 2000);
        }

        if (mOrientation != null) {
            mSensorManager.registerListener(this, mOrientation, SensorManager.SENSOR_DELAY_FASTEST);
        }

    }

    // The sensors rest while the app is in the background; onStart registers them again.
    @Override
    public void onStop() {
        super.onStop();
        if (mSensorManager != null) {
            mSensorManager.unregisterListener(this);
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Any exception is swallowed, such as a null sensor manager when onStart never ran or a
        // receiver that is not registered, so destruction continues.
        try {
            mSensorManager.unregisterListener(this);
            getActivity().unregisterReceiver(receiver);
        } catch (Exception ignore) {
        }

    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        if (event.sensor.getType() == Sensor.TYPE_PROXIMITY) {
            // Only a proximity value of exactly 0 counts, so a reading above 0 does not advance
            // the counter.
            if (event.values[0] == 0) {
                count();
            }
        }
    }

    private static boolean isAirplaneModeOn(Context context) {
        // A missing setting reads as 0, meaning off; any non-zero value means on.
        return Settings.System.getInt(context.getContentResolver(),
                Settings.System.AIRPLANE_MODE_ON, 0) != 0;
    }

    void count() {
        if (inDelayTime) return;
        inDelayTime = true;
        Vibrator v = (Vibrator) getActivity().getSystemService(Context.VIBRATOR_SERVICE);
        // An 80 ms vibration confirms the count and is skipped when no vibrator service is
        // returned.
        if (v != null) v.vibrate(80);
        prostratedNum += 1;
        if (prostratedNum == 0) {
            mainNum = 0;
            prostratedNum = 0;
        }
        // Trace with limit 2, starting from 0 and 0: the first reading gives rakat 1, prostration
        // 1; the second gives prostration 2; the third begins the next rakat, giving rakat 2,
        // prostration 1; the fourth gives prostration 2; the fifth finds the rakat equal to the
        // limit and resets both to 0.
        if (prostratedNum == 1 && mainNum == 0) {
            mainNum = 1;
        } else if (prostratedNum == 3 && mainNum == limit) {
            mainNum = 0;
            prostratedNum = 0;
        } else if (prostratedNum == 3) {
            mainNum += 1;
            prostratedNum = 1;
        }
        prostratedLbl.setText(String.valueOf(prostratedNum));
        rakatLbl.setText(String.valueOf(mainNum));
        // The Handler binds to the looper of the thread running count and clears the lockout after
        // 2000 ms.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                inDelayTime = false;
            }
        }, 2000);
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {

    }


}
