/*
 * Extends message callbacks with success, failure and progress reports, each tagged with an id.
 */
package com.cyvotia.app319867.callback;

public interface ResultCallback extends MessageCallback {
    void onSuccess(Object result, Integer id);

    void onFailure(Exception e, Integer id);

    void onProgress(Object data, Integer id);
}
