/*
 * Single upload action, where send returns a boolean result to the caller.
 */
package com.cyvotia.app319867.session;

public interface SessionUploader {
    boolean send();
}
