/*
 * Stores a position string per html id in the PositionHtml table, with insert, update, delete, and
 * lookups by id or of all rows. Each method opens the database from its own DBHelper, runs one
 * statement and closes it before returning. The position is kept and returned as text, so any
 * parsing is left to the caller.
 */
package com.talvono.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.talvono.object.PositionHtmlInfo;

import java.util.ArrayList;

public class PositionHtmlManager {

    private DBHelper DBHelper;

    public PositionHtmlManager(Context context) {
        this.DBHelper = new DBHelper(context);
    }

    /**
     * Returns all rows in whatever order SQLite yields, or an empty list.
     */
    public ArrayList<PositionHtmlInfo> getAllPositionHtml() {
        ArrayList<PositionHtmlInfo> positions = new ArrayList<PositionHtmlInfo>();
        SQLiteDatabase database = DBHelper.getReadableDatabase();
        String query = "SELECT " + Constants.idHtml + ", " + Constants.position + " FROM " + Constants.TBL_POSITION_HTML;
        Cursor cursor = database.rawQuery(query, null);
        while (cursor.moveToNext()) {
            String id = cursor.getString(0);
            String strHtml = cursor.getString(1);
            PositionHtmlInfo obj = new PositionHtmlInfo(id, strHtml);
            positions.add(obj);
        }
        cursor.close();
        database.close();
        return positions;
    }

    /**
     * Returns the first row for this id or null; a null id is bound as the text "null".
     */
    public PositionHtmlInfo getPositionHtmlById(String idHtml) {
        PositionHtmlInfo position = null;
        SQLiteDatabase database = DBHelper.getReadableDatabase();
        String query = "SELECT " + Constants.idHtml + ", " + Constants.position + " FROM " + Constants.TBL_POSITION_HTML + " WHERE " + Constants.idHtml + "=?";
        Cursor cursor = database.rawQuery(query, new String[]{String.valueOf(idHtml)});
        if (cursor.moveToNext()) {
            String id = cursor.getString(0);
            String strHtml = cursor.getString(1);
            position = new PositionHtmlInfo(id, strHtml);
        }
        cursor.close();
        database.close();
        return position;
    }

    /**
     * Adds a row even when this idHtml already has one; getPositionHtmlById then returns whichever
     * matching row comes first.
     */
    public PositionHtmlInfo InsertPositionHtml(PositionHtmlInfo positionHtmlInfo) {
        SQLiteDatabase database = DBHelper.getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        contentValues.put(Constants.idHtml, positionHtmlInfo.getIdHtml());
        contentValues.put(Constants.position, positionHtmlInfo.getPosition());
        database.insert(Constants.TBL_POSITION_HTML, null, contentValues);
        database.close();
        return positionHtmlInfo;
    }

    /**
     * Changes every row with this idHtml; when none exists nothing is inserted, so a new id needs
     * InsertPositionHtml.
     */
    public void UpdatePositionHtml(PositionHtmlInfo positionHtmlInfo) {
        SQLiteDatabase database = DBHelper.getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        contentValues.put(Constants.idHtml, positionHtmlInfo.getIdHtml());
        contentValues.put(Constants.position, positionHtmlInfo.getPosition());
        database.update(Constants.TBL_POSITION_HTML, contentValues, Constants.idHtml + " = ?", new String[]{String.valueOf(positionHtmlInfo.getIdHtml())});
        database.close();
    }

    /**
     * Removes all rows with this idHtml.
     */
    public void DeletePositionHtml(PositionHtmlInfo positionHtmlInfo) {
        SQLiteDatabase database = DBHelper.getWritableDatabase();
        database.delete(Constants.TBL_POSITION_HTML, Constants.idHtml + " = ?",
                new String[]{String.valueOf(positionHtmlInfo.getIdHtml())});
        database.close();
    }

}
