package com.cyvotia.app319867.script;

/**
 * Mode of statement execution.
 * 
 * select  : runs a query and returns a result.
 * update : executes SQL UPDATE statement.
 * insert : executes SQL INSERT statement.
 * 
 */
public enum StatementMode {
	/**
	 * Matched against the mode attribute by exact, case-sensitive name.
	 */
	select, update, insert;
}
