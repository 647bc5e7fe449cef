/*
 * Checked exception base for the app, with an optional wrapped cause.
 */
package com.cyvotia.app319867.error;

public class AppException extends Exception {

   public AppException() {}

   public AppException(Throwable cause) {
      super(cause);
   }
}
