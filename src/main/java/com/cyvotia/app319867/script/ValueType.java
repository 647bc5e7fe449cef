/*
 * Result types a dependency may declare; only integer and bool are evaluated.
 */
package com.cyvotia.app319867.script;

public enum ValueType {

	string, integer, bool;
}
