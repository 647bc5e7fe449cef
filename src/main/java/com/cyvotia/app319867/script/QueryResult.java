/*
 * Row and column access that ScriptRunner uses to test dependency query results.
 */
package com.cyvotia.app319867.script;

public abstract class QueryResult 
{
	public abstract boolean hasRow();
	
	public abstract boolean hasColumn(String column);
	
	public abstract boolean readBoolean();
	
	public abstract long readLong();
	
	public abstract void close();
}
