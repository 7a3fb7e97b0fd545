/*
 * Binds a NewPosittionInfo into parameters 1 to 6 of a prepared statement: htmlId as text, the
 * rest as integers, with the save flag written as 1 or 0.
 */
package com.talvono.databases.binder;

import android.database.sqlite.SQLiteStatement;

import com.talvono.databases.ParameterBinder;
import com.talvono.object.NewPosittionInfo;

public class PositionBinder implements ParameterBinder
{

  @Override
  public void bind(SQLiteStatement stmt, Object value) {
    NewPosittionInfo obj = (NewPosittionInfo) value;
    stmt.bindString(1,obj.getHtmlId());
    stmt.bindLong(2,obj.getTabIndex());
    stmt.bindLong(3,obj.getPosition());
    stmt.bindLong(4,obj.isSavePosition() ? 1 : 0);
    stmt.bindLong(5,obj.getIndex());
    stmt.bindLong(6,obj.getTop());

  }
}
