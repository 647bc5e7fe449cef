/*
 * Main screen. onCreate restores system and database state and applies the configured header. It
 * wires the sliding drawer and its refresh icon, optional ads, the album grid, the feed list and
 * the section list, shows the progress bar, then navigates to the saved history entry or else to
 * the primary module. The handler writes status text for what 10099 and passes all other messages
 * to the messages component. Lifecycle callbacks forward to the system and database components,
 * and refreshFeed reloads the current feed. On back, an open drawer is closed and navigation is
 * asked to go back before the default action.
 */
package com.cyvotia.app319867.activity;

import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Message;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SlidingDrawer;
import android.widget.TextView;

import com.cyvotia.app319867.R;
import com.cyvotia.app319867.SystemManager;
import com.cyvotia.app319867.component.AdsComponent;
import com.cyvotia.app319867.component.ContentFlipper;
import com.cyvotia.app319867.config.AppConfig;
import com.cyvotia.app319867.config.ModuleInfo;
import com.cyvotia.app319867.error.ErrorReporter;
import com.cyvotia.app319867.feed.FeedManager;
import com.cyvotia.app319867.feed.click.FeedItemClickListener;
import com.cyvotia.app319867.feed.listener.FeedMessageListener;
import com.cyvotia.app319867.section.SectionClickListener;
import com.cyvotia.app319867.section.SectionListBinder;
import com.cyvotia.app319867.thumbnail.album.AlbumItemClickListener;
import com.cyvotia.app319867.ui.CustomImageView;
import com.cyvotia.app319867.util.ConnectivityUtils;
import com.cyvotia.app319867.util.DialogUtils;
import com.cyvotia.app319867.util.StringUtils;

public class MainActivity extends BaseActivity {

    /**
     * Created only when ads are enabled; it stays null otherwise and is cleared after destroyView,
     * so every use checks it for null.
     */
    View adView;

    /**
     * Text view for status messages, assigned in onCreate and written by handleMessage.
     */
    private TextView statusText;

    // Stores the visible area of the icon, grown by 4 px on each side
    static void updateHitRect(CustomImageView view, Rect rect) {
        // Fills rect in screen coordinates; for a fully visible 20 by 20 icon at (100, 40), the
        // result after the inset is (96, 36) to (124, 64).
        view.getGlobalVisibleRect(rect);
        rect.inset(-4, -4);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        try {
            setContentView(R.layout.main);

            // System and database state load before the config, ads and navigation are read below;
            // any exception in this block is reported and skips the remaining setup.
            SystemManager.getInstance().loadState(this);
            SystemManager.getInstance().getDatabase().loadState(this);

            AppConfig config = SystemManager.getInstance().getSettings().getConfig();

            config.getHeader().applyToActivity(this, config.getDisplayName());

            LinearLayout adMarker = (LinearLayout) findViewById(R.id.ad_marker);

            // Setup the hamburger
            final View statusTextVw = findViewById(R.id.slider_text);

            final CustomImageView hamburgerIcon = (CustomImageView) findViewById(R.id.slider_refresh);

            final SlidingDrawer sliderDrawer = (SlidingDrawer) findViewById(R.id.slider);

            // Hit area of the refresh icon, shared with the drawer listeners
            final Rect hamburgerRect = new Rect();
            // The same Rect object goes to the layout listener, the touch listener and both drawer
            // listeners, so they all share one hit area.
            hamburgerIcon.setOnLayoutListener(new LayoutListener(this, hamburgerIcon, hamburgerRect));

            sliderDrawer.setOnTouchListener(new RefreshTouchListener(this, hamburgerRect));

            sliderDrawer.setOnDrawerOpenListener(new DrawerOpenListener(this, hamburgerIcon, hamburgerRect));
            sliderDrawer.setOnDrawerCloseListener(new DrawerCloseListener(this, hamburgerIcon, hamburgerRect));

            statusText = (TextView) statusTextVw;

            // When ads are off, adView stays null and SectionClickListener receives null.
            if (SystemManager.getInstance().getAds().isEnabled()) {
                adView = SystemManager.getInstance().getAds().createView(this);

                LayoutAdder adder = new LayoutAdder(this, adMarker);

                SystemManager.getInstance().getAds().loadAd(adView, adder);
            }

            GridView albumView = (GridView) findViewById(R.id.albumview);

            albumView.setOnItemClickListener(new AlbumItemClickListener(this));

            ListView feedView = (ListView) findViewById(R.id.feedview);

            feedView.setOnItemClickListener(new FeedItemClickListener(this));

            // Load up the Sections named list
            SectionClickListener sectionClickListener = new SectionClickListener(this, adView);

            // The section listener was built with adView, so it must be created after the ad
            // block.
            SectionListBinder.setupSectionList(this, sectionClickListener);

            // Show UI Progress
            showProgress();

            // Resume the last loaded page if there is one
            if (SystemManager.getInstance().getNavigation().getCurrentEntry() != null) {
                SystemManager.getInstance().getNavigation().navigate(this, SystemManager.getInstance().getNavigation().getCurrentEntry());
            }
            else {
                // Otherwise load the primary module
                ModuleInfo primaryModule = SystemManager.getInstance().getSettings().getConfig().getPrimaryModule();
                SystemManager.getInstance().getContentFlipper();
                // viewIdFor turns the primary module's type into the view id passed to navigate.
                int primaryViewId = ContentFlipper.viewIdFor(primaryModule.getType());
                SystemManager.getInstance().getNavigation().navigate(this, primaryModule.getUrl(), primaryModule.getName(),
                        primaryViewId);
            }

        }
        catch (Exception e) {
            // Setup errors are reported rather than thrown, which can leave a partly built screen.
            ErrorReporter.report(e);
        }
    }

