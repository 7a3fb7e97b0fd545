/*
 * Opens the SQLite database named in Constants and creates its Favourites, Media and PositionHtml
 * tables on first use. An upgrade drops all three tables and rebuilds them empty.
 */
package com.talvono.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DBHelper extends SQLiteOpenHelper {

    /**
     * No column is a key or unique, so these tables accept repeated ids; SQLite gives the declared
     * type STRING numeric affinity, so number-like text may be stored as a number.
     */
    static String SQL_CREATE_TABLE_FAVOURITES = "CREATE TABLE " + Constants.TBL_FAVOURITES + "( " + Constants.idFavourites + " STRING, " +
            Constants.name + " STRING, " + Constants.description + " STRING, " + Constants.isArabic + " Integer);";

    static String SQL_CREATE_TABLE_MEDIA = "CREATE TABLE " + Constants.TBL_MEDIA + "( " + Constants.idMedia + " STRING, " +
            Constants.nameMedia + " STRING" + ");";

    static String SQL_CREATE_TABLE_POSITION_HTML = "CREATE TABLE " + Constants.TBL_POSITION_HTML + "( " + Constants.idHtml + " STRING, " +
            Constants.position + " STRING" + ");";

    public DBHelper(Context context) {
        super(context, Constants.DATABASE_NAME, null, Constants.DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(SQL_CREATE_TABLE_FAVOURITES);
        db.execSQL(SQL_CREATE_TABLE_MEDIA);
        db.execSQL(SQL_CREATE_TABLE_POSITION_HTML);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // The drops run before onCreate so that its CREATE TABLE statements, which have no IF NOT
        // EXISTS, don't fail on existing tables.
        db.execSQL("DROP TABLE IF EXISTS " + Constants.TBL_FAVOURITES);
        db.execSQL("DROP TABLE IF EXISTS " + Constants.TBL_MEDIA);
        db.execSQL("DROP TABLE IF EXISTS " + Constants.TBL_POSITION_HTML);
        onCreate(db);
    }

}
