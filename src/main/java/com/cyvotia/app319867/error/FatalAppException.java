/*
 * Final AppException subtype with the same no-argument and cause-wrapping constructors.
 */
package com.cyvotia.app319867.error;

public final class FatalAppException extends AppException {
   
   public FatalAppException() {}

   public FatalAppException(Throwable cause) {
      super(cause);
   }
}
