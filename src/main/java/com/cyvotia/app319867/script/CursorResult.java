/*
 * Adapts an Android Cursor to QueryResult. The cursor is placed on its first row at construction,
 * and each read takes column index 1 of the current row and then advances, so hasRow tells whether
 * another read is possible.
 */
package com.cyvotia.app319867.script;

import android.database.Cursor;

public final class CursorResult extends QueryResult{

	private Cursor cursor;
	private boolean rowAvailable = false;
	
	public CursorResult(Cursor cursor)
	{
		this.cursor = cursor;
		rowAvailable = cursor.moveToFirst();
	}
	
	@Override
	public final boolean hasRow() {
		return rowAvailable;
	}

	@Override
	public final boolean readBoolean() {
		// Only an integer 1 reads as true; 0, 2 or -1 all read as false.
		boolean result =  (cursor.getInt(1) == 1);
		rowAvailable = cursor.moveToNext();
		return result;
	}

	@Override
	public final long readLong() {
		long result = cursor.getLong(1);
		rowAvailable = cursor.moveToNext();
		return result;
	}
	
	@Override
	public final boolean hasColumn(String column)
	{
		return (cursor.getColumnIndex(column) >= 0);
	}
	
	@Override
	public final void close()
	{
		cursor.close();
	}

}
