/*
 * Turns a qibla compass image toward the Kaaba using the orientation sensor and the device
 * location. The location comes either from the stored custom country and city, looked up in the
 * locations database, or, in auto mode, from the last saved fix followed by a one-shot request to
 * the network and GPS providers once fine location permission is held. The first new fix is saved,
 * named on screen and ends the updates. Each orientation event corrects the magnetic heading for
 * declination, takes the bearing to the Kaaba and animates the image from its previous angle to
 * the new one.
 */
package com.talvono.fragment;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.hardware.GeomagneticField;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.talvono.MainActivity;
import com.talvono.R;
import com.talvono.model.LocationsDatabaseAccess;
import com.talvono.utility.LocationHelper;
import com.talvono.utility.MySharedPreferences;

public class QiblaFragment extends Fragment implements SensorEventListener, OnVisibleCallback {
    /**
     * Request code sent with the fine location permission request and matched in
     * onRequestPermissionsResult; results with other codes are ignored there.
     */
    private static final int REQUEST_Permission = 5487;
    public static final int LOCATION_PERMISSION_REQUEST_CODE = 47;
    private ImageView image;
    /**
     * Negated, rounded raw azimuth from the latest orientation event, kept as the starting angle
     * for the second rotation.
     */
    private float currentDegree = 0f;
    /**
     * Angle the compass image was last animated to; each orientation event starts its rotation
     * from here.
     */
    private float currentDegreeNeedle = 0f;

    private SensorManager mSensorManager;
    private Sensor mProximity, mOrientation;
    /**
     * Null until a last saved, newly fixed or custom location is set; onSensorChanged ignores
     * events while it is null.
     */
    private Location location;

    View findingLocationView;
    private TextView locationName;
    private MySharedPreferences mSharedPreferences;
    private LocationManager mLocationManager;

