package com.cyvotia.app319867.log;

/**
 * Logging contract with five levels. Callers can check isDebugEnabled before building costly debug
 * text.
 */
public abstract class Logger {

  /**
   * Returns true if debug logging is active
   */
  public abstract boolean isDebugEnabled();

  /**
   * Logs a message at debug level.
   */
  public abstract void debug(String text);

  /**
   * Logs a message at info level.
   */
  public abstract void info(String text);

  /**
   * Logs a message at warn level.
   */
  public abstract void warn(String text);

  /**
   * Logs a stack trace and a message at warn level.
   */
  public abstract void warnWithCause(String message, Throwable cause);

  /**
   * Logs a message at error level.
   */
  public abstract void error(String text);

  /**
   * Logs a stack trace and a message at error level.
   */
  public abstract void errorWithCause(String message, Throwable cause);

}
