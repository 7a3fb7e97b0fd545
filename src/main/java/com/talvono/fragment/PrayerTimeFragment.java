/*
 * Shows prayer times for either a custom location or one found by the device, naming the place
 * from a local locations database. Work starts in onStart only when the host's last field is 4, or
 * when onVisible is called and no permission request is pending. startWork then branches to the
 * stored custom location or to the permission check. With permission, updateLocation is registered
 * on the network and GPS providers; it stops both after the first fix, which it saves and passes
 * to PrayerTimeView. A receiver registered from onResume to onPause re-registers those providers
 * whenever one is switched on or off.
 */
package com.talvono.fragment;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.talvono.MainActivity;
import com.talvono.R;
import com.talvono.activity.PrayerSettingsActivity;
import com.talvono.model.LocationsDatabaseAccess;
import com.talvono.utility.LocationHelper;
import com.talvono.utility.MySharedPreferences;
import com.talvono.widget.PrayerTimeView;

public class PrayerTimeFragment extends Fragment implements OnVisibleCallback {
    /**
     * Takes a single fix: it saves the location through LocationHelper, shows its name and hides
     * the spinner. It then removes itself from every provider, so later fixes are ignored until it
     * is registered again.
     */
    LocationListener updateLocation = new LocationListener() {
        @Override
        public void onLocationChanged(Location location) {
            PrayerTimeFragment.this.location = location;
            LocationHelper.setLastLocation(getActivity(), PrayerTimeFragment.this.location);
            setLocationName(PrayerTimeFragment.this.location);
            hideLoading();

            // Skipped when the fragment has no context, since the location service can't be
            // fetched then.
            if (getContext() != null) {
                LocationManager locationManager = (LocationManager) (getContext().getSystemService(Context.LOCATION_SERVICE));
                if (locationManager != null) {
                    locationManager.removeUpdates(this);
                }
            }

            // The view gets the new location last, after the stored copy and the shown name are
            // updated.
            mPrayerTimeView.onLocationChanged(PrayerTimeFragment.this.location);
        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {

        }

        @Override
        public void onProviderEnabled(String provider) {

        }

        @Override
        public void onProviderDisabled(String provider) {

        }
    };
    /**
     * Request code that onRequestPermissionsResult matches to recognise this fragment's location
     * request.
     */
    private static final int REQUEST_Permission = 2983;
    private Location location;
    View findingLocationView;
    private TextView locationName;
    PrayerTimeView mPrayerTimeView;
    /**
     * True while the location permission dialog is open; onVisible checks it so that work is not
     * started, and the permission not asked for again, in that time.
     */
    public boolean silent;
    MySharedPreferences mSharedPreferences;

    public PrayerTimeFragment(){}


    public static PrayerTimeFragment newInstance() {

        Bundle bundle = new Bundle();

        final PrayerTimeFragment fragment = new PrayerTimeFragment();
        fragment.setArguments(bundle);

        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // Created first so that setupLocation can read its first-time flag.
        mSharedPreferences = new MySharedPreferences(getContext());
        View prayerView = inflater.inflate(R.layout.fragment_prayer_times, container, false);
        mPrayerTimeView = (PrayerTimeView) prayerView.findViewById(R.id.prayer_time_view);
        mPrayerTimeView.gotoToday();
        findingLocationView = prayerView.findViewById(R.id.finding_location);
        locationName = (TextView) prayerView.findViewById(R.id.location_name);
        prayerView.findViewById(R.id.btnSettings).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getContext(), PrayerSettingsActivity.class);
                getContext().startActivity(intent);
            }
        });

        // Shows the name of the last saved fix straight away, before any new search; nothing
        // happens if none was saved.
        setLocationName(LocationHelper.getLastLocation(getActivity()));

        return prayerView;
    }

    public void showLoading() {
        if (findingLocationView != null) {
            findingLocationView.setVisibility(View.VISIBLE);
        }
    }

    public void hideLoading() {
        if (findingLocationView != null) {
            findingLocationView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Paired with onPause, so the receiver lives only while the fragment is resumed and
        // provider switches in the background are not seen.
        getActivity().registerReceiver(mGpsSwitchStateReceiver, new IntentFilter(LocationManager.PROVIDERS_CHANGED_ACTION));
    }

    @Override
    public void onPause() {
        super.onPause();
        getActivity().unregisterReceiver(mGpsSwitchStateReceiver);
    }

    // A search that found nothing before the screen went away is dropped.
    @Override
    public void onDestroy() {
        super.onDestroy();
        ((LocationManager) getActivity().getSystemService(Context.LOCATION_SERVICE)).removeUpdates(updateLocation);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Work starts here only when the host's last value is 4; for any other value, onVisible is
        // the other path into startWork.
        if(((MainActivity)getActivity()).last!= 4)return;
        startWork();
    }

    public void startWork(){
        System.out.println("### [PrayerTimeFragment] startWork ");
        if (LocationHelper.isAutoLocation(getActivity())) {
            checkPermission();
        } else {
            setCustomLocation();
        }
    }

    private void setCustomLocation() {
        location = LocationHelper.getCustomLocation(getActivity());
        setLocationName(location);
    }

    private void setLocationName(Location location) {
        if (location == null)
            return;
        String city = LocationsDatabaseAccess.getInstance(getActivity()).getLocationName(location.getLatitude(), location.getLongitude());
        this.locationName.setText(city);
        System.out.println("### [setLocationName] city " + city);
    }

    private void checkPermission() {
        boolean permissionToRecord = ContextCompat.checkSelfPermission(getActivity(),
                Manifest.permission.ACCESS_FINE_LOCATION)
                == PackageManager.PERMISSION_GRANTED;

        // The last saved fix, possibly null, is shown and passed to the view before the permission
        // state is acted on, so times appear while a new fix is awaited.
        location = LocationHelper.getLastLocation(getActivity());
        setLocationName(location);
        mPrayerTimeView.onLocationChanged(location);
        if (!permissionToRecord) {
            silent = true;
            // The answer arrives in onRequestPermissionsResult, which clears silent and goes on to
            // setupLocation if the permission is granted.
            requestPermissions(new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, REQUEST_Permission);
            return;
        } else {
            setupLocation();
        }
    }

    @SuppressLint("MissingPermission")
    private void setupLocation() {
        if (!LocationHelper.isAutoLocation(getActivity()))
            return;
        // Once the first call sets this flag, later calls return here, so only setupListener
        // registers providers again after that.
        if (mSharedPreferences.getBooleanValue("find_for_first_time"))
            return;
        mSharedPreferences.putBooleanValue("find_for_first_time", true);

        LocationManager locationManager = (LocationManager) getActivity().getSystemService(Context.LOCATION_SERVICE);
        // getting GPS status
        boolean isGPSEnabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);

        // GPS being off only produces a warning; the network provider below can still give a fix.
        if (!isGPSEnabled) {
            Toast.makeText(getActivity(), "Please turn ON GPS / LOCATION to calculate Namaz Timing automatically", Toast.LENGTH_LONG).show();
        }


        boolean isNetworkEnabled = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
        if (isNetworkEnabled) {
            showLoading();
            // Zero time and distance ask for updates as soon as possible; since the listener
            // removes itself after one fix, these values only affect how fast the first fix comes.
            locationManager.requestLocationUpdates(
                    LocationManager.NETWORK_PROVIDER, 0, 0.0f, updateLocation);
        }

        if (locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
            showLoading();
            locationManager.requestLocationUpdates(
                    LocationManager.GPS_PROVIDER, 0, 0.0f, updateLocation);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        silent = false;
        // Only the first result is read because a single permission was asked for; a denial leaves
        // the screen on the last saved location.
        if (requestCode == REQUEST_Permission) {
            if (grantResults.length > 0
                    && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                setupLocation();
            }
        }
    }

    @Override
    public void onVisible() {
        // mPrayerTimeView is null before onCreateView, so the reset to today is skipped if the
        // page becomes visible first.
        if(mPrayerTimeView!=null) {
            mPrayerTimeView.gotoToday();
            mPrayerTimeView.onLocationChanged(null);
        }
        // Skipped while a permission dialog is open, so the permission is not requested twice.
        if (!silent) {
            startWork();
        }
    }

    @SuppressLint("MissingPermission")
    private void setupListener() {
        // A custom location is kept, and without the permission no updates can be asked for.
        if (!LocationHelper.isAutoLocation(getActivity()) || ContextCompat.checkSelfPermission(getActivity(),
                Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED)
            return;
        LocationManager locationManager = (LocationManager) getActivity().getSystemService(Context.LOCATION_SERVICE);
        boolean isNetworkEnabled = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
        if (isNetworkEnabled) {
            showLoading();
            locationManager.requestLocationUpdates(
                    LocationManager.NETWORK_PROVIDER, 0, 0.0f, updateLocation);
        }

        // Unlike setupLocation, no warning toast is shown here when GPS is off.
        boolean isGPSEnabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
        if (isGPSEnabled) {
            showLoading();
            locationManager.requestLocationUpdates(
                    LocationManager.GPS_PROVIDER, 0, 0.0f, updateLocation);
        }

    }

    /**
     * Fires whenever a location provider is switched on or off. In auto mode with the permission,
     * it re-registers both providers without the first-time flag check. matches takes a regex, and
     * the IntentFilter already limits the action to this one.
     */
    private BroadcastReceiver mGpsSwitchStateReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().matches("android.location.PROVIDERS_CHANGED")) {
                setupListener();
            }
        }
    };

}
