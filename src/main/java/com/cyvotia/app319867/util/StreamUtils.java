package com.cyvotia.app319867.util;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.LinkedList;
import java.util.List;

public final class StreamUtils {

  /**
   * Reads line by line string from inputStream of text.
   *
   * @param inputStream data stream to read from
   * @return read text string
   * @throws IOException thrown in case of failure during read operation.
   */
  public static final String readString(InputStream inputStream) throws IOException {
    // Defaults to UTF-8.
    return readString(inputStream, "UTF-8");
  }

  /**
   * Reads line by line string from inputStream of text.
   *
   * @param inputStream data stream to read from
   * @param charset     charset of the text data in the inputStream
   * @return read text string
   * @throws IOException thrown in case of failure during read operation.
   */
  public static final String readString(InputStream inputStream, String charset) throws IOException {
    // A null stream yields an empty string, not an exception.
    String text = "";
    if (inputStream != null) {
      StringBuilder builder = new StringBuilder();
      BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream, charset));
      String line = null;
      while ((line = reader.readLine()) != null) {
        // readLine strips line terminators, so every line, including the last, ends in a single
        // "\n": "a\r\nb" reads back as "a\nb\n".
        builder.append(line).append("\n");
      }
      text = builder.toString();
    }
    return text;
  }

  /**
   * Reads line by line data from inputStream of text.
   *
   * @param inputStream data stream to read from
   * @param charset     charset of the text data in the inputStream
   * @return read text strings
   * @throws IOException thrown in case of failure during read operation.
   */
  public static final String[] readLines(InputStream inputStream, String charset) throws IOException {
    // A null stream yields null here, unlike readString, which returns an empty string.
    String[] result = null;
    if (inputStream != null) {
      List<String> lines = new LinkedList<String>();
      BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream, charset));
      String line = null;
      while ((line = reader.readLine()) != null) {
        // Each element keeps a trailing "\n", so joining the array gives the same text as
        // readString.
        lines.add(line + "\n");
      }
      result = lines.toArray(new String[lines.size() ]);
    }
    return result;
  }

}
