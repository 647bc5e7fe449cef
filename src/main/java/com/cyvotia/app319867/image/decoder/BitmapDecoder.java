/*
 * Turns a downloaded image stream into a Bitmap for an ImageCacheRef. The inherited
 * ResourceLoader, built with a Downloader, creates the status object through createStatus. That
 * lets parse cast it to BitmapResult and store the bitmap and a status code there.
 */
package com.cyvotia.app319867.image.decoder;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.cyvotia.app319867.download.Downloader;
import com.cyvotia.app319867.error.ErrorReporter;
import com.cyvotia.app319867.image.cache.ImageCacheRef;
import com.cyvotia.app319867.io.SkipFullyInputStream;
import com.cyvotia.app319867.source.ResourceLoader;
import com.cyvotia.app319867.source.StatusHolder;
import com.cyvotia.app319867.source.UrlProvider;

import java.io.InputStream;

public final class BitmapDecoder extends ResourceLoader {
    @Override
    public final StatusHolder createStatus() {
        return new BitmapResult();
    }

    public BitmapDecoder(Downloader downloader) {
        super(downloader);
    }

    @Override
    public final void parse(StatusHolder status, UrlProvider source, InputStream in) {
        BitmapResult result = (BitmapResult) status;
        // The source must be an ImageCacheRef; the URL is lowercased so the extension check
        // ignores case.
        String url = ((ImageCacheRef) source).getUrl().toLowerCase();
        try {
            Bitmap newBitmap = null;
            // Only URLs ending in jpg, such as photo.JPG, are read through SkipFullyInputStream,
            // whose skip keeps going until all requested bytes are skipped. A .jpeg URL takes the
            // plain path.
            if (url.endsWith("jpg")) {
                newBitmap = BitmapFactory.decodeStream(new SkipFullyInputStream(in));
            } else {
                newBitmap = BitmapFactory.decodeStream(in);
            }
            if (newBitmap != null) {
                result.setBitmap(newBitmap);
                result.setStatus(16777217);
                return;
            }
            // A stream the decoder cannot read gives null and this status. An OutOfMemoryError is
            // reported and gets its own status.
            result.setStatus(268435457);
        } catch (OutOfMemoryError e) {
            ErrorReporter.report(e);
            result.setStatus(268435472);
        }
    }
}
