/*
 * Dependency tests; integer results take the six comparisons, bool results exists, equal or
 * column_exists.
 */
package com.cyvotia.app319867.script;

public enum Condition {
	equal, greaterthan, greaterthanequal, lessthanequal, lessthan, notequal, exists, column_exists;
}
