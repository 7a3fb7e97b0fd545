/*
 * Lets the user edit prayer settings and saves each change at once through MySharedPreferences.
 * Saved values are loaded into switches, checkboxes, spinners and list dialogs. Changes that
 * affect alarm times go to AzanSetterReceiver, which reschedules the current day's azan alarms.
 * Location comes either from a country and city chosen from LocationsDatabaseAccess, or from a GPS
 * or network fix after the fine-location permission is granted; both paths store the result with
 * LocationHelper.setLastLocation. The database is opened in onCreate and closed in onDestroy,
 * which also removes the location listener, and the sound preview player is shared between the
 * sound dialog and onStop.
 */
package com.talvono.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.ColorDrawable;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.CompoundButton;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.appcompat.widget.SwitchCompat;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;

import com.talvono.R;
import com.talvono.dialog.AdjustmentDialog;
import com.talvono.model.LocationsDatabaseAccess;
import com.talvono.receiver.AzanSetterReceiver;
import com.talvono.utility.LocationHelper;
import com.talvono.utility.MySharedPreferences;
import com.jaredrummler.materialspinner.MaterialSpinner;

/**
 * Every view field is assigned in onCreate. The other methods use those fields, so they only work
 * once onCreate has run.
 */
public class PrayerSettingsActivity extends FragmentActivity {

    SwitchCompat customLocationToggle;
    SwitchCompat format24Toggle;
    SwitchCompat vibrateToggle;
    SwitchCompat showNotificationToggle;
    AppCompatCheckBox azan1;
    AppCompatCheckBox azan2;
    AppCompatCheckBox azan4;
    MaterialSpinner countrySpinner;
    MaterialSpinner citySpinner;
    /**
     * Holds the current sound preview. Each pick in the sound dialog replaces it, and onStop
     * releases it and sets it back to null.
     */
    MediaPlayer mMediaPlayer;
    MySharedPreferences mSharedPreferences;
    LocationsDatabaseAccess mDatabaseAccess;
    View soundChangeView;


    private TextView locationName;
    private ProgressBar locationProgress;
    private View locationFind;
    /**
     * An overlay that is visible while notifications are off and hidden while they are on. Its
     * visibility follows the show-notification switch.
     */
    View disableOptions;
    View findLocationCustom;
    private View findLocationAuto;
    /**
     * The request code passed to requestPermissions in checkPermission and compared in
     * onRequestPermissionsResult. Results with other codes are ignored.
     */
    private static final int REQUEST_Permission = 2983;

