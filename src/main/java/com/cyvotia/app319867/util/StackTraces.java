package com.cyvotia.app319867.util;

import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.io.Writer;

public final class StackTraces {

  /**
   * <p>Fetch stack trace as a string and return it for processing.</p>
   * <p/>
   * <p>Used in error/warning parsing/response based mechanisms.</p>
   *
   * @param throwable an exception which needs to get string.
   * @return string representation of exception.
   */
  public static final String getStackTraceString(final Throwable throwable) {
    // The bare message is kept as the result if flushing throws IOException.
    String result = throwable.getMessage();

    // Grab the trace
    Writer writer = new StringWriter();
    // Auto-flush is on, so printStackTrace output reaches the StringWriter.
    PrintWriter printWriter = new PrintWriter(writer, true);
    throwable.printStackTrace(printWriter);

    try {
      printWriter.flush();
      writer.flush();
      result = writer.toString();
    } catch (IOException ignore) {
    }

    return result;
  }

}
