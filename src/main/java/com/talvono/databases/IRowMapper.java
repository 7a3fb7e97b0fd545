/*
 * Converts the cursor's current row, given its row number, into one object.
 */
package com.talvono.databases;

import android.database.Cursor;

public interface IRowMapper<E> {
    public E mapRow(Cursor cursor, int rowNum);
}
