/*
 * Keeps a history stack and routes each navigation by a position code. -101 opens
 * MessagePostageActivity with the URL, and -100 opens PhoneGapTabActivity for a result with the
 * title as its section. The feed and album view ids load content through FeedManager, and any
 * other value is shown as a flipper view. Public navigate pushes an entry first. goBack pops one
 * and navigates to it without pushing, while restore pops one and only records it as current.
 */
package com.cyvotia.app319867.component;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.cyvotia.app319867.R;
import com.cyvotia.app319867.SystemManager;
import com.cyvotia.app319867.activity.BaseActivity;
import com.cyvotia.app319867.feed.FeedManager;
import com.cyvotia.app319867.history.HistoryEntry;
import com.cyvotia.app319867.history.HistoryStack;
import com.cyvotia.app319867.messagepostage.MessagePostageActivity;
import com.cyvotia.app319867.phonegap.PhoneGapTabActivity;

public final class NavigationComponent extends LifecycleComponent {

    private HistoryStack historyStack;
    /**
     * The entry last pushed or popped; the two activity codes leave it unchanged.
     */
    private HistoryEntry currentEntry;

    @Override
    protected final boolean onCreate(Context ctx) {
        historyStack = new HistoryStack();
        return true;
    }

    public final boolean goBack(BaseActivity activity) {
        boolean consumed = false;

        if (historyStack != null) {
            HistoryEntry entry = historyStack.pop();

            if (entry != null) {
                currentEntry = entry;
                navigate(activity, entry.url, entry.title, entry.position, false);
                consumed = true;
            }
        }

        return consumed;
    }

    public final boolean restore() {
        boolean consumed = false;

        if (historyStack != null) {
            HistoryEntry entry = historyStack.pop();

            // Unlike goBack, nothing is displayed; only getCurrentEntry reflects the popped entry.
            if (entry != null) {
                currentEntry = entry;
                consumed = true;
            }
        }

        return consumed;
    }

    public final void navigate(BaseActivity activity, HistoryEntry entry) {
        navigate(activity, entry.url, entry.title, entry.position);
    }

    public final void navigate(BaseActivity activity, String url, String title, int position) {
        navigate(activity, url, title, position, true);
    }

    private final void navigate(BaseActivity activity, String url, String title,
                                int position, boolean addToBackStack) {
        // The two activity codes are never pushed, so goBack never reopens those screens. Example:
        // navigate(a, url, "News", R.id.feedview) pushes (url, "News", feedview); the same call
        // with -100 pushes nothing and leaves currentEntry as it was.
        if (addToBackStack && position != -101 && position != -100) {
            currentEntry = historyStack.push(url, title, position);
        }

        switch (position) {
            case -101:
                Intent i = new Intent(activity, MessagePostageActivity.class);
                i.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                i.putExtra("com.cyvotia.app319867.UiExtra.URL", url);
                activity.startActivity(i);
                break;

            case -100:
                Intent cyvotiaIntent = new Intent(activity, PhoneGapTabActivity.class);
                cyvotiaIntent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                Bundle extras = new Bundle();
                extras.putString("section", title);
                cyvotiaIntent.putExtras(extras);
                // Request code 100 identifies this launch when the result comes back to the
                // activity.
                activity.startActivityForResult(cyvotiaIntent, 100);
                break;

            case R.id.feedview:
                // addToBackStack is passed on; it is false when reached from goBack.
                FeedManager.getInstance().loadFeed(activity, url, title, addToBackStack);
                break;

            case R.id.albumview:
                FeedManager.loadAlbum(activity, url, title, addToBackStack);
                break;

            default:
                SystemManager.getInstance().getContentFlipper().findView(position);
                break;
        }

    }

    public final HistoryEntry getCurrentEntry() {
        return currentEntry;
    }
}
