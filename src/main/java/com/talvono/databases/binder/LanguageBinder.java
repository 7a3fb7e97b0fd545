/*
 * Binds a Language's code and name to parameters 1 and 2 of a prepared statement, in that order.
 */
package com.talvono.databases.binder;

import android.database.sqlite.SQLiteStatement;

import com.talvono.databases.ParameterBinder;
import com.talvono.object.Language;

public class LanguageBinder implements ParameterBinder
{

  @Override
  public void bind(SQLiteStatement stmt, Object value) {
    Language obj = (Language) value;
    stmt.bindString(1,obj.getCode());
    stmt.bindString(2,obj.getName());

  }
}
