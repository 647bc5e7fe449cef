/*
 * Status holder that also carries the decoded bitmap; the bitmap stays null unless
 * BitmapDecoder.parse decoded one.
 */
package com.cyvotia.app319867.image.decoder;

import android.graphics.Bitmap;

import com.cyvotia.app319867.source.BaseStatusHolder;

public final class BitmapResult extends BaseStatusHolder {
    private Bitmap bitmap;

    public final Bitmap getBitmap() {
        return this.bitmap;
    }

    public final void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }
}
