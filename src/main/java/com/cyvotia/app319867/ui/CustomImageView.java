package com.cyvotia.app319867.ui;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * ImageView that records its bounds and notifies a listener on layout
 */
public class CustomImageView extends ImageView {

    public interface OnLayoutListener {
        /**
         * Called after each onLayout of CustomImageView while registered.
         */
        void onLayoutChanged();
    }

    /**
     * Holds the last bounds passed to onLayout; updated only while a listener is set and the
     * layout changed.
     */
    private final Rect bounds = new Rect();
    private OnLayoutListener layoutListener;

    public CustomImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public CustomImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Called from layout when this view
     * should assign a size and position to each of its children.
     * Derived classes with children should override
     * this method and call layout on each of
     * their children.
     *
     * @param changed This is a new size or position for this view
     * @param left    Left position, relative to parent
     * @param top     Top position, relative to parent
     * @param right   Right position, relative to parent
     * @param bottom  Bottom position, relative to parent
     */
    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Without a listener the bounds are not recorded at all.
        if(layoutListener != null) {
            if(changed) {
                bounds.left = left;
                bounds.top= top;
                bounds.right = right;
                bounds.bottom = bottom;
            }
            // The listener is called after every layout pass, even when size and position did not
            // change.
            layoutListener.onLayoutChanged();
        }
    }

    /**
     * Passing null stops both the notifications and the bounds updates.
     */
    public final void setOnLayoutListener(OnLayoutListener layoutListener) {
        this.layoutListener = layoutListener;
    }
}
