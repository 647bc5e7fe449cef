/*
 * BitmapDrawable that keeps its own reference to the bitmap. It skips drawing once that bitmap is
 * null or recycled, instead of passing a recycled bitmap to the canvas.
 */
package com.cyvotia.app319867.ui;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;

public class SafeBitmapDrawable extends BitmapDrawable {

    // STATE
    private Bitmap bitmap;

    public SafeBitmapDrawable(Resources r, Bitmap bitmap) {
        super(r, bitmap);
        this.bitmap = bitmap;
    }

    @Override
    public void draw(Canvas canvas) {
        if(bitmap != null && !bitmap.isRecycled()) super.draw(canvas);
    }

    public final boolean isBitmapRecycled() {
        return bitmap == null || bitmap.isRecycled();
    }
}
