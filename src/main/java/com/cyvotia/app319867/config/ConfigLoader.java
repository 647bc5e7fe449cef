/*
 * Builds an AppConfig from a configuration JSON whose source subclasses supply through open and
 * finish. load reads the device id, opens the stream, parses it through JsonUtils.readJson, copies
 * required fields (failures propagate) and optional ones (missing keys leave defaults), derives
 * the header style and module map, and always hands the stream and parsed JSON to finish. load
 * does not call init, so a subclass that relies on init needs the caller to run it first.
 */
package com.cyvotia.app319867.config;

import android.content.Context;
import android.graphics.Color;
import android.telephony.TelephonyManager;

import com.cyvotia.app319867.error.ErrorReporter;
import com.cyvotia.app319867.util.JsonUtils;
import com.cyvotia.app319867.util.StringUtils;

import java.io.IOException;
import java.io.InputStream;
import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Loads the application configuration.
 */
public abstract class ConfigLoader {

  /**
   * Empty hook; subclasses override it for setup that open and finish depend on.
   */
  public void init(Context context) {
    // optional
  }

  public abstract InputStream open(Context context) throws IOException;

  /**
   * Called from load's finally block on success and failure alike; stream is null if open threw
   * and configJson is null if reading failed.
   */
  public abstract void finish(Context context, InputStream stream, JSONObject configJson)
      throws IOException;

  public final AppConfig load(Context context) throws IOException, JSONException {
    AppConfig ret = new AppConfig();

    // Runs before open, so a failure here stops the load before any stream is opened.
    TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
    String deviceId = tm.getDeviceId();

    ret.setDeviceId(deviceId);

    InputStream in = null;
    JSONObject json = null;
    try {
      in = open(context);
      json = JsonUtils.readJson(in);
      // Required keys: a missing application, cyvotia_host, pk, display_name, configuration, build
      // or modules entry, or any style colour, throws JSONException out of load, and a non-numeric
      // pk throws NumberFormatException.
      final JSONObject application = json.getJSONObject("application");

      ret.setCyvotiaHost(json.getString("cyvotia_host").trim());
      ret.setAppPk(Integer.parseInt(application.getString("pk").trim()));
      ret.setDisplayName(application.getString("display_name").trim());

      JSONObject configJson = json.getJSONObject("configuration");

      ret.setHeader(parseStyle(configJson));

      // optional
      try {
        // Each optional lookup has its own try, so one missing key only leaves its own field at
        // its default and the rest are still read.
        ret.setSplashUrl(application.getString("splash_url"));
      } catch (JSONException e) {

      }

      // optional
      try {
        ret.setShareUrl(application.getString("share_url"));
      } catch (JSONException e) {

      }

      // optional (no ads?)
      try {
        ret.setAdTag(configJson.getString("ad_tag"));
      } catch (JSONException e) {

      }

      // optional (no ads?)
      try {
        ret.setAdType(configJson.getString("ad_type"));
      } catch (JSONException e) {

      }

      // optional
      try {
        ret.setLoginEnabled(configJson.getBoolean("login"));
      } catch (JSONException e) {

      }

      // optional
      try {
        ret.setLoginUrl(configJson.getString("login_url"));
      } catch (JSONException e) {

      }

      // optional
      try {
        ret.setAllowUntrustedSsl(application.getBoolean("allow_untrusted_ssl_certificates"));
      } catch (JSONException e) {
      }

      JSONObject build = json.getJSONObject("build");
      ret.setBuildPk(build.getString("pk").trim());

      Map modules = parseModules(json);

      ret.setModules(modules);
      // The first value in the LinkedHashMap is the first module that parsed, so with modules for
      // urls a and b, a becomes primary; an empty list leaves primaryModule null.
      if (modules.size() > 0) {
        final ModuleInfo primary = (ModuleInfo) modules.values().iterator().next();
        ret.setPrimaryModule(primary);
      }

    } finally {
      // If finish throws here, its exception replaces any one already leaving the try block.
      finish(context, in, json);
    }


    return ret;
  }

