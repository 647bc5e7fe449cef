/*
 * Keeps one shared registry of app components, each filed under an int slot, and drives them all
 * through the lifecycle calls. The first getInstance registers a fresh instance of each component.
 * Typed getters then look one up by slot in a TreeMap, while a list keeps registration order for
 * the fan-out loops. loadState snapshots that list in reverse so saveState tears components down
 * in the opposite order to creation. Every loop skips components whose isReady is false and
 * reports an exception through ErrorReporter instead of rethrowing, so one failing component does
 * not stop the rest. saveState empties the registry and resets initialized, so the next
 * getInstance registers new components, which need loadState again.
 */
package com.cyvotia.app319867;

import android.content.Context;

import com.cyvotia.app319867.component.AdsComponent;
import com.cyvotia.app319867.component.ConfigLoader;
import com.cyvotia.app319867.component.ConnectivityComponent;
import com.cyvotia.app319867.component.ContentFlipper;
import com.cyvotia.app319867.component.DatabaseComponent;
import com.cyvotia.app319867.component.DisplayComponent;
import com.cyvotia.app319867.component.FeedComponent;
import com.cyvotia.app319867.component.FlurryTracker;
import com.cyvotia.app319867.component.ImageCacheComponent;
import com.cyvotia.app319867.component.LifecycleListener;
import com.cyvotia.app319867.component.LoggerComponent;
import com.cyvotia.app319867.component.MessageComponent;
import com.cyvotia.app319867.component.NavigationComponent;
import com.cyvotia.app319867.component.SdkComponent;
import com.cyvotia.app319867.component.SessionComponent;
import com.cyvotia.app319867.error.ErrorReporter;

