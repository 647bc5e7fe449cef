/*
 * Handles image load callbacks for a screen. Each progress callback sends message 10004 to the
 * activity's handler when the context is a BaseActivity; a context of any other type gets no
 * progress message. Failures go to ErrorReporter, and messages and success are ignored.
 */
package com.cyvotia.app319867.image.callback;

import android.content.Context;

import com.cyvotia.app319867.activity.BaseActivity;
import com.cyvotia.app319867.callback.ResultCallback;
import com.cyvotia.app319867.error.ErrorReporter;

public final class ImageCallback implements ResultCallback {
    private Context context;

    public ImageCallback(Context context) {
        this.context = context;
    }

    @Override
    public final void onMessage(String message) {
    }

    @Override
    public final void onSuccess(Object result, Integer id) {
    }

    @Override
    public final void onProgress(Object srcResource, Integer status) {
        if (this.context instanceof BaseActivity) {
            ((BaseActivity) this.context).getHandler().sendEmptyMessage(10004);
        }
    }

    @Override
    public final void onFailure(Exception error, Integer errorCode) {
        ErrorReporter.report(error);
    }
}