    @Override
    protected final void handleMessage(Message msg) {
        // For 10099 the text comes from the "text" key of the message data; an empty value leaves
        // the current status unchanged.
        if (msg.what == 10099) {
            String statusMessage = msg.getData().getString("text");
            if (!StringUtils.isEmpty(statusMessage)) {
                statusText.setText(statusMessage);
            }
        } else {
            // Every other what value goes to the messages component along with this activity.
            SystemManager.getInstance().getMessages().handleMessage(this, msg);
        }
    }

    @Override
    protected void onDestroy() {
        try {
            // Database state is saved before system state; a failure is reported, so ad cleanup
            // and super.onDestroy still run.
            SystemManager.getInstance().getDatabase().saveState(this);
            SystemManager.getInstance().saveState(this);
        } catch (Exception e) {
            ErrorReporter.report(e);
        }

        if(adView != null) {
            // Clearing the field keeps the ad view from being destroyed twice.
            AdsComponent.destroyView(adView);
            adView = null;
        }

        super.onDestroy();
    }

    @Override
    protected void onPause() {
    	// Component hooks run before super.onPause and a failure is only reported, so the
    	// superclass call that Android requires still happens. onResume, onStart and onStop follow
    	// the same pattern, system component first and database second.
    	try {
            SystemManager.getInstance().onPause(this);
            SystemManager.getInstance().getDatabase().onPause(this);
		} catch (Exception e) {
			ErrorReporter.report(e);
		}
        super.onPause();
    }

    @Override
    protected void onResume() {
    	try {
            SystemManager.getInstance().onResume(this);
            SystemManager.getInstance().getDatabase().onResume(this);
		} catch (Exception e) {
			ErrorReporter.report(e);
		}
        super.onResume();
    }

    @Override
    protected void onStart() {
    	try {
            SystemManager.getInstance().onStart(this);
            SystemManager.getInstance().getDatabase().onStart(this);
		} catch (Exception e) {
			ErrorReporter.report(e);
		}
        super.onStart();
    }

    @Override
    protected void onStop() {
    	try {
            SystemManager.getInstance().onStop(this);
            SystemManager.getInstance().getDatabase().onStop(this);
		} catch (Exception e) {
			ErrorReporter.report(e);
		}
        super.onStop();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The html screen returns RESULT_FIRST_USER plus the tapped section's position, opened as a
        // tap in this drawer. Back returns RESULT_CANCELED and opens nothing.
        if (resultCode != RESULT_CANCELED) {
            // RESULT_CANCELED is 0 and RESULT_FIRST_USER is 1, so a result code of 4 selects
            // position 3; the position is also passed as the row id.
            int position = resultCode - RESULT_FIRST_USER;
            ((ListView) findViewById(R.id.section_list)).performItemClick(null, position, position);
        }
    }

