/*
 * Uploads a session as an HTTP GET to a URL built from the app config. buildUrl must run before
 * send. It either fills in url, or clears enabled when sessions are turned off in settings or no
 * host is set. send returns true on status 200 or when disabled. It returns false on any other
 * status or on any exception, and the log text says that case leaves the session queued.
 */
package com.cyvotia.app319867.session.upload;

import com.cyvotia.app319867.SystemManager;
import com.cyvotia.app319867.component.LoggerComponent;
import com.cyvotia.app319867.config.AppConfig;
import com.cyvotia.app319867.session.SessionUploader;
import com.cyvotia.app319867.util.Md5HexUtils;
import com.cyvotia.app319867.util.StringUtils;

import org.apache.http.HttpStatus;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

public final class HttpSessionUploader implements SessionUploader {
    // STATE
    private boolean enabled;
    private String url;

    public HttpSessionUploader() {
        super();
        enabled = true;
    }

    public final void buildUrl() {
        AppConfig config = SystemManager.getInstance().getSettings().getConfig();
        if(SystemManager.getInstance().getSettings().getSettings().getBoolean("session.enabled") && !StringUtils.isNullOrBlank(config.getCyvotiaHost())) {
            String deviceId = config.getDeviceId();
            int pk = config.getAppPk();
            String build = config.getBuildPk();

            // k is the uppercase 32-character MD5 hex of a fixed prefix followed by the device id
            // and the app pk.
            String k = Md5HexUtils.md5Hex("<SESSION_SALT>" + deviceId + pk).toUpperCase();

            // The path defaults to /analytics/log_application_download, and the query values are
            // appended as they are, without URL encoding.
            url = config.getCyvotiaHost() + SystemManager.getInstance().getSettings().getSettings().getPropertyOrDefault("session.url.root", "/analytics/log_application_download") + "?udid=" + deviceId + "&app=" + pk + "&build=" + build + "&k=" + k;
        } else {
            enabled = false;
        }
    }

    /**
     * @return true if the server accepted the session or sending is disabled
     */
    @Override
    public final boolean send() {
        if(enabled) {
            DefaultHttpClient client = null;
            try {
                client = new DefaultHttpClient();
                // the key parameter is masked so it does not end up in the log
                LoggerComponent.getLogger().info("Calling session api [" + (url == null ? null : url.replaceAll("&k=[^&]*", "&k=***")) + "]");
                HttpGet get = new HttpGet(url);
                // Only 200 counts as accepted. Other success codes, such as 204, still fall
                // through to the warning and return false.
                int status = client.execute(get).getStatusLine().getStatusCode();
                if(status == HttpStatus.SC_OK) return true;
                LoggerComponent.getLogger().warn("Session api responded with [" + status + "].  Session will be queued");
            } catch (Exception e){
                // a failed call leaves the session queued
            } finally {
                client.getConnectionManager().shutdown();
            }
            return false;
        } else {
            return true;
        }
    }
}
