package com.cyvotia.app319867;

/**
 * Receives progress as an int through onProgress and a completion signal through onComplete.
 */
public interface Callback {

    public abstract void onProgress(int p0);

    public abstract void onComplete();
}
