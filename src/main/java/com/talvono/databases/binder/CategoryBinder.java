/*
 * Copies a Category into parameters 1 to 9 of a prepared statement, in the order its placeholders
 * must follow; Android's bindString rejects null, so every string field needs a value.
 */
package com.talvono.databases.binder;

import android.database.sqlite.SQLiteStatement;

import com.talvono.databases.ParameterBinder;
import com.talvono.object.Category;

public class CategoryBinder implements ParameterBinder
{
  @Override
  public void bind(SQLiteStatement stmt, Object value)
  {
    Category obj = (Category) value;
    stmt.bindString(1, obj.getCode());
    stmt.bindString(2, obj.getName());
    stmt.bindString(3, obj.getDescription());
    stmt.bindString(4, obj.getParentCode());
    stmt.bindLong(5, obj.isArabic());
    stmt.bindString(6,obj.getLanguageCode());
    stmt.bindLong(7,obj.isFavourite());
    stmt.bindString(8,obj.getLocalMp3());
    stmt.bindString(9,obj.getOnlineMp3());
  }
}