    @Override
    public void onBackPressed() {
        SlidingDrawer sliderDrawer = (SlidingDrawer) findViewById(R.id.slider);
        if (sliderDrawer != null) {
            // Closing an open drawer does not consume the key: the feed manager still handles
            // back. The default back action runs only when goBack returns false.
            if (sliderDrawer.isOpened()) {
                sliderDrawer.animateClose();
            }
        }

        // A false return hands the key to the default action, which finishes the activity.
        if (!SystemManager.getInstance().getNavigation().goBack(this)) {
            super.onBackPressed();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        MenuInflater inflater = getMenuInflater();
        // Returning true lets the inflated context_menu show.
        inflater.inflate(R.menu.context_menu, menu);

        return true;
    }

    @Override
    public void overridePendingTransition(int enterAnim, int exitAnim) {
        // Disabled transition
        super.overridePendingTransition(0, 0);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Stays false for unknown items, so other handlers may process them.
        boolean result = false;

        switch (item.getItemId()) {
        // The sections item opens the drawer and the refresh item reloads the current feed; both
        // report the item as handled.
        case R.id.mnu_sections:
            SlidingDrawer sliderDrawer = (SlidingDrawer) findViewById(R.id.slider);
            if (sliderDrawer != null) {
                sliderDrawer.animateOpen();
            }
            result = true;
            break;

        case R.id.mnu_refresh:
            refreshFeed();
            result = true;
            break;

        }

        return result;
    }

    final void refreshFeed() {
        // Without a connection, nothing is requested and only an error dialog is shown.
        if (ConnectivityUtils.isConnected(this)) {
            final FeedMessageListener feedMsgListener;

            showProgress();

            String feedUrl;
            String feedName;

            // The current history entry's url and title take precedence; the primary module is
            // used only when there is no entry.
            if (SystemManager.getInstance().getNavigation().getCurrentEntry() != null) {
                feedUrl = SystemManager.getInstance().getNavigation().getCurrentEntry().url;
                feedName = SystemManager.getInstance().getNavigation().getCurrentEntry().title;
            } else {
                ModuleInfo primaryModule = SystemManager.getInstance().getSettings().getConfig().getPrimaryModule();
                feedUrl = primaryModule.getUrl();
                feedName = primaryModule.getName();
            }

            // The feed URL must be a key of the configured modules. Album modules load into the
            // album grid with message 10003, and all others load into the feed list with 10001;
            // both pass 10007 and false.
            if (((ModuleInfo) SystemManager.getInstance().getSettings().getConfig().getModules().get(feedUrl)).getType().equals(
                    "album")) {
                feedMsgListener = new FeedMessageListener(this, feedUrl, feedName, R.id.albumview,
                        10003, 10007, false);
            }
            else {
                feedMsgListener = new FeedMessageListener(this, feedUrl, feedName, R.id.feedview,
                        10001, 10007, false);
            }

            FeedManager.getInstance().requestFeed(this, feedUrl, feedMsgListener);

            // Ads reload on every refresh; null is passed where onCreate passed a LayoutAdder.
            if (adView != null) {
                SystemManager.getInstance().getAds().loadAd(adView, null);
            }
        }
        else {
            // Alert user to lack of connectivity
            DialogUtils.showError(this, "No Internet Connection");
        }
    }

    private final void showProgress() {

        View hamburgerRefreshIcon = findViewById(R.id.slider_refresh);

        // hide the refresh icon, show the progressbar
        View progressBar = findViewById(R.id.slider_progress);
        // The progress bar takes the refresh icon's place; GONE, unlike INVISIBLE, also frees the
        // icon's layout space.
        progressBar.setVisibility(View.VISIBLE);
        hamburgerRefreshIcon.setVisibility(View.GONE);
    }


}
