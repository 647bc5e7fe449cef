package com.cyvotia.app319867.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.cyvotia.app319867.SystemManager;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

public final class BitmapUtils {

  /**
   * Scale Bitmap to fit maximum result sizes. Instead of defaults used in
   * {@link Bitmap} this scales to device density so you take real px as result, not in dp.
   *
   * @param bitmap source Bitmap to resize.
   * @param maxW   maximum possible width taking into account default density.
   * @param maxH   maximum possible height taking into account default density.
   * @return scaled image.
   */
  public static final Bitmap scaleBitmap(Bitmap bitmap, int maxW, int maxH) {
    int prevWidth = bitmap.getWidth();
    int prevHeight = bitmap.getHeight();

    float scaleFactor = 1.0f;
    // Without display metrics, the bitmap's own size and a factor of 1 are used.
    if (SystemManager.getInstance().getDisplay().getMetrics() != null) {
      scaleFactor = SystemManager.getInstance().getDisplay().getMetrics().density;
      prevWidth = bitmap.getScaledWidth(SystemManager.getInstance().getDisplay().getMetrics());
      prevHeight = bitmap.getScaledHeight(SystemManager.getInstance().getDisplay().getMetrics());
    }

    // potential maximum sizes
    int targetWidth = (int) Math.ceil(maxW * scaleFactor);
    int targetHeight = (int) Math.ceil(maxH * scaleFactor);

    float aspectRatio = (float) prevWidth / prevHeight;
    int newWidth = targetWidth;
    int newHeight = targetHeight;
    // The longer side takes the full preferred size and the other follows the aspect ratio, e.g.
    // 200x100 into 480x480 gives 480x240. A square image takes both limits unchanged.
    if (prevWidth > prevHeight) {
      // landscape
      newHeight = (int) (targetHeight / aspectRatio);
    } else if (prevHeight > prevWidth) {
      // portrait
      newWidth = (int) (targetWidth * aspectRatio);
    }

    // return scaled image.
    return Bitmap.createScaledBitmap(bitmap, newWidth, newHeight, true);
  }

  /**
   * Produces {@link Bitmap} out of file stored image. Most useful for loading Bitmaps from
   * external memory. Returns <code>null</code> if given file does not exist.
   *
   * @param imageFile image file.
   * @return resulting {@link Bitmap} or <code>null</code> if specified file doesn't exist.
   * @throws IOException if some error occurred while reading file.
   */
  public static final Bitmap decodeFile(File imageFile) throws IOException {
    Bitmap bitmap = null;

    InputStream stream = null;
    try {
      // A missing file returns null without opening a stream. BitmapFactory also returns null for
      // data it cannot decode.
      if (imageFile.exists()) {
        stream = new FileInputStream(imageFile);
        bitmap = BitmapFactory.decodeStream(stream);
      }
    } finally {
      // The stream is closed even when decoding throws.
      if (stream != null) {
        stream.close();
      }
    }

    return bitmap;
  }

}
