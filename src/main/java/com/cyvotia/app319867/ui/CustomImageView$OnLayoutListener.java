package com.cyvotia.app319867.ui;

public interface CustomImageView$OnLayoutListener {
    /**
     * Called after each onLayout of CustomImageView while registered.
     */
    void onLayoutChanged();
}