    public static QiblaFragment newInstance() {

        Bundle args = new Bundle();

        QiblaFragment fragment = new QiblaFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_qibla, null);
        image = (ImageView) v.findViewById(R.id.qibla_img_compass);
        locationName = (TextView) v.findViewById(R.id.location_name);
        findingLocationView = v.findViewById(R.id.finding_location);
        mSharedPreferences = new MySharedPreferences(getContext());
        // Shows the name of the last saved location right away, before any new fix or sensor work;
        // a null location leaves the label unchanged.
        setLocationName(LocationHelper.getLastLocation(getActivity()));
        return v;
    }

    @Override
    public void onVisible() {
        // Each time this page is reported visible the location source is checked again, so a
        // switch between auto and custom mode is picked up.
        startWork();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Paired with onPause, so the receiver is registered only while the fragment is resumed.
        getActivity().registerReceiver(mGpsSwitchStateReceiver, new IntentFilter("android.location.PROVIDERS_CHANGED"));
    }

    @Override
    public void onPause() {
        super.onPause();
        getActivity().unregisterReceiver(mGpsSwitchStateReceiver);
    }

    @Override
    public void onStart() {
        super.onStart();

        // Sensors and location work start only when the activity's last field equals 3; otherwise
        // onStart returns before registering anything, and onDestroy then finds no sensor manager.
        if (((MainActivity) getActivity()).last != 3) return;

        mSensorManager = (SensorManager) getActivity().getSystemService(Context.SENSOR_SERVICE);

        if (mSensorManager != null) {
            mProximity = mSensorManager.getDefaultSensor(Sensor.TYPE_PROXIMITY);
            mOrientation = mSensorManager.getDefaultSensor(Sensor.TYPE_ORIENTATION);

        }

        // Each listener is registered when its sensor exists. 2000 is a sampling period in
        // microseconds.
        if (mProximity != null) {
            mSensorManager.registerListener(this, mProximity, 2000);
        }
        if (mOrientation != null) {
            mSensorManager.registerListener(this, mOrientation, SensorManager.SENSOR_DELAY_FASTEST);
        }

        // Runs after the listeners are registered; events that arrive before a location exists are
        // dropped in onSensorChanged.
        startWork();

    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mSensorManager != null) {
            // Removes this listener from every sensor it holds.
            mSensorManager.unregisterListener(this);

        }
        // A search that found nothing before the screen went away is dropped.
        ((LocationManager) getActivity().getSystemService(Context.LOCATION_SERVICE)).removeUpdates(updateLocation);

    }

    /**
     * Auto mode goes through the permission check and a live fix; otherwise the stored custom city
     * supplies a fixed location.
     */
    public void startWork() {
        if (LocationHelper.isAutoLocation(getActivity())) {
            checkPermission();
        } else {
            setCustomLocation();
        }
    }

    private void setCustomLocation() {
        // The location is built from the database instead of from a provider, so the provider name
        // is left empty.
        location = new Location("");
        MySharedPreferences mySharedPreferences = new MySharedPreferences(getActivity());
        LocationsDatabaseAccess databaseAccess = LocationsDatabaseAccess.getInstance(getActivity());
        databaseAccess.open();
        // The country and city ids come from stored settings, and the returned array holds
        // latitude at index 0 and longitude at index 1.
        Double[] coordinate = databaseAccess.getLocationCoordinate(mySharedPreferences.getIntValue(MySharedPreferences.SETTINGS_PRAYER_CUSTOM_LOCATION_COUNTRY)
                , mySharedPreferences.getIntValue(MySharedPreferences.SETTINGS_PRAYER_CUSTOM_LOCATION_CITY));
        databaseAccess.close();
        location.setLatitude(coordinate[0]);
        location.setLongitude(coordinate[1]);

        setLocationName(location);
    }

    private void setLocationName(Location location) {
        if (location == null)
            return;
        LocationsDatabaseAccess databaseAccess = LocationsDatabaseAccess.getInstance(getActivity());
        String locationText = databaseAccess.getLocationName(location.getLatitude(), location.getLongitude());
        locationName.setText(locationText);
    }

    private void checkPermission() {
        boolean hasPermission = (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED);
        // The last saved location is loaded and named whether or not the permission is held, so
        // the compass has a target while a new fix or the permission dialog is pending.
        location = LocationHelper.getLastLocation(getActivity());
        setLocationName(location);
        if (!hasPermission) {
            // The answer arrives in onRequestPermissionsResult, which continues with setupLocation
            // when the permission is granted.
            requestPermissions(new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, REQUEST_Permission);
        } else {
            setupLocation();
        }
    }

    @SuppressLint("MissingPermission")
    private void setupListener() {
        // A custom location is kept, and without the permission no updates can be asked for.
        if (!LocationHelper.isAutoLocation(getActivity()) || ContextCompat.checkSelfPermission(getActivity(),
                Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED)
            return;
        LocationManager locationManager = (LocationManager) getActivity().getSystemService(Context.LOCATION_SERVICE);
        boolean network_enabled;
        boolean gps_enabled;
        // Each enabled provider is asked for updates with a minimum time and distance of 0,
        // through the same listener, so whichever delivers first ends the request for both in
        // onLocationChanged.
        network_enabled = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
        if (network_enabled) {
            // The searching indicator appears only when at least one provider is enabled;
            // onLocationChanged hides it.
            showLoading();
            locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 0, 0, updateLocation);
        }

        gps_enabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
        if (gps_enabled) {
            showLoading();
            locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 0, 0, updateLocation);
        }
    }

    @SuppressLint("MissingPermission")
    private void setupLocation() {
        if (!LocationHelper.isAutoLocation(getActivity())) return;
        // The first call sets this stored flag, and later calls return here while it stays true;
        // the providers-changed receiver calls setupListener directly and so bypasses the flag.
        if (mSharedPreferences.getBooleanValue("find_for_first_time")) return;
        mSharedPreferences.putBooleanValue("find_for_first_time", true);


        mLocationManager = (LocationManager) getActivity().getSystemService(Context.LOCATION_SERVICE);
        if (!mLocationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
            // A disabled GPS only produces a long toast; setupListener still tries the network
            // provider.
            Toast.makeText(getActivity(), "Lütfən, GPS / LOCATION-ı yandırın", Toast.LENGTH_LONG).show();
        }

        setupListener();
    }

    public void showLoading() {
        // The null check covers calls made before onCreateView has found the view.
        if (findingLocationView != null)
            findingLocationView.setVisibility(View.VISIBLE);
    }

    public void hideLoading() {
        if (findingLocationView != null)
            findingLocationView.setVisibility(View.GONE);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        if (requestCode == REQUEST_Permission) {
            // Only the first result is read, matching the single permission requested; an empty
            // array from an interrupted request, or a denial, leaves the last saved location in
            // place.
            if (grantResults.length > 0) {
                if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    setupLocation();
                }
            }
        }
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        // No bearing can be computed without a location, so events are dropped until one exists.
        // Only the orientation sensor gives a heading.
        if (location == null || event.sensor.getType() != Sensor.TYPE_ORIENTATION)
            return;
        // Whole degrees of the raw magnetic azimuth, used only for the second rotation and not
        // corrected for declination.
        float degree = Math.round(event.values[0]);

        float azimuth = event.values[0];

        azimuth = Math.round(azimuth);

        // The field model takes latitude, longitude, altitude and the current time in
        // milliseconds; a custom location carries altitude 0.
        GeomagneticField geomagneticField = new GeomagneticField(
                Double.valueOf(location.getLatitude()).floatValue(),
                Double.valueOf(location.getLongitude()).floatValue(),
                Double.valueOf(location.getAltitude()).floatValue(),
                System.currentTimeMillis()
        );

        // Declination is positive east: a magnetic azimuth of 100 with a declination of +5 gives a
        // true heading of 105.
        azimuth += geomagneticField.getDeclination(); // converts magnetic north into true north

        // Kaaba location
        Location destinationLocation = new Location("service Provider");
        destinationLocation.setLatitude(21.422487);
        destinationLocation.setLongitude(39.826206);

        // bearingTo gives degrees east of true north between -180 and 180; the wrap below maps,
        // for example, -170 to 190.
        float bearing = location.bearingTo(destinationLocation);// (it's already in degrees)
        if (bearing < 0) {
            bearing = bearing + 360;
        }

        // Angle that turns the image toward the Kaaba: a bearing of 190 with a heading of 105
        // gives 85, while a bearing of 50 with a heading of 300 gives -250, which becomes 110.
        float direction = bearing - azimuth;

        // If the direction is smaller than 0, add 360 to get the rotation clockwise.
        if (direction < 0) {
            direction = direction + 360;
        }

        // Rotates around the image centre from the previous needle angle to the new direction;
        // setFillAfter keeps the image at the end angle until the next event starts another
        // animation 210 ms long.
        RotateAnimation ra = new RotateAnimation(
                currentDegreeNeedle,
                direction,
                Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);

        ra.setDuration(210);
        ra.setFillAfter(true);
        image.startAnimation(ra);


        // Stored so the next animation starts where this one ends; without it the image would jump
        // back on every event.
        currentDegreeNeedle = direction;


        RotateAnimation ra2 = new RotateAnimation(
                currentDegree, -degree, Animation.RELATIVE_TO_SELF,
                0.5f,
                Animation.RELATIVE_TO_SELF,
                0.5f);


        ra2.setDuration(210);


        ra2.setFillAfter(true);

        currentDegree = -degree;

    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {

    }

    /**
     * Fires when location providers are toggled; in auto mode with the permission, re-registering
     * lets a newly enabled GPS or network provider deliver a fix.
     */
    private BroadcastReceiver mGpsSwitchStateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {

            // Only the providers-changed action leads to setupListener, which itself returns in
            // custom mode or without the permission.
            if (intent.getAction().matches("android.location.PROVIDERS_CHANGED")) {
                setupListener();
            }
        }
    };


    LocationListener updateLocation = new LocationListener() {
        @Override
        public void onLocationChanged(Location location) {
            // The field is set through QiblaFragment.this because the parameter shadows it; from
            // here on onSensorChanged has a location to work with.
            QiblaFragment.this.location = location;
            // Persisted so the next onCreateView and checkPermission start from this fix.
            LocationHelper.setLastLocation(getActivity(), QiblaFragment.this.location);
            setLocationName(QiblaFragment.this.location);
            hideLoading();
            // getContext is null once the fragment is detached, and then the updates are not
            // removed here; onDestroy also removes them.
            if (getContext() != null) {
                LocationManager locationManager = (LocationManager) getContext().getSystemService(Context.LOCATION_SERVICE);
                if (locationManager != null) {
                    // Removing this one listener ends the updates from both providers, so each
                    // request yields a single fix.
                    locationManager.removeUpdates(this);
                }
            }
        }

        @Override
        public void onStatusChanged(String s, int i, Bundle bundle) {

        }

        @Override
        public void onProviderEnabled(String s) {

        }

        @Override
        public void onProviderDisabled(String s) {

        }
    };

}
