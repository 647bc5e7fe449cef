/*
 * LinearLayout whose background alpha comes from an XML attribute and is applied again on every
 * draw pass for its children.
 */
package com.cyvotia.app319867.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.cyvotia.app319867.AttrIds;

/**
 * LinearLayout where the background alpha is set from an XML attribute
 */
public class TransparentLinearLayout extends LinearLayout {
    private int alpha = 255;

    public TransparentLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);

        TypedArray a = context.obtainStyledAttributes(attrs, AttrIds.ATTRS);
        // Reads index 0 of AttrIds.ATTRS. The default is 255, which is opaque, and 0 is fully
        // transparent.
        alpha = a.getInteger(0, 255);
        a.recycle();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // A background must be set. The alpha is applied before the children are drawn.
        getBackground().setAlpha(alpha);
        super.dispatchDraw(canvas);
    }
}
