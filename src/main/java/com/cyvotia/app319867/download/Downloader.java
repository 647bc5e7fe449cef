/*
 * fetch opens a resource and returns its status and stream, download copies it into an output
 * stream and returns a status code, and init and destroy take a Context.
 */
package com.cyvotia.app319867.download;

import android.content.Context;

import com.cyvotia.app319867.callback.MessageCallback;

import java.io.OutputStream;

public interface Downloader {
  public void init(Context context);

  public void destroy(Context context);

  public int download(String url, OutputStream outputStream, MessageCallback messageCallback);

  public DownloadResult fetch(String url, MessageCallback messageCallback);
}
