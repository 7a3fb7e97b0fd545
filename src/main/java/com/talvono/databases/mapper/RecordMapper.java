/*
 * Reads a RecordInfo from the cursor's current row by column name: id as a string, title as text
 * and quantity as an int.
 */
package com.talvono.databases.mapper;

import android.database.Cursor;

import com.talvono.databases.CursorParseUtility;
import com.talvono.databases.IRowMapper;
import com.talvono.object.RecordInfo;

public class RecordMapper implements IRowMapper<RecordInfo>
{

  @Override
  public RecordInfo mapRow(Cursor rs, int index)
  {
    RecordInfo obj = new RecordInfo();
    obj.setId(CursorParseUtility.getString(rs, "id"));
    obj.setTitle(CursorParseUtility.getString(rs, "title"));
    obj.setQuantity(CursorParseUtility.getInt(rs,"quantity"));
    return obj;
  }
}
