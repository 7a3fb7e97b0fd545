/*
 * Builds an Item from the cursor's current row, looking up each column by name; the row index is
 * not used.
 */
package com.talvono.databases.mapper;

import android.database.Cursor;

import com.talvono.databases.CursorParseUtility;
import com.talvono.databases.IRowMapper;
import com.talvono.object.Item;

public class ItemMapper  implements IRowMapper<Item>
{

  @Override
  public Item mapRow(Cursor rs, int index)
  {
    Item obj = new Item();
    obj.setId(CursorParseUtility.getInt(rs, "id"));
    obj.setArabic(CursorParseUtility.getString(rs,"arabic"));
    obj.setTranslation(CursorParseUtility.getString(rs,"translation"));
    obj.setTransliteration(CursorParseUtility.getString(rs,"transliteration"));
    // Only a stored 1 counts as visible; 0 or any other number gives false, matching the 1 or 0
    // that ItemBinder writes.
    int visible = CursorParseUtility.getInt(rs,"isVisible");
    obj.setVisible(visible == 1);
    obj.setCategoryCode(CursorParseUtility.getString(rs,"categoryCode"));
    obj.setEnglish(CursorParseUtility.getString(rs,"english"));
    obj.setQuoteId(CursorParseUtility.getInt(rs,"quoteId"));
    return obj;
  }
}
