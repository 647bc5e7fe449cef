/*
 * Backs ScriptRunner with an SQLiteDatabase. Dependency queries go through rawQuery wrapped in a
 * CursorResult, while update and insert statements are compiled and executed, with the compiled
 * statement closed even when execution throws. The database itself is neither opened nor closed
 * here.
 */
package com.cyvotia.app319867.script;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

public final class SqliteScriptRunner extends AssetScriptRunner {

	private SQLiteDatabase database;
	
	public SqliteScriptRunner(SQLiteDatabase database, String assetPath)
	{
		super (assetPath);
		this.database = database;
	}

	@Override
	public final QueryResult query(String sql) 
	{
		Cursor c = database.rawQuery(sql, null);
		return new CursorResult(c);
	}
	
	@Override
	public final void executeUpdate(String sql) 
	{
		SQLiteStatement stmt = database.compileStatement(sql);
		try
		{
			stmt.execute();
		}
		finally
		{
			stmt.close();
		}
	}
	
	@Override
	public final void executeInsert(String sql) 
	{
		SQLiteStatement stmt = database.compileStatement(sql);
		try
		{
			stmt.execute();
		}
		finally
		{
			stmt.close();
		}
	}
}
