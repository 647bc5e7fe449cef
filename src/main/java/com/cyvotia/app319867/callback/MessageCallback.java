/*
 * Callback interface with one method, onMessage, which receives a text message.
 */
package com.cyvotia.app319867.callback;

public interface MessageCallback {
    void onMessage(String msg);
}
