package com.cyvotia.app319867.util;

import java.io.IOException;
import java.io.InputStream;

import org.json.JSONException;
import org.json.JSONObject;

public final class JsonUtils {

  /**
   * Reads inputStream of JSON text.
   *
   * @param inputStream data stream to read from
   * @return parsed JSON content.
   * @throws IOException   thrown in case of failure during read operation.
   * @throws JSONException thrown in case of invalid JSON content (i.e. failure during parsing).
   */
  public final static JSONObject readJson(InputStream inputStream)
      throws IOException, JSONException {
    // A null stream reads as an empty string, which JSONObject rejects with JSONException.
    String text = StreamUtils.readString(inputStream, "UTF-8");
    return new JSONObject(text);
  }

}
