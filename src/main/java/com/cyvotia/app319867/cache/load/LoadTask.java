package com.cyvotia.app319867.cache.load;

import android.os.AsyncTask;

import com.cyvotia.app319867.error.ErrorReporter;

/**
 * LoadTask is an AsyncTask that refreshes the item of a LoadRequest in the background, stores
 * the result on the item and reports progress and success to the request's listener.
 */
public final class LoadTask extends AsyncTask {
    /**
     * Set on the background thread in doLoad and read in onPostExecute on the main thread.
     */
    private LoadRequest request;

    @Override
    protected final Object doInBackground(final Object[] params) {
        return doLoad((LoadRequest[]) params);
    }

    @Override
    protected final void onPostExecute(final Object result) {
        // Never null. doLoad returns either the refresh result or the fallback code.
        Integer resultCode = (Integer) result;

        if (request != null && request.getListener() != null) {
            request.getListener().onSuccess(request.getItem(), resultCode);
        }
    }

    private Integer doLoad(final LoadRequest... params) {
        try {
            // set up the request
            request = params[0];

            // call refresh on the item given an associated context
            int result = request.getItem().refresh(request.getContext(), request.getListener());

            // Stored before the listener is told, so the next LoadingCache.load already sees the
            // new result.
            request.getItem().setResult(result);

            // pass the result to the listener, if there is one
            if (request.getListener() != null) {
                request.getListener().onProgress(request.getItem(), result);
            }

            return result;

        } catch (Exception e) {
            // this should really never happen, but we need to report it anyway if it does
            ErrorReporter.report(e);
            // 268435712 is 0x10000100, in the 0x10000000 class under the 0x11000000 mask. Unlike a
            // refresh result, it is not stored on the item.
            return 268435712;
        }
    }
}
