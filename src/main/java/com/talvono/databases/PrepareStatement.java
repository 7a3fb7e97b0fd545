package com.talvono.databases;

import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

/**
 * Runs statements on the app database, AppDb.sqlite. The file is copied from the assets to
 * DatabaseConfig's path on first use; each call opens the database and closes it again.
 */
public class PrepareStatement {

	private static final String TAG = "PrepareStatement";
	private final Context context;
	private final DatabaseConfig config = new DatabaseConfig();

	public PrepareStatement(Context context) {
		this.context = context;
	}

	private SQLiteDatabase open() {
		File file = new File(config.getDatabaseFullPath(context));
		synchronized (PrepareStatement.class) {
			if (!file.exists()) {
				copyFromAssets(file);
			}
		}
		return SQLiteDatabase.openDatabase(file.getPath(), null, SQLiteDatabase.OPEN_READWRITE);
	}

	private void copyFromAssets(File file) {
		file.getParentFile().mkdirs();
		try (InputStream in = context.getAssets().open(config.getDatabaseName());
				OutputStream out = new FileOutputStream(file)) {
			byte[] buffer = new byte[8192];
			int len;
			while ((len = in.read(buffer)) > 0) {
				out.write(buffer, 0, len);
			}
		} catch (IOException e) {
			file.delete();
			throw new IllegalStateException("Cannot copy " + config.getDatabaseName(), e);
		}
	}

	/**
	 * Maps every row of table that matches clause; an empty clause selects all rows, and a clause
	 * may end in ORDER BY.
	 */
	public <E> ArrayList<E> select(String table, String columns, String clause, IRowMapper<E> mapper) {
		ArrayList<E> list = new ArrayList<E>();
		String sql = "SELECT " + columns + " FROM " + table + (clause.isEmpty() ? "" : " WHERE " + clause);
		SQLiteDatabase db = open();
		try (Cursor cursor = db.rawQuery(sql, null)) {
			while (cursor.moveToNext()) {
				list.add(mapper.mapRow(cursor, cursor.getPosition()));
			}
		} finally {
			db.close();
		}
		return list;
	}

	public int count(String table, String clause) {
		SQLiteDatabase db = open();
		try (Cursor cursor = db.rawQuery("SELECT COUNT(*) FROM " + table + " WHERE " + clause, null)) {
			return cursor.moveToFirst() ? cursor.getInt(0) : 0;
		} finally {
			db.close();
		}
	}

	/**
	 * Sets updateClause on the rows that match clause; true when the statement ran.
	 */
	public boolean update(String table, String updateClause, String clause) {
		return query("UPDATE " + table + " SET " + updateClause + " WHERE " + clause, null);
	}

	/**
	 * Runs one statement, with args for its ? placeholders when given; true when it ran.
	 */
	public boolean query(String sql, String[] args) {
		SQLiteDatabase db = open();
		try {
			if (args == null) {
				db.execSQL(sql);
			} else {
				db.execSQL(sql, args);
			}
			return true;
		} catch (SQLException e) {
			Log.e(TAG, sql, e);
			return false;
		} finally {
			db.close();
		}
	}

	/**
	 * Binds object into the placeholders of sql through binder and runs it; true when a row was
	 * written.
	 */
	public boolean insert(String sql, Object object, ParameterBinder binder) {
		SQLiteDatabase db = open();
		try (SQLiteStatement statement = db.compileStatement(sql)) {
			binder.bind(statement, object);
			return statement.executeInsert() != -1;
		} catch (SQLException e) {
			Log.e(TAG, sql, e);
			return false;
		} finally {
			db.close();
		}
	}
}
