/*
 * Settings screen for event notifications, where each control writes its value to
 * MySharedPreferences the moment it changes. initUi binds the view fields first, and initControl
 * then fills them from the stored values and attaches the listeners, so the two must run in that
 * order. Turning events on or off, and picking a new time, reschedule or cancel notifications
 * through EventsAlarmReceiver. The Hijri adjustment and sound dialogs only store values. The sound
 * dialog also keeps a MediaPlayer preview that is stopped when the dialog closes.
 */
package com.talvono.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.CompoundButton;
import android.widget.TextView;
import android.widget.TimePicker;

import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.appcompat.widget.SwitchCompat;
import androidx.fragment.app.FragmentActivity;

import com.talvono.R;
import com.talvono.receiver.EventsAlarmReceiver;
import com.talvono.utility.MySharedPreferences;

import java.util.Locale;

public class EventsSettingsActivity extends FragmentActivity {

    /**
     * One instance shared by every listener in this activity; it is created in onCreate before
     * initControl runs.
     */
    MySharedPreferences mSharedPreferences;

    SwitchCompat toggleActiveButton;
    AppCompatCheckBox onlyPrimaryEvents;
    AppCompatCheckBox notifyTheDayBefore;

    View timeView;
    TextView timeLbl;
    View soundView;
    /**
     * Shown while events are inactive and hidden while they are active, following the toggle.
     */
    View disableOptions;

