/*
 * Reads a bundled SQLite "locations" table through an asset-backed open helper, offering sorted
 * country lists, the cities of one country, coordinates chosen by list position, and the name of
 * the nearest stored place. getInstance keeps one instance, built from the first Context passed.
 * Each query method gets the database from the helper and closes its cursor and database before
 * returning, while open and close have empty bodies. getLocationCoordinate depends on getCountries
 * and getCities returning the same sorted order, so that positions picked from those arrays map
 * back to names.
 */
package com.talvono.model;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.readystatesoftware.sqliteasset.SQLiteAssetHelper;

import java.util.ArrayList;
import java.util.List;

public class LocationsDatabaseAccess {
    private static LocationsDatabaseAccess instance;
    private SQLiteOpenHelper openHelper;

    private LocationsDatabaseAccess(Context context) {
        this.openHelper = new LocationsSQLiteAssetHelper(context);
    }

    public static LocationsDatabaseAccess getInstance(Context context) {
        if (instance == null) {
            instance = new LocationsDatabaseAccess(context);
        }
        return instance;
    }

    public void open() {
    }

    public void close() {
    }

    /**
     * Keeps the sorted order and drops repeated countries with a linear contains check per row. An
     * empty table gives an empty array, because isAfterLast is already true.
     */
    public String[] getCountries() {
        List<String> list = new ArrayList<>();

        SQLiteDatabase db = openHelper.getWritableDatabase();
        Cursor cursor = db.rawQuery("SELECT country FROM locations ORDER BY country ASC", null);
        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            if (!list.contains(cursor.getString(0))) list.add(cursor.getString(0));
            cursor.moveToNext();
        }

        cursor.close();
        db.close();

        return list.toArray(new String[list.size()]);
    }

    public String[] getCities(String country) {
        List<String> list = new ArrayList<>();

        SQLiteDatabase db = openHelper.getWritableDatabase();
        // Unlike getCountries, this does not drop duplicates, so a city name can appear more than
        // once.
        Cursor cursor = db.rawQuery("SELECT city_ascii FROM locations WHERE country = ? ORDER BY city_ascii ASC", new String[]{country});
        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            list.add(cursor.getString(0));
            cursor.moveToNext();
        }

        cursor.close();
        db.close();

        return list.toArray(new String[list.size()]);
    }

    /**
     * Both arguments are zero-based positions in the arrays from getCountries and getCities, and
     * an out-of-range value throws ArrayIndexOutOfBoundsException.
     */
    public Double[] getLocationCoordinate(int country, int city) {
        String countryStr = getCountries()[country];
        String cityStr = getCities(countryStr)[city];

        SQLiteDatabase db = openHelper.getWritableDatabase();
        String Query = "SELECT * FROM locations WHERE country = ? AND city_ascii = ?";
        Cursor cursor = db.rawQuery(Query, new String[]{countryStr, cityStr});

        // Returned unchanged when no row matches.
        Double[] siteLocation = {0.0, 0.0};

        if (cursor.moveToFirst()) {
            // The columns are read by position from SELECT *, so this depends on the table's
            // column order.
            siteLocation = new Double[]{Double.valueOf(cursor.getString(2)), Double.valueOf(cursor.getString(3))};
        }

        cursor.close();
        db.close();
        return siteLocation;
    }

    /**
     * Ranks rows by the squared difference in degrees, not by distance on the globe: for input
     * (10, 20), a row at (11, 22) scores 1 + 4 = 5. Returns "country - city", or "" when the table
     * is empty.
     */
    public String getLocationName(double latitude, double longitude) {

        open();
        SQLiteDatabase db = openHelper.getWritableDatabase();
        // Nearest location by squared distance
        Cursor cursor = db.rawQuery("select city, country from locations order by " +
                " (lat-?)*(lat-?) + " +
                "(lng-?)*(lng-?)" +
                " limit 1", new String[]{latitude + "", latitude + "", longitude + "", longitude + ""});

        String locationName = "";

        if (cursor.moveToFirst()) {
            String city = cursor.getString(0);
            String country = cursor.getString(1);
            locationName = country + " - " + city;
        }

        cursor.close();
        db.close();

        close();

        return locationName;
    }

    /**
     * Runs the same nearest-place query and builds the same "country - city" text, but without
     * calling open or close.
     */
    public String getLocationName(LocationsDatabaseAccess db, double latitude, double longitude) {
        SQLiteDatabase database = openHelper.getWritableDatabase();
        Cursor cursor = database.rawQuery("select city, country from locations order by " +
                " (lat-?)*(lat-?) + " +
                "(lng-?)*(lng-?)" +
                " limit 1", new String[] {latitude + "", latitude + "", longitude + "", longitude + ""});

        String locationName = "";

        if (cursor.moveToFirst()) {
            String city = cursor.getString(0);
            String country = cursor.getString(1);
            locationName = country + " - " + city;
        }

        cursor.close();
        database.close();

        return locationName;
    }

    /**
     * SQLiteAssetHelper supplies the database file "Data.sqlite" from the app's assets, so the
     * table ships with the app instead of being created in code.
     */
    public class LocationsSQLiteAssetHelper extends SQLiteAssetHelper {
        private static final String DATABASE_NAME = "Data.sqlite";
        private static final int DATABASE_VERSION = 1;

        public LocationsSQLiteAssetHelper(Context context) {
            super(context, DATABASE_NAME, null, DATABASE_VERSION);
        }
    }
}
