/*
 * Copies an object's values into a compiled SQLite statement's parameters before execution.
 */
package com.talvono.databases;

import android.database.sqlite.SQLiteStatement;

public interface ParameterBinder {
    public void bind(SQLiteStatement prepareStatement, Object object);
}
