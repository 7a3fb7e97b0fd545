/*
 * Reads and writes rows of the Favourites table, matching rows by the idFavourites column. Each
 * method opens the database through its own DBHelper, runs one query or statement, and closes the
 * cursor and database before returning, so no connection is held between calls. Reads turn the
 * four selected columns, in SELECT order, into a FavouritesInfo.
 */
package com.talvono.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.talvono.object.FavouritesInfo;

import java.util.ArrayList;

public class FavouritesManager {

    private DBHelper DBHelper;

    public FavouritesManager(Context context) {
        this.DBHelper = new DBHelper(context);
    }

    /**
     * Returns every row in whatever order SQLite yields, since there is no ORDER BY; an empty
     * table gives an empty list.
     */
    public ArrayList<FavouritesInfo> getAllFavourites() {
        ArrayList<FavouritesInfo> favourites = new ArrayList<FavouritesInfo>();
        SQLiteDatabase database = DBHelper.getReadableDatabase();
        String query = "SELECT " + Constants.idFavourites + ", " +
                Constants.name + ", " + Constants.description + ", " + Constants.isArabic
                + " FROM " + Constants.TBL_FAVOURITES;
        Cursor cursor = database.rawQuery(query, null);
        while (cursor.moveToNext()) {
            // Indexes follow the SELECT order: id, name, description, isArabic.
            String id = cursor.getString(0);
            String strName = cursor.getString(1);
            String strDescription = cursor.getString(2);
            int isArabic = cursor.getInt(3);

            FavouritesInfo obj = new FavouritesInfo(id, strName, strDescription, isArabic);
            favourites.add(obj);
        }
        cursor.close();
        // Closing here means the next call opens the database again.
        database.close();
        return favourites;
    }

    /**
     * True when at least one row has this id; only the first matching row is read.
     */
    public boolean checkIsFavourite(String idFavourites) {
        FavouritesInfo favourite = null;
        SQLiteDatabase database = DBHelper.getReadableDatabase();
        String query = "SELECT " + Constants.idFavourites + ", " +
                Constants.name + ", " + Constants.description + ", " + Constants.isArabic
                + " FROM " + Constants.TBL_FAVOURITES + " WHERE " + Constants.idFavourites + "=?";
        // String.valueOf turns a null id into the text "null", so a null id matches only rows
        // stored with that text.
        Cursor cursor = database.rawQuery(query, new String[]{String.valueOf(idFavourites)});
        if (cursor.moveToNext()) {
            String id = cursor.getString(0);
            String strName = cursor.getString(1);
            String strDescription = cursor.getString(2);
            int isArabic = cursor.getInt(3);
            favourite = new FavouritesInfo(id, strName, strDescription, isArabic);
        }
        cursor.close();
        database.close();
        if (favourite == null) {
            return false;
        } else {
            return true;
        }
    }

    /**
     * Returns the first row with this id, or null when none matches.
     */
    public FavouritesInfo getFavouritesById(String idFavourites) {
        FavouritesInfo favourite = null;
        SQLiteDatabase database = DBHelper.getReadableDatabase();
        String query = "SELECT " + Constants.idFavourites + ", " +
                Constants.name + ", " + Constants.description + ", " + Constants.isArabic
                + " FROM " + Constants.TBL_FAVOURITES + " WHERE " + Constants.idFavourites + "=?";
        Cursor cursor = database.rawQuery(query, new String[]{String.valueOf(idFavourites)});
        if (cursor.moveToNext()) {
            String id = cursor.getString(0);
            String strName = cursor.getString(1);
            String strDescription = cursor.getString(2);
            int isArabic = cursor.getInt(3);
            favourite = new FavouritesInfo(id, strName, strDescription, isArabic);
        }
        cursor.close();
        database.close();
        return favourite;
    }

    /**
     * Adds a row without checking for an existing id, so inserting the same id twice leaves two
     * rows; the passed object is returned unchanged.
     */
    public FavouritesInfo InsertFavourites(FavouritesInfo favouritesInfo) {
        SQLiteDatabase database = DBHelper.getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        contentValues.put(Constants.idFavourites, favouritesInfo.getId());
        contentValues.put(Constants.name, favouritesInfo.getName());
        contentValues.put(Constants.description, favouritesInfo.getDescription());
        contentValues.put(Constants.isArabic, favouritesInfo.getIsArabic());
        database.insert(Constants.TBL_FAVOURITES, null, contentValues);
        database.close();
        return favouritesInfo;
    }

    /**
     * Rewrites all columns of every row with this id; when no row matches, nothing is inserted.
     */
    public void UpdateFavourites(FavouritesInfo favouritesInfo) {
        SQLiteDatabase database = DBHelper.getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        contentValues.put(Constants.idFavourites, favouritesInfo.getId());
        contentValues.put(Constants.name, favouritesInfo.getName());
        contentValues.put(Constants.description, favouritesInfo.getDescription());
        contentValues.put(Constants.isArabic, favouritesInfo.getIsArabic());
        database.update(Constants.TBL_FAVOURITES, contentValues, Constants.idFavourites + " = ?",
                new String[]{String.valueOf(favouritesInfo.getId())});
        database.close();
    }

    /**
     * Removes every row with this id, including duplicates left by repeated inserts.
     */
    public void DeleteFavourites(FavouritesInfo favouritesInfo) {
        SQLiteDatabase database = DBHelper.getWritableDatabase();
        database.delete(Constants.TBL_FAVOURITES, Constants.idFavourites + " = ?",
                new String[]{String.valueOf(favouritesInfo.getId())});
        database.close();
    }

}
