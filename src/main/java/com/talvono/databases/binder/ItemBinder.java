/*
 * Binds an Item into a prepared statement at slots 1 to 3 and 7 to 9; slots 4 to 6 are not bound
 * here. Visibility goes in as 1 or 0.
 */
package com.talvono.databases.binder;

import android.database.sqlite.SQLiteStatement;

import com.talvono.databases.ParameterBinder;
import com.talvono.object.Item;

public class ItemBinder implements ParameterBinder
{
  @Override
  public void bind(SQLiteStatement  stmt, Object value)
  {
    Item obj = (Item) value;
    stmt.bindString(1, obj.getArabic());
    stmt.bindString(2, obj.getTranslation());
    stmt.bindString(3, obj.getTransliteration());
    stmt.bindLong(7, obj.isVisible() ? 1:0);
    stmt.bindString(8, obj.getCategoryCode());
    stmt.bindString(9, obj.getEnglish());
  }
}