    /**
     * The same listener is registered for both the network and GPS providers, so the first fix
     * from either one is used. That fix restores the find button, saves the location, unregisters
     * the listener and shows the place name.
     */
    LocationListener updateLocation = new LocationListener() {
        @Override
        public void onLocationChanged(Location location) {
            locationFind.setVisibility(View.VISIBLE);
            locationProgress.setVisibility(View.GONE);
            LocationHelper.setLastLocation(PrayerSettingsActivity.this, location);
            LocationManager locationManager = (LocationManager)
                    getApplicationContext()
                            .getSystemService(Context.LOCATION_SERVICE);
            if (locationManager != null) {
                // removeUpdates with this listener drops its registrations for every provider. A
                // later fix from the other provider therefore never arrives.
                locationManager.removeUpdates(this);
            }
            setLocationName(location);
        }

        // These callbacks have empty bodies; nothing here depends on provider status or on a
        // provider being enabled or disabled.
        public void onStatusChanged(String provider, int status,
                                    Bundle extras) {
        }

        public void onProviderEnabled(String provider) {
        }

        public void onProviderDisabled(String provider) {
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_prayer_settings);
        mSharedPreferences = new MySharedPreferences(this);
        mDatabaseAccess = LocationsDatabaseAccess.getInstance(this);
        // The database stays open for the whole life of the activity. It feeds the spinner lists
        // and setLocationName, and onDestroy closes it.
        mDatabaseAccess.open();
        countrySpinner = (MaterialSpinner) findViewById(R.id.prayer_settings_spinner_country);
        citySpinner = (MaterialSpinner) findViewById(R.id.prayer_settings_spinner_city);

        countrySpinner.setItems(mDatabaseAccess.getCountries());
        // The city list is built from the saved country index, which is read before the country
        // spinner's selection is set. For example, a saved country index of 3 looks up the fourth
        // country name and loads that country's cities.
        citySpinner.setItems(mDatabaseAccess.getCities((String) countrySpinner.getItems().get(mSharedPreferences.getIntValue(MySharedPreferences.SETTINGS_PRAYER_CUSTOM_LOCATION_COUNTRY))));
        countrySpinner.setSelectedIndex(mSharedPreferences.getIntValue(MySharedPreferences.SETTINGS_PRAYER_CUSTOM_LOCATION_COUNTRY));
        citySpinner.setSelectedIndex(mSharedPreferences.getIntValue(MySharedPreferences.SETTINGS_PRAYER_CUSTOM_LOCATION_CITY));
        // The indices are read back from the spinners and stored again, so the preferences hold
        // whatever selection the spinners actually show.
        mSharedPreferences.putIntValue(MySharedPreferences.SETTINGS_PRAYER_CUSTOM_LOCATION_COUNTRY, countrySpinner.getSelectedIndex());
        mSharedPreferences.putIntValue(MySharedPreferences.SETTINGS_PRAYER_CUSTOM_LOCATION_CITY, citySpinner.getSelectedIndex());
        countrySpinner.setOnItemSelectedListener(new MaterialSpinner.OnItemSelectedListener<String>() {
            @Override
            public void onItemSelected(MaterialSpinner view, int position, long id, String item) {
                mSharedPreferences.putIntValue(MySharedPreferences.SETTINGS_PRAYER_CUSTOM_LOCATION_COUNTRY, position);
                // A new country replaces the city list, so the stored city index is reset to 0.
                // The old index pointed into the previous country's list. Picking a country does
                // not itself call setLastLocation; only the city listener does.
                citySpinner.setItems(mDatabaseAccess.getCities(item));
                mSharedPreferences.putIntValue(MySharedPreferences.SETTINGS_PRAYER_CUSTOM_LOCATION_CITY, 0);
            }
        });
        citySpinner.setOnItemSelectedListener(new MaterialSpinner.OnItemSelectedListener<String>() {
            @Override
            public void onItemSelected(MaterialSpinner view, int position, long id, String item) {
                // The city index is written before LocationHelper.getCustomLocation is called. The
                // location it returns is then saved as the last location.
                mSharedPreferences.putIntValue(MySharedPreferences.SETTINGS_PRAYER_CUSTOM_LOCATION_CITY, position);
                Location location = LocationHelper.getCustomLocation(getApplicationContext());
                LocationHelper.setLastLocation(getApplicationContext(), location);
            }
        });

        findLocationCustom = findViewById(R.id.find_location_custom);
        findLocationAuto = findViewById(R.id.find_location_auto);

        customLocationToggle = (SwitchCompat) findViewById(R.id.prayer_settings_toggle_custom_location);
        customLocationToggle.setChecked(mSharedPreferences.getBooleanValue(MySharedPreferences.SETTINGS_PRAYER_CUSTOM_LOCATION));
        // Each toggle shows either the custom country and city panel or the automatic find panel,
        // then runs checkPermission. Switching to custom can still ask for the permission, but
        // setupLocation returns early when LocationHelper.isAutoLocation is false.
        customLocationToggle.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                mSharedPreferences.putBooleanValue(MySharedPreferences.SETTINGS_PRAYER_CUSTOM_LOCATION, isChecked);
                findLocationCustom.setVisibility(isChecked ? View.VISIBLE : View.GONE);
                findLocationAuto.setVisibility(isChecked ? View.GONE : View.VISIBLE);
                checkPermission();

            }
        });
        // Initial visibility is set here because setChecked ran before the listener was attached,
        // so the listener did not fire on load. The same order is used for every switch and
        // checkbox below, so loading saved values neither writes them back nor reschedules alarms.
        findLocationCustom.setVisibility(customLocationToggle.isChecked() ? View.VISIBLE : View.GONE);
        findLocationAuto.setVisibility(customLocationToggle.isChecked() ? View.GONE : View.VISIBLE);


        findViewById(R.id.prayer_settings_adjustment).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AdjustmentDialog adjDialog = new AdjustmentDialog(PrayerSettingsActivity.this, R.style.theme_dialog_9);
                adjDialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
                adjDialog.setCancelable(true);
                adjDialog.setCanceledOnTouchOutside(true);
                // The dismiss listener runs however the dialog closes, including a back press or a
                // touch outside. Each dismissal reschedules the current day's alarms with 0 as the
                // second argument.
                adjDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        AzanSetterReceiver.setAzanAlarmsForCurrentDay(PrayerSettingsActivity.this, 0);
                    }
                });
                adjDialog.show();
            }
        });

        format24Toggle = (SwitchCompat) findViewById(R.id.prayer_settings_toggle_24_format);
        format24Toggle.setChecked(mSharedPreferences.getBooleanValue(MySharedPreferences.SETTINGS_PRAYER_TIME_24_FORMAT));
        format24Toggle.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // The 24-hour setting is only stored; no alarms are rescheduled here.
                mSharedPreferences.putBooleanValue(MySharedPreferences.SETTINGS_PRAYER_TIME_24_FORMAT, isChecked);

            }
        });

        disableOptions = findViewById(R.id.disable_view);
        showNotificationToggle = (SwitchCompat) findViewById(R.id.prayer_settings_toggle_show_notification);
        showNotificationToggle.setChecked(mSharedPreferences.getBooleanValue(MySharedPreferences.SETTINGS_PRAYER_SHOW_NOTIFICATION));
        showNotificationToggle.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // The broadcast is sent before the location check. It therefore goes out even when
                // the switch is turned back off below.
                sendBroadcast(new Intent(LocationHelper.LOCATION_SETTINGS_CHANGE));
                // Without a custom location or a saved one, notifications cannot be scheduled
                if (isChecked && !mSharedPreferences.getBooleanValue(MySharedPreferences.SETTINGS_PRAYER_CUSTOM_LOCATION) && mSharedPreferences.getDoubleValue(MySharedPreferences.SETTINGS_PRAYER_LOCATION_LAT) == 0) {
                    // setChecked(false) calls this listener again with isChecked false. That
                    // second call passes the check, stores false, shows the overlay and disables
                    // the day's azans before the toast appears.
                    showNotificationToggle.setChecked(false);
                    Toast.makeText(PrayerSettingsActivity.this, "Not found any saved location,Let us find your location by gps or use a custom location", Toast.LENGTH_SHORT).show();
                    return;
                }
                mSharedPreferences.putBooleanValue(MySharedPreferences.SETTINGS_PRAYER_SHOW_NOTIFICATION, isChecked);
                disableOptions.setVisibility(isChecked ? View.GONE : View.VISIBLE);
                // This reads the switch itself rather than isChecked. After the guard above both
                // hold the same value.
                if (showNotificationToggle.isChecked()) {

                    AzanSetterReceiver.setAzanAlarmsForCurrentDay(PrayerSettingsActivity.this, 0);

                } else {
                    AzanSetterReceiver.disableCurrentDayAzans(PrayerSettingsActivity.this);
                }
            }
        });

        // Sets the starting overlay state from the switch, which the listener did not do while
        // loading.
        disableOptions.setVisibility(showNotificationToggle.isChecked() ? View.GONE : View.VISIBLE);

        azan1 = (AppCompatCheckBox) findViewById(R.id.prayer_settings_checkbox_fajr);
        azan2 = (AppCompatCheckBox) findViewById(R.id.prayer_settings_checkbox_dhuhr);
        azan4 = (AppCompatCheckBox) findViewById(R.id.prayer_settings_checkbox_maghrib);
        // Each key is the prefix with the prayer name appended, for example
        // SETTINGS_PRAYER_PLAY_AZAN_ + "Fajr". Only three prayers have a checkbox on this screen.
        azan1.setChecked(mSharedPreferences.getBooleanValue(MySharedPreferences.SETTINGS_PRAYER_PLAY_AZAN_ + "Fajr"));
        azan2.setChecked(mSharedPreferences.getBooleanValue(MySharedPreferences.SETTINGS_PRAYER_PLAY_AZAN_ + "Dhuhr"));
        azan4.setChecked(mSharedPreferences.getBooleanValue(MySharedPreferences.SETTINGS_PRAYER_PLAY_AZAN_ + "Maghrib"));
        azan1.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Every checkbox change is stored first and then the day's alarms are rescheduled,
                // so the new value is in the preferences when rescheduling runs.
                mSharedPreferences.putBooleanValue(MySharedPreferences.SETTINGS_PRAYER_PLAY_AZAN_ + "Fajr", isChecked);
                AzanSetterReceiver.setAzanAlarmsForCurrentDay(PrayerSettingsActivity.this, 0);
            }
        });
        azan2.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                mSharedPreferences.putBooleanValue(MySharedPreferences.SETTINGS_PRAYER_PLAY_AZAN_ + "Dhuhr", isChecked);
                AzanSetterReceiver.setAzanAlarmsForCurrentDay(PrayerSettingsActivity.this, 0);
            }
        });
        azan4.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                mSharedPreferences.putBooleanValue(MySharedPreferences.SETTINGS_PRAYER_PLAY_AZAN_ + "Maghrib", isChecked);
                AzanSetterReceiver.setAzanAlarmsForCurrentDay(PrayerSettingsActivity.this, 0);
            }
        });

        vibrateToggle = (SwitchCompat) findViewById(R.id.prayer_settings_tg_vibrate);
        vibrateToggle.setChecked(mSharedPreferences.getBooleanValue(MySharedPreferences.SETTINGS_PRAYER_VIBRATE));
        vibrateToggle.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Vibration is only stored; nothing is rescheduled.
                mSharedPreferences.putBooleanValue(MySharedPreferences.SETTINGS_PRAYER_VIBRATE, isChecked);

            }
        });

        soundChangeView = findViewById(R.id.prayer_settings_sound);
        soundChangeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each tap on the sound row builds a new dialog, with the saved index marking the
                // checked entry.
                AlertDialog.Builder builder = new AlertDialog.Builder(PrayerSettingsActivity.this);
                builder.setIcon(R.drawable.ic_launcher);
                builder.setTitle("Azan Seç:");
                builder.setCancelable(true);

                // List positions are the stored SETTINGS_PRAYER_AZAN_SOUND values and must stay in
                // the same order as the switch cases below. Reordering or inserting an entry
                // changes which sound existing saved indices select.
                final ArrayAdapter<String> adapter = new ArrayAdapter<String>(PrayerSettingsActivity.this, android.R.layout.select_dialog_singlechoice);
                adapter.add("Qədim Bakı Azanı");
                adapter.add("Bildiriş");
                adapter.add("Galvaş");
                adapter.add("Həsən Rzaian - İran");
                adapter.add("Kadimzadə - İran");
                adapter.add("Mədinə Azanı");
                adapter.add("Mosin Təmmar - İraq");
                // The positive button has no listener, so it only closes the dialog. The choice is
                // saved on every tap in the list, not on this button.
                builder.setPositiveButton("Yadda saxla", null);
                builder.setSingleChoiceItems(adapter, mSharedPreferences.getIntValue(MySharedPreferences.SETTINGS_PRAYER_AZAN_SOUND), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        int resId = 0;
                        switch (which) {
                            case 0:
                                resId = R.raw.azeri;
                                break;
                            case 1:
                                resId = R.raw.notify_2;
                                break;
                            case 2:
                                resId = R.raw.ghalvash_athan;
                                break;
                            case 3:
                                resId = R.raw.hassan_rezaeian;
                                break;
                            case 4:
                                resId = R.raw.kadem_zadeh;
                                break;
                            case 5:
                                resId = R.raw.madineh_athan;
                                break;
                            case 6:
                                resId = R.raw.maytham_al_tammar;
                                break;
                            default:
                                break;
                        }
                        // The previous preview is stopped and released before a new one is
                        // created. This keeps at most one player alive and frees the old one's
                        // resources.
                        if (mMediaPlayer != null && mMediaPlayer.isPlaying()) {
                            mMediaPlayer.stop();
                        }
                        if (mMediaPlayer != null) {
                            mMediaPlayer.release();
                        }
                        // MediaPlayer.create prepares the raw resource, so start can be called
                        // straight away.
                        mMediaPlayer = MediaPlayer.create(PrayerSettingsActivity.this, resId);
                        mMediaPlayer.start();
                        // Storing which means the next dialog opens with this entry checked.
                        // Picking entry 2, for example, stores 2 and plays the sound from case 2.
                        mSharedPreferences.putIntValue(MySharedPreferences.SETTINGS_PRAYER_AZAN_SOUND, which);
                    }
                });

                AlertDialog dialog = builder.create();
                // Closing the dialog stops playback but keeps the player; onStop releases it
                // later.
                dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        if (mMediaPlayer != null && mMediaPlayer.isPlaying()) {
                            mMediaPlayer.stop();
                        }
                    }
                });
                dialog.show();
            }
        });


        // Each tap in this list stores the method index and reschedules the current day's alarms
        // right away.
        findViewById(R.id.prayer_settings_calc_method).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlertDialog.Builder builder = new AlertDialog.Builder(PrayerSettingsActivity.this);
                builder.setIcon(R.drawable.ic_launcher);
                builder.setTitle("Namaz Vaxtının Hesablama Metodunu Seç");
                builder.setCancelable(true);
                // The position in this list is the stored SETTINGS_PRAYER_CALC_METHOD value. Keep
                // the order fixed, or saved settings will point to a different method.
                final ArrayAdapter<String> adapter = new ArrayAdapter<String>(PrayerSettingsActivity.this, android.R.layout.select_dialog_singlechoice);
                adapter.add("Muslim World League");
                adapter.add("Şimali Amerika İslami Cəmiyyəti (ISNA)");
                adapter.add("Misirin Ümumi Sorğu Orqanı");
                adapter.add("İslam Elmləri Universiteti, Karaçi");
                adapter.add("Tehran Universiteti, Geofizika İnstitutu");
                adapter.add("Şiə İsnə-Əşər, Leva İnstitutu, Qum");
                builder.setPositiveButton("Yadda saxla", null);
                builder.setSingleChoiceItems(adapter, mSharedPreferences.getIntValue(MySharedPreferences.SETTINGS_PRAYER_CALC_METHOD), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        mSharedPreferences.putIntValue(MySharedPreferences.SETTINGS_PRAYER_CALC_METHOD, which);
                        AzanSetterReceiver.setAzanAlarmsForCurrentDay(PrayerSettingsActivity.this, 0);
                    }
                });
                // builder.show creates and shows the dialog in one call.
                builder.show();
            }
        });


        locationName = (TextView) findViewById(R.id.location_name);
        locationFind = findViewById(R.id.find_location);
        locationProgress = (ProgressBar) findViewById(R.id.find_location_progress);

        // At startup the label shows the name of the last stored location.
        setLocationName(LocationHelper.getLastLocation(this));
        locationProgress.setVisibility(View.GONE);
        locationFind.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The find button stays hidden and the progress bar shown until a fix arrives, the
                // permission is denied, or GPS turns out to be disabled. Each of those paths
                // restores the button.
                locationFind.setVisibility(View.GONE);
                locationProgress.setVisibility(View.VISIBLE);
                checkPermission();
            }
        });
    }

    /**
     * The lint check is suppressed because this method is only called from checkPermission after
     * the fine-location check, or from onRequestPermissionsResult after a grant.
     */
    @SuppressLint("MissingPermission")
    private void setupLocation() {
        if (!LocationHelper.isAutoLocation(this)) {
            return;
        }

        LocationManager mlocManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        // GPS must be enabled even though the network provider is also used. When it is off, the
        // user is told and the find button comes back.
        if (!mlocManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
            Toast.makeText(PrayerSettingsActivity.this, "Namaz vaxtını avtomatik hesablamaq üçün GPS / YER-i aktiv edin", Toast.LENGTH_LONG).show();
            locationFind.setVisibility(View.VISIBLE);
            locationProgress.setVisibility(View.GONE);
            return;
        }


        if (mlocManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)) {
            // With a 0 ms interval and 0 m distance, the first update from either provider reaches
            // the listener. The listener then unregisters from both.
            mlocManager.requestLocationUpdates(
                    LocationManager.NETWORK_PROVIDER, 0, 0,
                    updateLocation);

        }
        // This test always passes, because the method returned above when GPS was disabled.
        if (mlocManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
            mlocManager.requestLocationUpdates(
                    LocationManager.GPS_PROVIDER, 0, 0,
                    updateLocation);
        }


    }

    private void setLocationName(Location location) {

        // The place name is looked up from the database by latitude and longitude. The open
        // mDatabaseAccess instance is passed to the query.
        String location_ = LocationsDatabaseAccess.getInstance(getApplicationContext()).getLocationName(mDatabaseAccess, location.getLatitude(), location.getLongitude());
        locationName.setText(location_);
        // Writes the location and the name it resolved to standard output.
        System.out.println("mLocation = " + location + " " + location_);
    }

    private void checkPermission() {
        boolean hasFineLocation = ContextCompat.checkSelfPermission(this,
                Manifest.permission.ACCESS_FINE_LOCATION)
                == PackageManager.PERMISSION_GRANTED;
        // Without the permission, a request is made and the method returns. The search then
        // continues in onRequestPermissionsResult instead of here.
        if (!hasFineLocation) {
            ActivityCompat.requestPermissions(this,
                    new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
                    REQUEST_Permission);
            return;
        }
        setupLocation();

    }

    // A grant goes on with the search; a denial puts the find button back.
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == REQUEST_Permission) {
            // An empty result array, as when the request is interrupted, is treated the same as a
            // denial.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                setupLocation();
            } else {
                locationFind.setVisibility(View.VISIBLE);
                locationProgress.setVisibility(View.GONE);
            }
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // A preview, playing or stopped, is released when the activity leaves the screen.
        if (mMediaPlayer != null) {
            mMediaPlayer.release();
            mMediaPlayer = null;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Closes the database opened in onCreate.
        mDatabaseAccess.close();
        LocationManager mlocManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        // Unregisters the listener in case no fix arrived before the activity was destroyed.
        // Otherwise it stays registered with both providers.
        mlocManager.removeUpdates(updateLocation);
    }

}
