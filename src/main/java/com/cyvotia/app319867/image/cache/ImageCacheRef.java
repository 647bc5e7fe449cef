/*
 * Cache entry for one image URL that keeps only a scaled thumbnail in memory. It stores the full
 * image and the thumbnail as files, the thumbnail at the full image's path plus _thumb. checkCache
 * rebuilds the thumbnail from those files. loadFromProvider fetches the image through the owning
 * cache's decoder, writes both files and keeps the thumbnail. Full-size bitmaps decoded in those
 * two steps are recycled before returning; loadDrawable instead hands its bitmap to the caller.
 * onRemove recycles the thumbnail and can delete its file, and isLoaded is true only while a live
 * thumbnail is held.
 */
package com.cyvotia.app319867.image.cache;

import android.content.Context;
import android.graphics.Bitmap;

import com.cyvotia.app319867.SystemManager;
import com.cyvotia.app319867.cache.remote.RemoteCachePersistable;
import com.cyvotia.app319867.callback.ResultCallback;
import com.cyvotia.app319867.component.LoggerComponent;
import com.cyvotia.app319867.error.ErrorReporter;
import com.cyvotia.app319867.image.decoder.BitmapResult;
import com.cyvotia.app319867.ui.SafeBitmapDrawable;
import com.cyvotia.app319867.util.BitmapUtils;
import com.cyvotia.app319867.util.Point;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public final class ImageCacheRef extends RemoteCachePersistable {
    /**
     * Wrapper for the thumbnail, built on the first getDrawable call; onRemove clears it together
     * with the thumbnail.
     */
    private SafeBitmapDrawable drawable;
    private ImageCache cache;
    /**
     * Width and height of the last full image decoded, not of the thumbnail; created on demand.
     */
    private Point dimensions;
    private Bitmap thumbnail;
    /**
     * Fallback size for refs built without the factory, which sets both values from AppProperties.
     */
    private int thumbnailWidth = 100;
    private int thumbnailHeight = 100;

    /**
     * Decodes the full image from disk on every call without caching it. Returns null when the
     * file is missing or decoding fails.
     */
    public final SafeBitmapDrawable loadDrawable(Context context) {
        Bitmap bitmap = loadBitmapFromDisk(context);
        if (bitmap != null) {
            return new SafeBitmapDrawable(SystemManager.getInstance().getDisplay().getResources(), bitmap);
        }
        return null;
    }

    /**
     * Lazily wraps the thumbnail. Stays null until a thumbnail exists, and is rebuilt after
     * onRemove clears it.
     */
    public final SafeBitmapDrawable getDrawable() {
        if (this.drawable == null && this.thumbnail != null) {
            this.drawable = new SafeBitmapDrawable(SystemManager.getInstance().getDisplay().getResources(), this.thumbnail);
        }
        return this.drawable;
    }

    private Bitmap loadBitmapFromDisk(Context context) {
        File imagePath = getFile(context);
        Bitmap bitmap = null;
        // A missing file gives null with no error report. IOException and OutOfMemoryError are
        // reported and also give null; only a successful decode updates dimensions.
        if (imagePath.exists()) {
            try {
                LoggerComponent.getLogger().info("Loading image from disk");
                bitmap = BitmapUtils.decodeFile(imagePath);
                updateDimensions(bitmap);
            } catch (IOException e) {
                ErrorReporter.report(e);
            } catch (OutOfMemoryError e) {
                ErrorReporter.report(e);
            }
        }
        return bitmap;
    }

    @Override
    public final synchronized boolean save(Context context) throws IOException {
        return saveThumbnail(context);
    }

    private File getThumbnailFile(Context context) {
        return new File(getFile(context).getAbsolutePath() + "_thumb");
    }

    private boolean saveThumbnail(Context context) throws IOException {
        // Returns true whenever a thumbnail is held, whether it was written now or its file
        // already existed. An existing file is never overwritten. Returns false when there is no
        // thumbnail.
        if (this.thumbnail != null) {
            File file = getThumbnailFile(context);
            if (!file.exists()) {
                OutputStream out = null;
                try {
                    if (this.thumbnail == null) {
                        LoggerComponent.getLogger().error("Thumbnail is null, but CANNOT BE!");
                        return false;
                    }
                    out = new FileOutputStream(file);
                    // PNG is lossless, so compress ignores the quality value 90.
                    this.thumbnail.compress(Bitmap.CompressFormat.PNG, 90, out);
                } finally {
                    if (out != null) {
                        out.close();
                    }
                }
            }
            return true;
        }
        return false;
    }

    private boolean saveBitmap(Context context, Bitmap bitmap) throws IOException {
        boolean saved = false;
        File file = getFile(context);
        // An existing file counts as saved and is left untouched. With no file and a null bitmap
        // the result is false.
        if (!file.exists()) {
            if (bitmap != null) {
                OutputStream out = null;
                try {
                    out = new FileOutputStream(file);
                    bitmap.compress(Bitmap.CompressFormat.PNG, 90, out);
                    saved = true;
                } finally {
                    if (out != null) {
                        out.close();
                    }
                }
            }
        } else {
            saved = true;
        }
        return saved;
    }

    @Override
    public final boolean isLoaded() {
        return this.thumbnail != null && !this.thumbnail.isRecycled();
    }

    @Override
    public final synchronized boolean onRemove(Context context, boolean checkPersistedCache) {
        if (this.thumbnail != null) {
            this.thumbnail.recycle();
            this.thumbnail = null;
        }
        this.drawable = null;
        // Only the thumbnail file is deleted here; the superclass's onRemove runs afterwards.
        if (checkPersistedCache) {
            File thumbnailFile = getThumbnailFile(context);
            if (thumbnailFile.exists()) {
                thumbnailFile.delete();
            }
        }
        return super.onRemove(context, checkPersistedCache);
    }

    // Restores the thumbnail from disk, creating it from the full image when it is missing.
    @Override
    protected final int checkCache(Context context) {
        // This value is returned when a thumbnail was obtained from either file.
        int result = 16777233;
        File thumbnailFile = getThumbnailFile(context);
        try {
            // The full image is decoded even when a thumbnail file exists, which refreshes
            // dimensions. It is recycled in the finally block either way.
            Bitmap bitmap = loadBitmapFromDisk(context);
            try {
                if (thumbnailFile.exists()) {
                    this.thumbnail = BitmapUtils.decodeFile(thumbnailFile);
                } else if (bitmap == null) {
                    // Neither file exists, so there is nothing to restore.
                    result = 268435457;
                } else {
                    // Builds the missing thumbnail from the full image and writes it, so the next
                    // check can read the thumbnail file directly.
                    this.thumbnail = BitmapUtils.scaleBitmap(bitmap, this.thumbnailWidth, this.thumbnailHeight);
                    saveThumbnail(context);
                }
            } finally {
                if (bitmap != null) {
                    bitmap.recycle();
                }
            }
        } catch (IOException e) {
            // Catches errors from reading or writing the thumbnail file; loadBitmapFromDisk
            // reports its own errors.
            ErrorReporter.report(e);
            result = 268435473;
        } catch (OutOfMemoryError e) {
            ErrorReporter.report(e);
            result = 268435472;
        }
        return result;
    }

    @Override
    protected final int loadFromProvider(Context context, ResultCallback callback) {
        int status;
        // With no decoder on the owning cache, nothing is fetched and 268435713 is returned.
        if (this.cache.getDecoder() != null) {
            LoggerComponent.getLogger().info("Loading image from provider");
            // The decoder's status is passed through unless writing the files fails.
            BitmapResult result = (BitmapResult) this.cache.getDecoder().load(this, callback);
            status = result.getStatus();
            if (result.getBitmap() != null) {
                Bitmap bitmap = null;
                try {
                    bitmap = result.getBitmap();
                    if (bitmap != null) {
                        updateDimensions(bitmap);
                        try {
                            // Writes the full image first, keeping it if it is already on disk,
                            // then scales and writes the thumbnail. The full bitmap is recycled in
                            // the finally block, leaving only the thumbnail in memory.
                            saveBitmap(context, bitmap);
                            this.thumbnail = BitmapUtils.scaleBitmap(bitmap, this.thumbnailWidth, this.thumbnailHeight);
                            saveThumbnail(context);
                        } catch (IOException e) {
                            ErrorReporter.report(e);
                            // A failed write replaces the decoder's status with 268435473. A
                            // thumbnail scaled before the failing write stays in memory.
                            status = 268435473;
                        }
                    }
                } finally {
                    if (bitmap != null) {
                        bitmap.recycle();
                    }
                }
            }
        } else {
            status = 268435713;
        }
        return status;
    }

    /**
     * loadFromProvider dereferences cache, so a ref must be bound first; ImageCache.load and
     * ImageCacheFactory both do this.
     */
    protected final void setCache(ImageCache cache) {
        this.cache = cache;
    }

    public final void setThumbnailWidth(int width) {
        this.thumbnailWidth = width;
    }

    public final void setThumbnailHeight(int height) {
        this.thumbnailHeight = height;
    }

    public final Point getDimensions() {
        // Returns the same Point that later decodes update, so callers see changes made after they
        // obtained it.
        if (this.dimensions == null) {
            this.dimensions = new Point();
        }
        return this.dimensions;
    }

    private void updateDimensions(Bitmap bitmap) {
        if (bitmap != null) {
            if (this.dimensions == null) {
                this.dimensions = new Point();
            }
            this.dimensions.first = bitmap.getWidth();
            this.dimensions.second = bitmap.getHeight();
        }
    }
}
