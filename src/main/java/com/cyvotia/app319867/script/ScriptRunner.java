/*
 * Runs a parsed script. Each statement not flagged dependent is executed as an update or insert
 * through the abstract hooks, but first, if it names a dependency, evaluateDependency runs that
 * dependency as a query and compares its result with an expected value. Subclasses supply query,
 * executeUpdate and executeInsert, and the QueryResult a query returns is closed here. Statements
 * flagged dependent are never executed on their own, only as dependencies, and a dependency is
 * queried again for every statement that names it.
 */
package com.cyvotia.app319867.script;

import com.cyvotia.app319867.component.LoggerComponent;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

public abstract class ScriptRunner {

	/**
	 * Runs the independent Statement objects, evaluating their dependencies first.
	 * 
	 * @param statements statements keyed by id
	 * @return number of statements executed OK
	 */
	public final int runScripts(Map statements)
	{
		int successCount = 0;
		
		// Keyed by id and kept in insertion order, so statements run in the order the input map
		// iterates.
		Map independentStatements = new LinkedHashMap();
		
		// build map of independent statements (must be run in first pass)
		for (Iterator i = statements.values().iterator(); i.hasNext();)
		{
			ScriptStatement s = (ScriptStatement) i.next();
			
			if (!s.isDependent())
			{
				independentStatements.put(s.getId(), s);
			}
		}
		
		if (independentStatements.size() > 0)
		{
			// run all IDs at least once.
		
			for (Iterator i = independentStatements.values().iterator(); i.hasNext();)
			{
				ScriptStatement s = (ScriptStatement) i.next();
				// Starts true, so a statement with no depends attribute, or one naming a missing
				// id, still runs.
				boolean dependencyMet = true;
				
				if (s.getDependsOn() != null)
				{
					// this statement is dependent on another one, so lets run it.
					ScriptStatement dependency = (ScriptStatement) statements.get(s.getDependsOn());
					
					if (dependency != null)
					{
						// Exceptions thrown while evaluating are not caught in this method, so
						// they reach its caller.
						dependencyMet = evaluateDependency (dependency);
					}
					else
					{
						LoggerComponent.getLogger().warn ("Statement [" + s.getText() + "] with ID [" + s.getId() + "] " +
								"is said to depend on statement with ID [" + s.getDependsOn() + "] but the latter could not be found.  The dependency will be ignored.");
					}
				}
				
				if (dependencyMet)
				{
					LoggerComponent.getLogger().info("Executing script: [" + s.getText() + "].");
					
					try
					{
						// valueOf throws on a null or unknown mode; the catch below logs it and
						// the statement is not counted.
						StatementMode mode = StatementMode.valueOf(s.getMode());
						
						// Only update and insert run the text; a select-mode statement runs
						// nothing yet is still counted as executed OK.
						if (mode.equals(StatementMode.update))
						{
							executeUpdate(s.getText());
						}
						else if (mode.equals(StatementMode.insert))
						{
							executeInsert (s.getText());
						}
						
						LoggerComponent.getLogger().info("Script: [" + s.getText() + "] executed OK.");
						successCount++;
					}
					catch (Exception ex)
					{
						LoggerComponent.getLogger().error("Script error occurred on: " + s.getText() + 
								": " + ex.getMessage());
					}
					
				}
				else
				{
					LoggerComponent.getLogger().info("Script: [" + s.getText() + "] will not be executed due to a failed dependency.");
				}
			}
		}
		
		return successCount;
	}
	
