package com.cyvotia.app319867.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.SlidingDrawer;

import com.cyvotia.app319867.component.LoggerComponent;

/**
 * SlidingDrawer that consumes touch events on itself without acting on them
 */
public class CustomSlidingDrawer extends SlidingDrawer {
    /**
     * Instantiate a new SlidingDrawer from the given XML file.
     * This constructor of SlidingDrawer allows
     * subclasses to use their own base style when they are inflating.  For
     * example, a Button class's constructor
     * would call this version of the super class constructor and supply
     * <code>R.attr.buttonStyle</code> for
     * <var>defStyle</var>; this allows the theme's button style to modify all
     * of the default style for
     * all subclasses.  This may also be the resource-id of a
     * style resource containing a set of
     * attribute values.
     *
     * @param context  The Context the view is running in, through which it
     *                 can
     *                 access the current theme, resources, etc.
     * @param attrs    The attributes of the XML pull parser tag that is
     *                 inflating the
     *                 view.
     * @param defStyle An attribute in the current theme that contains a
     *                 reference to a
     *                 style resource that supplies default attribute
     *                 values for
     *                 this view's styling.
     */
    public CustomSlidingDrawer(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Instantiate a new SlidingDrawer from the given XML file.
     * This constructor allows subclasses to create their own styles when they
     * call the super constructor, supplying a default
     * style to their parent constructor.
     *
     * @param context The Context the view is running in, through which it can
     *                access the current theme, resources, etc.
     * @param attrs   The attributes of the XML pull parser tag that is
     *                inflating the view.
     */
    public CustomSlidingDrawer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // Interception is left to SlidingDrawer unchanged.
        return super.onInterceptTouchEvent(event);
    }

    /**
     * Every touch reaching the drawer itself is logged and consumed, so it never passes to views
     * behind the drawer, and SlidingDrawer's own drag handling in onTouchEvent is skipped.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        LoggerComponent.getLogger().info("CustomSlidingDrawer touched");
        // Returning true keeps the later events of the same gesture coming to this view.
        return true;
    }
}
