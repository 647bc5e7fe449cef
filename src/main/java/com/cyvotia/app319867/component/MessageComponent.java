/*
 * Routes Android messages to handlers by their what code, using a table built in onCreate.
 * handleMessage reports whether any handler took the message.
 */
package com.cyvotia.app319867.component;

import android.content.Context;
import android.os.Message;

import com.cyvotia.app319867.R;
import com.cyvotia.app319867.activity.BaseActivity;
import com.cyvotia.app319867.thumbnail.ThumbnailAdapter;
import com.cyvotia.app319867.thumbnail.callback.ContextCallback;
import com.cyvotia.app319867.feed.FeedEntryAdapter;
import com.cyvotia.app319867.feed.handler.ErrorHandler;
import com.cyvotia.app319867.feed.handler.FeedLoadedHandler;
import com.cyvotia.app319867.feed.handler.NoInternetHandler;
import com.cyvotia.app319867.feed.handler.RefreshHandler;
import com.cyvotia.app319867.feed.handler.ToastHandler;
import com.cyvotia.app319867.image.callback.ImageCallback;
import com.cyvotia.app319867.handler.MessageHandler;

import java.util.Map;
import java.util.TreeMap;

public final class MessageComponent extends LifecycleComponent {

    private Map handlers;

    @Override
    protected final boolean onCreate(Context ctx) {
        handlers = new TreeMap();
        ImageCallback imageCallback = new ImageCallback(ctx);
        ContextCallback thumbCallback = new ContextCallback(ctx);
        // Each adapter is shared by two handlers, so a load and a later refresh act on the same
        // list.
        FeedEntryAdapter adapter = new FeedEntryAdapter(ctx, imageCallback);
        ThumbnailAdapter thumbAdapter = new ThumbnailAdapter(ctx, thumbCallback);

        // Codes come in pairs: 10001 and 10004 drive the feed view adapter, and 10003 and 10005
        // drive the album thumbnails. 10002 has no handler.
        handlers.put(10001, new FeedLoadedHandler(adapter, R.id.feedview));
        handlers.put(10003, new FeedLoadedHandler(thumbAdapter, R.id.albumview));
        handlers.put(10004, new RefreshHandler(adapter));
        handlers.put(10005, new RefreshHandler(thumbAdapter));
        // 10006, 10007 and 10008 need no adapter.
        handlers.put(10006, new ErrorHandler());
        handlers.put(10007, new ToastHandler());
        handlers.put(10008, new NoInternetHandler());
        return true;
    }

    public final boolean handleMessage(BaseActivity activity, Message msg) {
        boolean success = false;

        // Before onCreate the table is null, and every message returns false.
        if (handlers != null) {
            MessageHandler handler = (MessageHandler) handlers.get(msg.what);

            // An unknown code, such as 10002, returns false and leaves the message to the caller.
            if (handler != null) {
                handler.handleMessage(activity, msg);
                success = true;
            }
        }

        return success;
    }
}