	/**
	 * Evaluates a dependency upon another statement.
	 * A dependent statement has:
	 *    id
	 *  - script text
	 *  - condition to satisfy in order to evaluate the statements which need to be run
	 *  - type of result
	 *  - result value to test
	 */
	private boolean evaluateDependency(ScriptStatement dependent)
	{
		// Stays false on every path that does not reach a select-mode comparison: invalid type,
		// condition or result value, insert or update mode, or type string.
		boolean ok = false;
		
		// A statement not flagged dependent is still evaluated; only a warning is logged.
		if (!dependent.isDependent())
		{
			LoggerComponent.getLogger().warn("Dependent script [" + dependent.getText() + "] with id ["
												+ dependent.getId() + "] should designate dependent=\"true\" in configuration");
		}
		
		String resultValue = dependent.getResult();
		
		// The null test comes first because lookup only maps unknown names to null, and once both
		// checks pass ValueType.valueOf below cannot throw.
		if (dependent.getType() == null || lookup(ValueType.class, dependent.getType()) == null)
		{
			LoggerComponent.getLogger().error("Dependent script [" + dependent.getText() + "] with id ["
					+ dependent.getId() + "] does not designate a valid return type [" + joinNames (ValueType.values()) + "]. " +
							"Statement will be ignored.");
		}
		else
		{
			ValueType type = ValueType.valueOf (dependent.getType());
			
			if (dependent.getCondition() == null || lookup(Condition.class, dependent.getCondition()) == null)
			{
				LoggerComponent.getLogger().error("Dependent script [" + dependent.getText() + "] with id ["
						+ dependent.getId() + "] does not designate a valid condition [" + joinNames (Condition.values()) + "]. " +
								"Statement will be ignored.");
			}
			else
			{
				Condition condition = Condition.valueOf(dependent.getCondition());

				// test condition and result type
				try
				{
					// Checks result value and condition before any SQL runs. For integer,
					// parseLong throws on a null or non-numeric result, caught below; for bool,
					// parseBoolean never throws, so any text but true in any case means false;
					// string has no case and passes unchecked.
					switch (type)
					{
						case integer:
							Long.parseLong(resultValue);
							
							switch (condition)
							{
								case equal:
								case notequal:
								case greaterthan:
								case greaterthanequal:
								case lessthan:
								case lessthanequal:
									break;
								default:
									LoggerComponent.getLogger().error("Dependent script [" + dependent.getText() 
											+ "] with id [" + dependent.getId() 
											+ "] does not describe a valid condition [" + condition.name() 
											+ "] according to the return type ["
											+ type.name() 
											+ "].  Statement will be ignored.");
									return false;
							}
							
							break;
						case bool:
							Boolean.parseBoolean(resultValue);
							
							switch (condition)
							{
								case exists:
								case equal:
								case column_exists:
									break;
								default:
									LoggerComponent.getLogger().error("Dependent script [" + dependent.getText() 
											+ "] with id [" + dependent.getId() 
											+ "] does not describe a valid condition [" + condition.name() 
											+ "] according to the return type ["
											+ type.name() 
											+ "].  Statement will be ignored.");
									return false;
							}
							
							break;
						
					}
						
				}
				catch (Exception ex)
				{
					LoggerComponent.getLogger().error("Dependent script [" + dependent.getText() 
							+ "] with id [" + dependent.getId() 
							+ "] does not describe a valid return value [" + resultValue 
							+ "] according to the return type ["
							+ type.name() 
							+ "].  Statement will be ignored.");
					return false;
				}
				
				// A missing or unknown mode falls back to select, so the dependency is still
				// queried.
				StatementMode mode = null;
				
				// validate mode 
				if (dependent.getMode() == null)
				{
					LoggerComponent.getLogger().warn("Dependent script [" + dependent.getText() + "] with id [" 
													+ dependent.getId() + "] does not designate a valid mode [" 
													+ joinNames (StatementMode.values()) + "].  Default mode [" + StatementMode.select.name() + "] will be used.");
					mode = StatementMode.select;
				}
				else
				{
					mode = lookup(StatementMode.class, dependent.getMode());
					
					if (mode == null)
					{
						LoggerComponent.getLogger().warn("Invalid statement mode [" + dependent.getMode() + "] for dependent statement ["
								+ dependent.getText() + "] with id [" + dependent.getId() + "].   " +
										"Default mode [" + StatementMode.select.name() + "] will be used.");
						mode = StatementMode.select;
					}
				}
				
				// Rejects string type for update mode; bool and integer pass, yet update is not
				// evaluated below, so ok stays false.
				if (mode == StatementMode.update)
				{
					switch (type)
					{
						case bool:
						case integer:
							break;
						default:
							LoggerComponent.getLogger().error("Dependent script [" + dependent.getText() + "] with id [" 
									+ dependent.getId() + "] does not designate a valid return type for mode [" + mode.name() 
									+ "]. Statement will be ignored.");
							
							return false;
					}
				}

				 QueryResult result = null;

				 try
				 {
					 switch (mode)
					 {
						case insert:
							// not evaluated; the dependency fails
							break;
						case select:
							LoggerComponent.getLogger().info ("Executing dependency script [" + dependent.getText() + "]");
							// Exceptions from the query or from reading its result propagate out
							// of this method; the finally still closes any result.
							result = query(dependent.getText());
							
							switch (type)
							{
								 case bool:
									 switch (condition)
									 {
									 	case exists:
									 		boolean valueBool = Boolean.parseBoolean(resultValue);
									 		
									 		// Example: result true passes when the query returns
									 		// at least one row, result false passes when it
									 		// returns none.
									 		ok = ((result.hasRow()) == valueBool);
									 		break;
									 	case equal:
									 		// Reads only the first row; with no row the test
									 		// passes only when the expected value is false.
									 		if (result.hasRow())
									 		{
									 			boolean actual = result.readBoolean();
									 			boolean value = Boolean.parseBoolean(resultValue);
									 			
										 		ok = (actual == value);
									 		}
									 		else
									 		{
									 			ok = Boolean.parseBoolean(resultValue) == false;
									 		}
									 		break;
									 	case column_exists:
									 		// Tests whether the result set has the named column,
									 		// whatever its row count.
									 		boolean hasColumn = result.hasColumn(dependent.getColumnName());
									 		
									 		ok = (hasColumn == Boolean.parseBoolean(resultValue));
									 		break;
									 }
									 
									 break;
								 case integer:
									// get value
									long value = Long.parseLong(resultValue);
									// No row counts as 0: with result 5, greaterthan fails and
									// lessthan passes on an empty result, while a first-row value
									// of 7 makes greaterthan pass.
									long current = 0;
										 
									 // only if row exists.
									 if (result.hasRow())
									 {
										 current = result.readLong();
									 }
											 
									 switch (condition)
									 {
										case equal:
											ok = (current == value);
											break;
										case greaterthan:
											ok = (current > value);
											break;
										case greaterthanequal:
											ok = (current >= value);
											break;
										case lessthan:
											ok = (current < value);
											break;
										case lessthanequal:
											ok = (current <= value);
											break;
										case notequal:
											ok = (current != value);
											break;
									}
									break;
							}				
							break;
						case update:
							// not evaluated; the dependency fails
							break;
					 }
				}
				finally
				 {
					 if (result != null)
					 {
						 result.close();
					 }
				 }
			}
		}
		
		return ok;
	}

