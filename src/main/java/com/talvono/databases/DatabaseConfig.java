/*
 * Holds the database file name, schema version and shared table names. It builds the database path
 * from the app's private data directory.
 */
package com.talvono.databases;

import android.annotation.SuppressLint;
import android.content.Context;

public final class DatabaseConfig {

	@SuppressLint("SdCardPath")
	public String getDatabasePath(Context context) {
		// The parent of getFilesDir is the app's data directory. The trailing slash lets
		// getDatabaseFullPath append DB_NAME directly, giving ".../databases/AppDb.sqlite".
		return context.getFilesDir().getParentFile() + "/databases/";
	}

	public String getDatabaseFullPath(Context context) {
		return getDatabasePath(context) + getDatabaseName();
	}

	// Version of database
	private final int DB_VERSION = 3;

	// Name of Database
	private final String DB_NAME = "AppDb.sqlite";

	/*
	 * Return name of database
	 */
	public String getDatabaseName() {
		return DB_NAME;
	}

	/*
	 * Return version of database
	 */
	public int getDatabaseVersion() {
		return DB_VERSION;
	}

	public static String tblPosition = "WebViewPosition";
	public static String tblRecord = "RecordofQazaNamaz";
	public static String tblItem = "Item";
	public static String tblCategory = "Category";
	public static String tblLanguage = "Language";

}