import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public final class SystemManager implements LifecycleListener {

    /**
     * Created eagerly at class load; getInstance fills it lazily.
     */
    private static SystemManager instance = new SystemManager();

    /**
     * Slot keys for the registry. LOGGER is public because LoggerComponent looks up its own
     * instance by it.
     */
    public static int LOGGER = 10;
    private static int DISPLAY = 20;
    private static int CONFIG = 30;
    private static int SDK = 40;
    private static int IMAGE_CACHE = 50;
    private static int MESSAGES = 60;
    private static int NAVIGATION = 70;
    private static int ADS = 80;
    private static int FLURRY = 90;
    private static int CONTENT_FLIPPER = 100;
    private static int SESSION = 110;
    private static int CONNECTIVITY = 120;
    private static int DATABASE = 130;
    private static int FEED = 140;

    /**
     * Maps slot to component and is used only for lookup; its sort order plays no part in
     * lifecycle order.
     */
    private Map componentMap = new TreeMap();
    /**
     * Components in registration order, which sets the order of loadState and of the start, stop,
     * pause and resume loops.
     */
    private List components = Collections.synchronizedList(new LinkedList());
    /**
     * Reverse of components, rebuilt at each loadState and walked by saveState.
     */
    private List reverseComponents = Collections.synchronizedList(new LinkedList());
    private boolean initialized = false;

    private SystemManager() {
    }

    /**
     * Takes the class-level lock, so two threads making the first call cannot register the set
     * twice.
     */
    public static synchronized SystemManager getInstance() {

        if (!instance.initialized) {

            // Registration order, not slot number, decides lifecycle order: DATABASE (130) is
            // added sixth, ahead of MESSAGES (60). LOGGER comes first, so it is loaded first and
            // saved last.
            instance.register(LOGGER, new LoggerComponent());
            instance.register(DISPLAY, new DisplayComponent());
            instance.register(CONFIG, new ConfigLoader());
            instance.register(SDK, new SdkComponent());
            instance.register(IMAGE_CACHE, new ImageCacheComponent());
            instance.register(DATABASE, new DatabaseComponent());
            instance.register(MESSAGES, new MessageComponent());
            instance.register(NAVIGATION, new NavigationComponent());
            instance.register(ADS, new AdsComponent());
            instance.register(FLURRY, new FlurryTracker());
            instance.register(CONTENT_FLIPPER, new ContentFlipper());
            instance.register(SESSION, new SessionComponent());
            instance.register(CONNECTIVITY, new ConnectivityComponent());
            instance.register(FEED, new FeedComponent());

            // Set only after all fourteen registrations, so a getInstance that sees true gets the
            // full set.
            instance.initialized = true;
        }

        return instance;
    }

    @Override
    public final boolean isReady() {
        return true;
    }

    public final LoggerComponent getLogger() {
        return (LoggerComponent) getComponent(LOGGER);
    }

    public final DisplayComponent getDisplay() {
        return (DisplayComponent) getComponent(DISPLAY);
    }

    public final ConfigLoader getSettings() {
        return (ConfigLoader) getComponent(CONFIG);
    }

    public final SdkComponent getSdk() {
        return (SdkComponent) getComponent(SDK);
    }

    public final ImageCacheComponent getImageCache() {
        return (ImageCacheComponent) getComponent(IMAGE_CACHE);
    }

    public final MessageComponent getMessages() {
        return (MessageComponent) getComponent(MESSAGES);
    }

    public final NavigationComponent getNavigation() {
        return (NavigationComponent) getComponent(NAVIGATION);
    }

    public final AdsComponent getAds() {
        return (AdsComponent) getComponent(ADS);
    }

    public final FlurryTracker getFlurry() {
        return (FlurryTracker) getComponent(FLURRY);
    }

    public final ContentFlipper getContentFlipper() {
        return (ContentFlipper) getComponent(CONTENT_FLIPPER);
    }

    public final ConnectivityComponent getConnectivity() {
        return (ConnectivityComponent) getComponent(CONNECTIVITY);
    }

    public final DatabaseComponent getDatabase() {
        return (DatabaseComponent) getComponent(DATABASE);
    }

    public final FeedComponent getFeed() {
        return (FeedComponent) getComponent(FEED);
    }

    /**
     * Registering a slot twice replaces the map entry but adds the component to the list again, so
     * both would receive lifecycle calls.
     */
    private void register(int slot, LifecycleListener component) {
        componentMap.put(slot, component);
        components.add(component);
    }

    /**
     * Returns null for a slot with nothing registered; the typed getters pass that null through
     * their casts.
     */
    public final LifecycleListener getComponent(int slot) {
        return (LifecycleListener) componentMap.get(slot);
    }

    @Override
    public final synchronized void loadState(Context ctx) {
        // The snapshot is taken before any component loads, so saveState later visits exactly this
        // set in reverse.
        reverseComponents.clear();
        reverseComponents.addAll(components);
        Collections.reverse(reverseComponents);

        Iterator i = components.iterator();
        while (i.hasNext()) {
            LifecycleListener component = (LifecycleListener) i.next();
            try {
                // A component whose isReady is false is skipped entirely. DatabaseComponent
                // returns false, so this loop never loads it.
                if (component.isReady()) {
                    LoggerComponent.getLogger().info("Creating " + component.getClass().getSimpleName());
                    component.loadState(ctx);
                }
            }
            catch (Exception e) {
                // The exception is reported for this component and the loop continues with the
                // next one.
                ErrorReporter.report(e);
            }
        }

        LoggerComponent.getLogger().info("System Manager Created");
    }

    @Override
    public final synchronized void saveState(Context ctx) {
        // Walks the reversed snapshot from the last loadState. If loadState never ran, the
        // snapshot is empty and nothing is saved.
        Iterator i = reverseComponents.iterator();
        while (i.hasNext()) {
            LifecycleListener component = (LifecycleListener) i.next();
            try {
                if (component.isReady()) {
                    LoggerComponent.getLogger().info("Destroying " + component.getClass().getSimpleName());
                    component.saveState(ctx);
                }
            }
            catch (Exception e) {
                ErrorReporter.report(e);
            }
        }

        // Clearing lets the next getInstance register new components rather than reuse the saved
        // ones.
        componentMap.clear();
        components.clear();
        initialized = false;

        // getLogger goes through getInstance, which now sees initialized false, so this call
        // itself registers a fresh, unloaded set of components.
        LoggerComponent.getLogger().info("System Manager Destroyed");
    }

    @Override
    public final synchronized void onStart(Context ctx) {
        Iterator i = components.iterator();
        while (i.hasNext()) {
            LifecycleListener component = (LifecycleListener) i.next();
            try {
                if (component.isReady()) {
                    component.onStart(ctx);
                }
            }
            catch (Exception e) {
                ErrorReporter.report(e);
            }
        }
    }

    @Override
    public final synchronized void onStop(Context ctx) {
        // Stop and pause run in registration order too, not reversed like saveState.
        Iterator i = components.iterator();
        while (i.hasNext()) {
            LifecycleListener component = (LifecycleListener) i.next();
            try {
                if (component.isReady()) {
                    component.onStop(ctx);
                }
            }
            catch (Exception e) {
                ErrorReporter.report(e);
            }
        }
    }

    @Override
    public final synchronized void onPause(Context ctx) {
        Iterator i = components.iterator();
        while (i.hasNext()) {
            LifecycleListener component = (LifecycleListener) i.next();
            try {
                if (component.isReady()) {
                    component.onPause(ctx);
                }
            }
            catch (Exception e) {
                ErrorReporter.report(e);
            }
        }
    }

    @Override
    public final synchronized void onResume(Context ctx) {
        Iterator i = components.iterator();
        while (i.hasNext()) {
            LifecycleListener component = (LifecycleListener) i.next();
            try {
                if (component.isReady()) {
                    component.onResume(ctx);
                }
            }
            catch (Exception e) {
                ErrorReporter.report(e);
            }
        }
    }
}
