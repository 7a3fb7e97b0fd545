/*
 * Names of the SQLite database, its tables and their columns, shared so DBHelper's schema and each
 * manager's queries use the same strings.
 */
package com.talvono.database;

public class Constants {

    /**
     * Raising this makes DBHelper.onUpgrade drop and recreate every table, losing all stored rows.
     */
    public static int DATABASE_VERSION = 1;
    public static String DATABASE_NAME = "DivinePearls";
    public static String TBL_FAVOURITES = "Favourites";
    public static String TBL_MEDIA = "Media";
    public static String TBL_POSITION_HTML = "PositionHtml";

    public static String idMedia = "idMedia";
    public static String nameMedia = "nameMedia";

    public static String idFavourites = "idFavourites";
    public static String name = "name";
    public static String description = "description";
    public static String isArabic = "isArabic";

    public static String idHtml = "idHtml";
    public static String position = "position";
}
