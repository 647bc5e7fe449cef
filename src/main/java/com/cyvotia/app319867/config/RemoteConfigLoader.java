package com.cyvotia.app319867.config;

import android.content.Context;

import com.cyvotia.app319867.cache.ResultCodes;
import com.cyvotia.app319867.component.LoggerComponent;
import com.cyvotia.app319867.download.DownloadResult;
import com.cyvotia.app319867.download.Downloader;
import com.cyvotia.app319867.error.ErrorReporter;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import org.json.JSONObject;

/**
 * Loads the configuration asset from a remote location if that is specified, and
 * the default is not used.
 */
public final class RemoteConfigLoader extends AssetConfigLoader {

  private String baseUrl;
  private String buildPk;
  private Downloader downloader;
  /**
   * -1 disables the local copy. Only a positive age lets open read the cached file.
   */
  private long maxAgeMinutes = -1;
  private String remoteUrl;
  private String localPath;
  /** True once open hands on a downloaded config, the only one finish keeps as the copy. */
  private boolean downloaded;

  public RemoteConfigLoader(String assetName, String baseUrl, String buildPk) {
    super(assetName);
    this.baseUrl = baseUrl;
    this.buildPk = buildPk;
  }

  /**
   * Must run before open and finish, which need localPath and remoteUrl.
   */
  @Override
  public final void init(Context context) {
    super.init(context);
    localPath = context.getFilesDir() + System.getProperty("file.separator") + getAssetName();
    remoteUrl = baseUrl +
        AppProperties.getInstance().getPropertyOrDefault("config.url.root",
            "/app_manager/edit_app/mashup/get_app_config/?build=") +
        buildPk;
  }

  @Override
  public final InputStream open(Context context) throws IOException {
    InputStream stream = null;
    try {
      // check local cache first
      LoggerComponent.getLogger().info("Checking local file path for config: " + localPath);
      File localFile = new File(localPath);
      // Example: maxAgeMinutes 30 accepts a file modified less than 1,800,000 ms ago.
      if (localFile.exists() && maxAgeMinutes > 0 &&
          (System.currentTimeMillis() - localFile.lastModified()) <
              (maxAgeMinutes * 60 * 1000)) {
        LoggerComponent.getLogger().info("Using local file path for config: " + localPath);
        stream = new FileInputStream(localFile);
      } else {
        // now check downloader
        LoggerComponent.getLogger().info("Checking remote file path for config: " + remoteUrl);
        // The downloader must be set through setDownloader. Any exception here, including one from a
        // null downloader, lands in the catch below and falls back to the bundled asset.
        DownloadResult downloadResult = downloader.fetch(remoteUrl, null);
        // check the result category of the download
        if ((downloadResult.statusCode & 0x11000000) == 16777216) {
          stream = downloadResult.stream;
          downloaded = true;
          LoggerComponent.getLogger().info("Using remote file path for config: " + remoteUrl);
        } else {
          LoggerComponent.getLogger().warn("Live config download failed with result [" +
              ResultCodes.getErrorName(downloadResult.statusCode) +
              "], reverting to default");
          stream = super.open(context);
        }
      }
    } catch (Exception e) {
      // in case of anything, default to super
      ErrorReporter.report(e);
      stream = super.open(context);
    }
    return stream;
  }

  @Override
  public final void finish(Context context, InputStream stream, JSONObject configJson)
      throws IOException {
    // Closes the stream before rewriting the cache file it may have been read from.
    super.finish(context, stream, configJson);
    // Only a downloaded config is written, so the copy's age counts from its fetch; null when
    // reading or parsing failed, which keeps the old copy.
    if (configJson != null && downloaded) {
      FileOutputStream fout = null;
      try {
        fout = new FileOutputStream(localPath);
        fout.write(configJson.toString().getBytes());
        fout.flush();
      } finally {
        if (fout != null) {
          fout.close();
        }
      }
    }
  }

  public final void setDownloader(Downloader downloader) {
    this.downloader = downloader;
  }

  public final void setMaxAgeMinutes(long maxAgeMinutes) {
    this.maxAgeMinutes = maxAgeMinutes;
  }
}
