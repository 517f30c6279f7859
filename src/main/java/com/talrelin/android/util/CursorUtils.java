/*
 * Reads a named column from the cursor's current row. getColumnIndex returns -1 for an unknown
 * column, and that case gives 0 or null instead of throwing.
 */
package com.talrelin.android.util;

import android.database.Cursor;

public final class CursorUtils {

	public static int getIntOrZero(final Cursor cursor, final String columnName) {
		final int index = cursor.getColumnIndex(columnName);
		return index >= 0 ? cursor.getInt(index) : 0;
	}

	public static String getStringOrNull(final Cursor cursor, final String columnName) {
		final int index = cursor.getColumnIndex(columnName);
		return index >= 0 ? cursor.getString(index) : null;
	}

}
