package com.cyvotia.app319867.config;

import android.content.Context;

import java.io.IOException;
import java.io.InputStream;

import org.json.JSONObject;

/**
 * Loads the configuration out of the assets folder
 */
public class AssetConfigLoader extends ConfigLoader {

  private String assetName;

  public AssetConfigLoader(String assetName) {
    this.assetName = assetName;
  }

  @Override
  public InputStream open(Context context) throws IOException {
    // Throws IOException when no asset has this name.
    return context.getAssets().open(assetName);
  }

  @Override
  public void finish(Context context, InputStream stream, JSONObject configJson)
      throws IOException {
    // Closes whatever open returned. It is null when open threw before returning.
    if (stream != null) {
      stream.close();
    }
  }

  protected final String getAssetName() {
    return assetName;
  }
}