  /**
   * Each colour is three string fields, trimmed and parsed as integers, combined with Color.rgb.
   * For example row_title 255, 0, 0 gives an opaque red and the CSS string rgb(255,0,0).
   */
  private static HeaderStyle parseStyle(final JSONObject json) throws JSONException {
    HeaderStyle ret = new HeaderStyle();
    int headerBgR = Integer.parseInt(json.getString("header_bg_red").trim());
    int headerBgG = Integer.parseInt(json.getString("header_bg_green").trim());
    int headerBgB = Integer.parseInt(json.getString("header_bg_blue").trim());

    ret.setHeaderBg(Color.rgb(headerBgR, headerBgG, headerBgB));

    int headerTitleBgR = Integer.parseInt(json.getString("header_title_bg_red").trim());
    int headerTitleBgG = Integer.parseInt(json.getString("header_title_bg_green").trim());
    int headerTitleBgB = Integer.parseInt(json.getString("header_title_bg_blue").trim());

    ret.setHeaderTitleBg(Color.rgb(headerTitleBgR, headerTitleBgG, headerTitleBgB));

    int sectionBgR = Integer.parseInt(json.getString("section_header_bg_red").trim());
    int sectionBgG = Integer.parseInt(json.getString("section_header_bg_green").trim());
    int sectionBgB = Integer.parseInt(json.getString("section_header_bg_blue").trim());
    ret.setSectionHeaderBg(Color.rgb(sectionBgR, sectionBgG, sectionBgB));

    int rowDescR = Integer.parseInt(json.getString("row_desc_red").trim());
    int rowDescG = Integer.parseInt(json.getString("row_desc_green").trim());
    int rowDescB = Integer.parseInt(json.getString("row_desc_blue").trim());
    ret.setRowDesc(Color.rgb(rowDescR, rowDescG, rowDescB));

    {
      int rowTitleR = Integer.parseInt(json.getString("row_title_red").trim());
      int rowTitleG = Integer.parseInt(json.getString("row_title_green").trim());
      int rowTitleB = Integer.parseInt(json.getString("row_title_blue").trim());
      ret.setRowTitle(Color.rgb(rowTitleR, rowTitleG, rowTitleB));
      String colorStr = "rgb(" + rowTitleR + "," + rowTitleG + "," + rowTitleB + ")";
      ret.setCssColor(colorStr);
    }

    // optional
    String headerImage = null;
    try {
      headerImage = json.getString("header_image");
    } catch (JSONException e) {
    }

    // A header image counts only when the key is present and not null or blank per StringUtils,
    // and useHeaderImage is set either way.
    boolean useHeaderImage = ! StringUtils.isNullOrBlank(headerImage);
    if (useHeaderImage) {
      ret.setHeaderImage(headerImage);
    }
    ret.setUseHeaderImage(useHeaderImage);
    return ret;
  }

  /**
   * Takes in the configuration json and returns a map of modules keyed by their url.  Modules
   * will be returned in the order they are specified in the configuration json string.
   */
  private static Map parseModules(final JSONObject json) throws JSONException {
    JSONArray jsonModules = json.getJSONArray("modules");

    int len = jsonModules.length();
    // LinkedHashMap keeps insertion order; a later module with an already-seen url replaces the
    // earlier value but keeps its position.
    Map finalResult = new LinkedHashMap();

    for (int i = 0; i < len; i++) {
      try {
        final JSONObject moduleJson = jsonModules.getJSONObject(i);
        final JSONObject fields = moduleJson.getJSONObject("fields");

        final String name = optString(fields, "name");
        final String link = optString(fields, "url");
        final String type = optString(fields, "type");
        final String cssSnippet = optString(fields, "css_snippet");
        final String jsSnippet = optString(fields, "js_snippet");
        String icon = null;
        final String fullIconString = optString(fields, "icon");
        // Keeps the last path segment, e.g. icons/home.png gives home.png. No icon key, no icon.
        String[] iconPathParts = fullIconString == null ? new String[0] : fullIconString.split("/");
        if (iconPathParts.length > 0) {
          icon = iconPathParts[iconPathParts.length - 1];
        }

        final ModuleInfo module = new ModuleInfo();
        module.setIconName(icon);
        module.setUrl(link);
        module.setName(name);
        module.setType(type);
        module.setCssSnippet(cssSnippet);
        module.setJsSnippet(jsSnippet);
        finalResult.put(link, module);
      } catch (Exception e) {
        ErrorReporter.report(e);
      }
    }
    return finalResult;
  }

  /**
   * Returns the value's toString, or null when json is null or the key is absent, so numbers come
   * back as their text.
   */
  private static String optString(final JSONObject json, final String key) {
    String ret = null;
    if (json != null) {
      try {
        Object object = json.get(key);
        if (object != null) {
          ret = object.toString();
        }
      } catch (JSONException e) {
        // ignore
      }
    }
    return ret;
  }

}
