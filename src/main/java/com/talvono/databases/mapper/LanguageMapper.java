/*
 * Maps the cursor's current row to a new Language by reading the id, code and name columns by
 * name; the row index goes unused.
 */
package com.talvono.databases.mapper;

import android.database.Cursor;

import com.talvono.databases.CursorParseUtility;
import com.talvono.databases.IRowMapper;
import com.talvono.object.Language;

public class LanguageMapper implements IRowMapper<Language>{
  @Override
  public Language mapRow(Cursor rs, int index) {
    Language obj = new Language();
    obj.setId(CursorParseUtility.getInt(rs,"id"));
    obj.setCode(CursorParseUtility.getString(rs,"code"));
    obj.setName(CursorParseUtility.getString(rs,"name"));
    return obj;
  }

}
