/*
 * Keeps the device's last known coordinates and the user's chosen custom location, and reports
 * which of the two is in effect. The last location is stored as latitude and longitude doubles in
 * MySharedPreferences under last_lat and last_lng, and saving it reschedules the day's azan alarms
 * through AzanSetterReceiver. The custom location comes from country and city indices saved in
 * preferences, which are looked up in LocationsDatabaseAccess.
 */
package com.talvono.utility;

import android.content.Context;
import android.location.Location;

import com.talvono.model.LocationsDatabaseAccess;
import com.talvono.receiver.AzanSetterReceiver;

public class LocationHelper {
    public static final String LOCATION_SETTINGS_CHANGE = "LOCATION_SETTINGS_CHANGE";

    /**
     * If nothing has been saved yet, both reads decode to 0.0, so the result is a location at
     * latitude 0, longitude 0 rather than null.
     */
    public static Location getLastLocation(Context context){
        MySharedPreferences mySharedPreferences = new MySharedPreferences(context);
        Double lat = mySharedPreferences.getDoubleValue("last_lat");
        Double lng = mySharedPreferences.getDoubleValue("last_lng");

        Location location = new Location("");

        location.setLatitude(lat);
        location.setLongitude(lng);

        return location;
    }
    public static void setLastLocation(Context context, Location location) {
        MySharedPreferences mySharedPreferences = new MySharedPreferences(context);
        mySharedPreferences.putDoubleValue("last_lng", location.getLongitude());
        mySharedPreferences.putDoubleValue("last_lat", location.getLatitude());

        // Rescheduling follows every save, even when the coordinates have not changed.
        AzanSetterReceiver.setAzanAlarmsForCurrentDay(context, 0);
    }

    public static boolean isAutoLocation(Context context) {
        MySharedPreferences mySharedPreferences = new MySharedPreferences(context);
        // Automatic location is the default: an unset flag reads as false, which makes this return
        // true.
        boolean isCustom = mySharedPreferences.getBooleanValue(MySharedPreferences.SETTINGS_PRAYER_CUSTOM_LOCATION);
        System.out.println("### [isAutoLocation] isCustom "+isCustom);
        return !isCustom;
    }

    public static Location getCustomLocation(Context context) {
        Location location = new Location("");

        MySharedPreferences mySharedPreferences = new MySharedPreferences(context);
        LocationsDatabaseAccess locationsDatabaseAccess = LocationsDatabaseAccess.getInstance(context);
        locationsDatabaseAccess.open();
        int countryIndex = mySharedPreferences.getIntValue(MySharedPreferences.SETTINGS_PRAYER_CUSTOM_LOCATION_COUNTRY);
        int cityIndex = mySharedPreferences.getIntValue(MySharedPreferences.SETTINGS_PRAYER_CUSTOM_LOCATION_CITY);
        // Unset indices read as 0. The returned array holds latitude at index 0 and longitude at
        // index 1, and the database is closed only after both have been copied out.
        Double[] data = locationsDatabaseAccess.getLocationCoordinate(countryIndex, cityIndex);
        Double lat = data[0];
        Double lng = data[1];
        locationsDatabaseAccess.close();

        location.setLatitude(lat);
        location.setLongitude(lng);

        return location;
    }

}