	/**
	 * The enum constant of that exact name, or null when there is none.
	 */
	private static <T extends Enum<T>> T lookup(Class<T> type, String name)
	{
		try
		{
			// Enum.valueOf matches the exact name, case included, and throws
			// IllegalArgumentException otherwise; a null name throws NullPointerException, which
			// is not caught, so callers test for null first.
			return Enum.valueOf(type, name);
		}
		catch (IllegalArgumentException ex)
		{
			return null;
		}
	}

	/**
	 * Joins an array of enums by their name property
	 */
	private static String joinNames (Enum[] array)
	{
		StringBuffer valid = new StringBuffer();
		
		for (int i=0;i<array.length;i++)
		{
			// A comma goes before every name but the first, for example string,integer,bool for
			// ValueType.
			if (i > 0)
			{
				valid.append(",");
			}
			
			valid.append(array[i].name());
		}
		
		return valid.toString();
	}
	
	/**
	 * Executes a query and returns a QueryResult.
	 */
	public abstract QueryResult query(String query);
	/**
	 * Runs the text of an update-mode statement; any exception is caught and logged by runScripts
	 * and the statement is not counted.
	 */
	public abstract void executeUpdate(String query);
	/**
	 * Same contract as executeUpdate, for insert-mode statements.
	 */
	public abstract void executeInsert(String query);
}
