/*
 * Holds one statement's attributes as raw strings, converted and validated only when ScriptRunner
 * runs or evaluates it. Equality and hash code use only id, so two statements with the same id are
 * equal whatever their text or mode, and a null id equals only another null id.
 */
package com.cyvotia.app319867.script;

public final class ScriptStatement 
{
	private String id;
    private String text;
    
    /**
     * Id of the statement whose evaluation gates this one; null means it always runs.
     */
    private String dependsOn;
    /**
     * Expected value as text, read as a long or a boolean according to type.
     */
    private String result;
    private String type;
    private String condition;
    private String mode;
    private String runAt;
    
    /**
     * Column name tested by the column_exists condition.
     */
    private String columnName;
    
    /**
     * False unless set; runScripts executes only statements with false directly, the others only
     * as dependencies.
     */
    private boolean dependent = false;
    
	public final String getDependsOn() {
		return dependsOn;
	}
	public final void setDependsOn(String dependsOn) {
		this.dependsOn = dependsOn;
	}
	public final String getCondition() {
		return condition;
	}
	public final void setCondition(String condition) {
		this.condition = condition;
	}
	public final String getResult() {
		return result;
	}
	public final void setResult(String result) {
		this.result = result;
	}
	public final String getType() {
		return type;
	}
	public final void setType(String type) {
		this.type = type;
	}
	public final String getId() {
		return id;
	}
	public final void setId(String id) {
		this.id = id;
	}
	public final String getMode() {
		return mode;
	}
	public final void setMode(String mode) {
		this.mode = mode;
	}
	public final String getText() {
		return text;
	}
	public final void setText(String text) {
		this.text = text;
	}
	public final boolean isDependent() {
		return dependent;
	}
	public final void setDependent(boolean dependent) {
		this.dependent = dependent;
	}
	public final void setRunAt(String runAt) {
		this.runAt = runAt;
	}
	@Override
	public final int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + ((id == null) ? 0 : id.hashCode());
		return result;
	}
	@Override
	public final boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		final ScriptStatement other = (ScriptStatement) obj;
		if (id == null) {
			if (other.id != null)
				return false;
		} else if (!id.equals(other.id))
			return false;
		return true;
	}
	public final String getColumnName() {
		return columnName;
	}
	public final void setColumnName(String columnName) {
		this.columnName = columnName;
	}
	
}