    /**
     * Keeps the current sound preview alive between taps so the next tap, or closing the dialog,
     * can stop it. Null until the first sound is picked.
     */
    MediaPlayer mMediaPlayer = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_events_settings);

        mSharedPreferences = new MySharedPreferences(this);

        // initControl dereferences the fields set by initUi, so swapping these calls would throw
        // NullPointerException.
        initUi();
        initControl();
    }

    private void initUi() {
        toggleActiveButton = (SwitchCompat) findViewById(R.id.events_settings_toggle_active);
        onlyPrimaryEvents = (AppCompatCheckBox) findViewById(R.id.events_settings_cbx_birth_and_death);
        notifyTheDayBefore = (AppCompatCheckBox) findViewById(R.id.events_settings_cbx_show_before_day);

        timeView = findViewById(R.id.events_settings_view_time);
        timeLbl = (TextView) findViewById(R.id.events_settings_lbl_time);

        soundView = findViewById(R.id.events_settings_view_sound);

        disableOptions = findViewById(R.id.events_settings_disable_options_view);
    }

    private void initControl() {

        // If both SETTINGS_EVENTS_TIME_H and SETTINGS_EVENTS_TIME_M are 0, the time counts as unset
        // and the hour becomes 9. So a saved 00:00 shows as 09:00 on the next open.
        if(mSharedPreferences.getIntValue(MySharedPreferences.SETTINGS_EVENTS_TIME_H) == 0 && mSharedPreferences.getIntValue(MySharedPreferences.SETTINGS_EVENTS_TIME_M) == 0) {
            mSharedPreferences.putIntValue(MySharedPreferences.SETTINGS_EVENTS_TIME_H, 9);
        }

        // The stored states are applied before any listener is attached, so filling the controls
        // neither writes preferences nor changes alarms.
        toggleActiveButton.setChecked(mSharedPreferences.isEventsActive());
        onlyPrimaryEvents.setChecked(mSharedPreferences.isOnlyPrimaryEvents());
        notifyTheDayBefore.setChecked(mSharedPreferences.isNotifyEventsBefore());

        String vHour = String.valueOf(mSharedPreferences.getIntValue(MySharedPreferences.SETTINGS_EVENTS_TIME_H));
        String vMinute = String.valueOf(mSharedPreferences.getIntValue(MySharedPreferences.SETTINGS_EVENTS_TIME_M));
        // Each part is padded to two digits: hour 9 and minute 5 become "09:05", while 14 and 30
        // stay "14:30".
        String time = String.format(Locale.getDefault(),
                "%s:%s",
                vHour.length() == 1 ? "0" + vHour : vHour,
                vMinute.length() == 1 ? "0" + vMinute : vMinute);
        timeLbl.setText(time);

        disableOptions.setVisibility(toggleActiveButton.isChecked() ? View.GONE :  View.VISIBLE);

        toggleActiveButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // The flag is saved before the alarm change, so EventsAlarmReceiver sees the new
                // state.
                mSharedPreferences.setEventsActive(isChecked);
                disableOptions.setVisibility(isChecked ? View.GONE : View.VISIBLE);
                if(isChecked) {
                    EventsAlarmReceiver.activeEventsNotification(EventsSettingsActivity.this, false);
                } else {
                    EventsAlarmReceiver.disableEventsNotification(EventsSettingsActivity.this);
                }
            }
        });

        onlyPrimaryEvents.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                mSharedPreferences.setOnlyPrimaryEvents(isChecked);
            }
        });

        notifyTheDayBefore.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                mSharedPreferences.setNotifyEventsBefore(isChecked);
            }
        });

        timeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The picker opens at the stored time; the last argument true selects 24-hour
                // mode.
                int hour = mSharedPreferences.getIntValue(MySharedPreferences.SETTINGS_EVENTS_TIME_H);
                int minute = mSharedPreferences.getIntValue(MySharedPreferences.SETTINGS_EVENTS_TIME_M);

                TimePickerDialog mTimePicker = new TimePickerDialog(EventsSettingsActivity.this, new TimePickerDialog.OnTimeSetListener() {

                    @Override
                    public void onTimeSet(TimePicker timePicker, int selectedHour, int selectedMinute) {
                        // Both parts are stored before the label is redrawn and the notification
                        // is rescheduled, so the new alarm uses the chosen time.
                        mSharedPreferences.putIntValue(MySharedPreferences.SETTINGS_EVENTS_TIME_H, selectedHour);
                        mSharedPreferences.putIntValue(MySharedPreferences.SETTINGS_EVENTS_TIME_M, selectedMinute);
                        String vHour = String.valueOf(selectedHour);
                        String vMinute = String.valueOf(selectedMinute);
                        String time = String.format(Locale.getDefault(),
                                "%s:%s",
                                vHour.length() == 1 ? "0" + vHour : vHour,
                                vMinute.length() == 1 ? "0" + vMinute : vMinute);

                        timeLbl.setText(time);

                        EventsAlarmReceiver.activeEventsNotification(EventsSettingsActivity.this, false);
                    }
                }, hour, minute, true);//Yes 24 hour time
                mTimePicker.setTitle("Select Time");
                mTimePicker.show();


            }
        });

        findViewById(R.id.events_settings_view_day_adjustment).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                AlertDialog.Builder builder = new AlertDialog.Builder(EventsSettingsActivity.this);
                builder.setIcon(R.drawable.ic_launcher);
                builder.setTitle("Hicri Təqvimin Nizamlanması");
                builder.setCancelable(true);

                // Nineteen entries from -9 to 9, so a list position equals the offset plus 9.
                ArrayAdapter<String> arrayAdapter = new ArrayAdapter<String>(EventsSettingsActivity.this, android.R.layout.select_dialog_singlechoice);
                arrayAdapter.add("-9");arrayAdapter.add("-8");arrayAdapter.add("-7");arrayAdapter.add("-6");arrayAdapter.add("-5");arrayAdapter.add("-4");
                arrayAdapter.add("-3");arrayAdapter.add("-2");arrayAdapter.add("-1");arrayAdapter.add("0");arrayAdapter.add("1");arrayAdapter.add("2");
                arrayAdapter.add("3");arrayAdapter.add("4");arrayAdapter.add("5");arrayAdapter.add("6");arrayAdapter.add("7");arrayAdapter.add("8");
                arrayAdapter.add("9");

                int N_A = -100;
                // -100 lies outside -9..9 and marks "no tap yet". It sits in a one-element array
                // because the anonymous listeners can change an array slot but not a captured
                // local.
                final int selecteItem[] = {N_A};

                builder.setPositiveButton("Yadda saxla", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Pressing save without tapping an entry leaves the stored adjustment and
                        // its changed flag as they were.
                        if(selecteItem[0] != N_A) {
                            mSharedPreferences.putBooleanValue(MySharedPreferences.SETTINGS_EVENTS_HIJRI_ADJUST_DATE_change, true);
                            mSharedPreferences.putIntValue(MySharedPreferences.SETTINGS_EVENTS_HIJRI_ADJUST_DATE, selecteItem[0]);
                        }
                    }
                });

                // Converts the stored offset to a list position: a stored -2 checks position 7,
                // the "-2" entry.
                int currValAdj = mSharedPreferences.getIntValue(MySharedPreferences.SETTINGS_EVENTS_HIJRI_ADJUST_DATE) + 9;


                builder.setSingleChoiceItems(arrayAdapter, currValAdj, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Converts back from position to offset: tapping position 12 gives 3.
                        selecteItem[0] = which - 9;
                    }
                });
                builder.show();
            }
        });


        soundView.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                AlertDialog.Builder builder = new AlertDialog.Builder(EventsSettingsActivity.this);
                builder.setIcon(R.drawable.ic_launcher);
                builder.setTitle("Bildiriş Səsini Seç");
                builder.setCancelable(true);

                // Three entries whose positions 0..2 are what gets stored, and what the switch
                // below maps to raw sounds.
                ArrayAdapter<String> arrayAdapter = new ArrayAdapter<String>(EventsSettingsActivity.this, android.R.layout.select_dialog_singlechoice);
                arrayAdapter.add("Bildiriş 1");
                arrayAdapter.add("Bildiriş 2");
                arrayAdapter.add("Bildiriş 3");

                // No listener is needed, because each tap already stores its choice; the button
                // only closes the dialog.
                builder.setPositiveButton("Yadda saxla", null);

                // SETTINGS_EVENTS_SOUND is read as an int index 0..2 to pick the checked entry.
                builder.setSingleChoiceItems(arrayAdapter, mSharedPreferences.getIntValue(MySharedPreferences.SETTINGS_EVENTS_SOUND), new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        int soundResourceId = 0;
                        // Positions 0, 1 and 2 map to notify_1, notify_2 and notify_3.
                        switch (which) {
                            case 0:
                                soundResourceId = R.raw.notify_1;
                                break;
                            case 1:
                                soundResourceId = R.raw.notify_2;
                                break;
                            case 2:
                                soundResourceId = R.raw.notify_3;
                                break;
                        }

                        // The previous preview is stopped and released before a new player is
                        // made, so two sounds never overlap.
                        if(mMediaPlayer != null && mMediaPlayer.isPlaying()) {
                            mMediaPlayer.stop();
                        }
                        if(mMediaPlayer != null) {
                            mMediaPlayer.release();
                        }
                        mMediaPlayer = MediaPlayer.create(EventsSettingsActivity.this, soundResourceId);
                        mMediaPlayer.start();

                        // Saved on every tap, so leaving by Back or an outside touch still keeps
                        // the last tapped sound.
                        mSharedPreferences.putIntValue(MySharedPreferences.SETTINGS_EVENTS_SOUND, which);
                    }
                });

                AlertDialog ad = builder.create();
                // Runs whichever way the dialog closes, so a preview cannot keep playing after it
                // is gone.
                ad.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        if(mMediaPlayer != null && mMediaPlayer.isPlaying()) {
                            mMediaPlayer.stop();
                        }
                    }
                });
                ad.show();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Stores the picked ringtone URI as a String under SETTINGS_EVENTS_SOUND, the same key the
        // sound dialog writes as an int.
        if (resultCode == Activity.RESULT_OK && requestCode == 5) {
            // The ringtone picker returns a null URI when "silent" is chosen, and nothing is
            // stored then.
            Uri uri = data.getParcelableExtra(RingtoneManager.EXTRA_RINGTONE_PICKED_URI);
            if (uri != null) {
                mSharedPreferences.putStringValue(MySharedPreferences.SETTINGS_EVENTS_SOUND, uri.toString());
            }
        }
    }

}
