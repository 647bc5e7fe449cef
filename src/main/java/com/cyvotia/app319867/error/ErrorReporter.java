/*
 * Sends a throwable to the SystemManager's optional error reporter and to the app logger, and
 * prints the stack trace when no logger exists.
 */
package com.cyvotia.app319867.error;

import com.cyvotia.app319867.SystemManager;
import com.cyvotia.app319867.component.LoggerComponent;
import com.cyvotia.app319867.log.Logger;

public final class ErrorReporter {
   
   public final static void report(Throwable t) {
      if(SystemManager.getInstance().getFlurry() != null) {
         SystemManager.getInstance().getFlurry().reportError(t);
      }
      
      Logger logger = LoggerComponent.getLogger();
      if(logger != null) {
         logger.errorWithCause(t.getMessage(), t);
      } else {
         t.printStackTrace();
      }
   }
   
   public final static void logError(String msg, Throwable cause) {
      // Needs LoggerComponent to hold a logger, since unlike report there is no null fallback
      // here.
      LoggerComponent.getLogger().errorWithCause(msg, cause);
   }
   
   public final static void logDebug(String msg, Throwable cause) {
      // Logs at warn level, and only the cause's message, without its stack trace.
      LoggerComponent.getLogger().warn(msg + ":" + cause.getMessage());
   }
}
