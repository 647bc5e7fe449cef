/*
 * Loads app properties and configuration when the component is created: first the AppProperties
 * singleton, then config.json from assets. When config.live.enabled is set, it loads a remote copy
 * through a FallbackDownloader built from two downloaders, using the host and build key read from
 * the asset config. onDestroy clears both values and destroys the downloader, so the next onCreate
 * loads everything again.
 */
package com.cyvotia.app319867.component;

import android.content.Context;

import com.cyvotia.app319867.config.AppConfig;
import com.cyvotia.app319867.config.AppProperties;
import com.cyvotia.app319867.config.AssetConfigLoader;
import com.cyvotia.app319867.config.RemoteConfigLoader;
import com.cyvotia.app319867.download.FallbackDownloader;
import com.cyvotia.app319867.download.HttpClientDownloader;
import com.cyvotia.app319867.download.UrlConnectionDownloader;

import java.io.IOException;

import org.json.JSONException;

public final class ConfigLoader extends LifecycleComponent {

    private FallbackDownloader liveDownloader;
    private AppConfig config;
    private AppProperties settings;

    @Override
    protected final boolean onCreate(Context context) throws IOException, JSONException {
        // Loading happens only when either value is missing; if both are set, onCreate returns at
        // once.
        if (this.config == null || this.settings == null) {
            settings = AppProperties.getInstance();
            settings.load(context);

            AssetConfigLoader configLoader = new AssetConfigLoader("config.json");
            config = configLoader.load(context);

            if (settings.getBoolean("config.live.enabled")) {
                String serverUrl = config.getCyvotiaHost();
                String buildPk = config.getBuildPk();

                RemoteConfigLoader remoteConfigLoader = new RemoteConfigLoader("config.json", serverUrl, buildPk);
                remoteConfigLoader.init(context);
                liveDownloader = new FallbackDownloader(new HttpClientDownloader(context), new UrlConnectionDownloader(
                        context));
                liveDownloader.init(context);
                remoteConfigLoader.setDownloader(liveDownloader);
                // config.max.life defaults to -1 when the setting is absent.
                remoteConfigLoader.setMaxAgeMinutes(settings.getLong("config.max.life", -1));
                // If the remote load throws, config keeps the asset version and settings stays
                // loaded, so a later onCreate skips loading.
                config = remoteConfigLoader.load(context);
            }
        }
        return true;
    }

    @Override
    protected final void onDestroy(Context context) {
        this.settings = null;
        this.config = null;
        if (liveDownloader != null) {
            liveDownloader.destroy(context);
        }
    }

    public final AppConfig getConfig() {
        return config;
    }

    public final AppProperties getSettings() {
        return settings;
    }
}
