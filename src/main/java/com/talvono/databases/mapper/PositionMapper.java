/*
 * Rebuilds a NewPosittionInfo from the cursor's current row, reading each column by name; the
 * rowIndex argument is unused.
 */
package com.talvono.databases.mapper;

import android.database.Cursor;

import com.talvono.databases.CursorParseUtility;
import com.talvono.databases.IRowMapper;
import com.talvono.object.NewPosittionInfo;

public class PositionMapper implements IRowMapper<NewPosittionInfo> {
    @Override
    public NewPosittionInfo mapRow(Cursor rs, int rowIndex) {

        NewPosittionInfo obj= new NewPosittionInfo();
        obj.setId(CursorParseUtility.getInt(rs,"id"));
        obj.setHtmlId(CursorParseUtility.getString(rs,"htmlId"));
        obj.setTabIndex(CursorParseUtility.getInt(rs,"tabIndex"));
        obj.setPosition(CursorParseUtility.getInt(rs,"position"));
        // The index property comes from the column named indexList, not index.
        obj.setIndex(CursorParseUtility.getInt(rs,"indexList"));
        obj.setTop(CursorParseUtility.getInt(rs,"top"));
        // Only 1 means true, matching the 1 or 0 that PositionBinder writes.
        int isSavePosition = CursorParseUtility.getInt(rs,"isSavePosition");
        obj.setSavePosition(isSavePosition == 1);

        return obj;
    }
}
