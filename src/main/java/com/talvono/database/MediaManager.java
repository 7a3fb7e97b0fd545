/*
 * Keeps media rows in the Media table: InsertMedia appends a row and getMedia returns the last row
 * the query yields. It also has a delete that removes rows from the Favourites table by favourite
 * id, the same statement FavouritesManager.DeleteFavourites runs.
 */
package com.talvono.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.talvono.object.FavouritesInfo;
import com.talvono.object.MediaInfo;

public class MediaManager {

    private DBHelper DBHelper;

    public MediaManager(Context context) {
        this.DBHelper = new DBHelper(context);
    }

    // Returns the last stored media row, or an empty MediaInfo when there is none
    public MediaInfo getMedia() {
        // Starts as an empty MediaInfo so the method returns a non-null object even for an empty
        // table.
        MediaInfo media = new MediaInfo();
        SQLiteDatabase database = DBHelper.getReadableDatabase();
        String query = "SELECT " + Constants.idMedia + ", " + Constants.nameMedia + " FROM " + Constants.TBL_MEDIA;
        Cursor cursor = database.rawQuery(query, null);
        // Each row overwrites the previous one, so for rows A, B, C the result is C.
        while (cursor.moveToNext()) {
            String id = cursor.getString(0);
            String strName = cursor.getString(1);
            media = new MediaInfo(id, strName);
        }
        cursor.close();
        database.close();
        return media;
    }

    /**
     * Earlier rows stay, so the table grows by one row per call.
     */
    public MediaInfo InsertMedia(MediaInfo mediaInfo) {
        SQLiteDatabase database = DBHelper.getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        contentValues.put(Constants.idMedia, mediaInfo.getId());
        contentValues.put(Constants.nameMedia, mediaInfo.getNameMusic());
        database.insert(Constants.TBL_MEDIA, null, contentValues);
        database.close();
        return mediaInfo;
    }

    public void DeleteFavourites(FavouritesInfo favouritesInfo) {
        SQLiteDatabase database = DBHelper.getWritableDatabase();
        database.delete(Constants.TBL_FAVOURITES, Constants.idFavourites + " = ?",
                new String[]{String.valueOf(favouritesInfo.getId())});
        database.close();
    }

}
