/*
 * Binds a RecordInfo's title and quantity to parameters 1 and 2 of a prepared statement; its id is
 * not bound.
 */
package com.talvono.databases.binder;

import android.database.sqlite.SQLiteStatement;

import com.talvono.databases.ParameterBinder;
import com.talvono.object.RecordInfo;

public class RecordBinder implements ParameterBinder
{
  @Override
  public void bind(SQLiteStatement stmt, Object value)
  {
    RecordInfo obj = (RecordInfo) value;
    stmt.bindString(1, obj.getTitle());
    stmt.bindLong(2, obj.getQuantity());
  }
}
