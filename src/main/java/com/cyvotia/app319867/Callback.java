package com.cyvotia.app319867;

/**
 * Receives the outcome of a task: onSuccess, or onFailure with the task's error code.
 */
public interface Callback {

    public abstract void onSuccess();

    public abstract void onFailure(int errorCode);
}
