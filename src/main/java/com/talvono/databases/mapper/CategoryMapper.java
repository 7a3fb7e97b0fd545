/*
 * Turns the cursor's current row into a new Category by reading each column by name through
 * CursorParseUtility, so column order does not matter but the names must match the table. The
 * index argument is not used. The isArabic and isFavourite columns are copied as ints, not turned
 * into booleans.
 */
package com.talvono.databases.mapper;

import android.database.Cursor;

import com.talvono.databases.CursorParseUtility;
import com.talvono.databases.IRowMapper;
import com.talvono.object.Category;

public class CategoryMapper implements IRowMapper<Category>
{

  @Override
  public Category mapRow(Cursor rs, int index)
  {
    Category obj = new Category();
    obj.setId(CursorParseUtility.getInt(rs, "id"));
    obj.setCode(CursorParseUtility.getString(rs, "code"));
    obj.setName(CursorParseUtility.getString(rs, "name"));
    obj.setDescription(CursorParseUtility.getString(rs, "description"));
    obj.setParentCode(CursorParseUtility.getString(rs, "parentCode"));
    obj.setArabic(CursorParseUtility.getInt(rs, "isArabic"));
    obj.setLanguageCode(CursorParseUtility.getString(rs, "languageCode"));
    obj.setFavourite(CursorParseUtility.getInt(rs, "isFavourite"));
    obj.setLocalMp3(CursorParseUtility.getString(rs, "localMp3"));
    obj.setOnlineMp3(CursorParseUtility.getString(rs, "onlineMp3"));
    return obj;
  }
}
