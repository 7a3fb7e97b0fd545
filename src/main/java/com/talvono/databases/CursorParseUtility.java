/*
 * Reads one named column from a Cursor's current row as a string, boolean, double or int. When the
 * cursor is null, the name is null or empty, or getColumnIndex returns -1, the getter logs at
 * debug level and returns a default ("", false or 0) instead of failing. The column index is
 * looked up again on each read.
 */
package com.talvono.databases;

import android.database.Cursor;
import android.util.Log;

public class CursorParseUtility {
	private static String TAG = "CursorParseUtility";

	public static String getString(Cursor cursor, String columnName) {
		String RetVal = "";
		if (cursor == null || columnName == null
				|| columnName.equalsIgnoreCase("")
				|| cursor.getColumnIndex(columnName) == -1) {
			Log.d(TAG, "No ColumnName found :" + columnName);
			return RetVal;
		}
		// getString returns null for an SQL NULL value, so a NULL column yields "" rather than
		// null.
		if (cursor.getString(cursor.getColumnIndex(columnName)) != null)
			RetVal = cursor.getString(cursor.getColumnIndex(columnName));
		return RetVal;
	}

	public static boolean getBoolean(Cursor cursor, String columnName) {
		boolean RetVal = false;
		if (cursor == null || columnName == null
				|| columnName.equalsIgnoreCase("")
				|| cursor.getColumnIndex(columnName) == -1) {
			Log.d(TAG, "No ColumnName found :" + columnName);
			return RetVal;
		}
		// Only the stored text "1" counts as true: an integer column holding 1 reads as "1" and
		// gives true, while "true", "2" or a NULL give false.
		if (cursor.getString(cursor.getColumnIndex(columnName)) != null)
			RetVal = cursor.getString(cursor.getColumnIndex(columnName))
					.equalsIgnoreCase("1");
		return RetVal;
	}

	public static double getDouble(Cursor cursor, String columnName) {
		double RetVal = 0;
		if (cursor == null || columnName == null
				|| columnName.equalsIgnoreCase("")
				|| cursor.getColumnIndex(columnName) == -1) {
			Log.d(TAG, "No ColumnName found :" + columnName);
			return 0;
		}
		if (cursor.getColumnIndex(columnName) != -1)
			RetVal = cursor.getDouble(cursor.getColumnIndex(columnName));
		return RetVal;
	}

	public static int getInt(Cursor cursor, String columnName) {
		int RetVal = 0;
		if (cursor == null || columnName == null
				|| columnName.equalsIgnoreCase("")
				|| cursor.getColumnIndex(columnName) == -1) {
			Log.d(TAG, "No ColumnName found :" + columnName);
			return 0;
		}
		if (cursor.getColumnIndex(columnName) != -1)
			RetVal = cursor.getInt(cursor.getColumnIndex(columnName));
		return RetVal;
	}
}
