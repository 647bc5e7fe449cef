/*
 * Holds the values ConfigLoader.load reads from the configuration JSON, plus the device id it asks
 * TelephonyManager for. Public getters expose them, while the protected setters keep writes within
 * this package and subclasses, which is how ConfigLoader fills one instance before returning it;
 * no field is validated here.
 */
package com.cyvotia.app319867.config;

import java.util.Map;

/**
 * Holds the application configuration.
 */
public final class AppConfig {

  private HeaderStyle header;
  /**
   * The first entry of modules, or null when the module list yielded no modules.
   */
  private ModuleInfo primaryModule;
  private String displayName;
  /**
   * Parsed with Integer.parseInt from the trimmed application pk; zero until load sets it.
   */
  private int appPk;
  /**
   * Starts as the empty string rather than null, and load replaces it with the trimmed build pk.
   */
  private String buildPk = "";
  private String deviceId;
  private String cyvotiaHost;
  private String adTag;
  private String adType;
  /**
   * Stays false when the configuration has no login key, since load swallows that lookup's
   * JSONException; allowUntrustedSsl below behaves the same way for its key.
   */
  private boolean loginEnabled;
  private String loginUrl;
  private boolean allowUntrustedSsl;
  /**
   * Raw map from module url to ModuleInfo, a LinkedHashMap in the order the modules appear in the
   * JSON.
   */
  private Map modules;
  private String splashUrl;
  private String shareUrl;

  public final HeaderStyle getHeader() {
    return header;
  }

  protected final void setHeader(final HeaderStyle header) {
    this.header = header;
  }

  public final ModuleInfo getPrimaryModule() {
    return primaryModule;
  }

  protected final void setPrimaryModule(final ModuleInfo primaryModule) {
    this.primaryModule = primaryModule;
  }

  public final String getDisplayName() {
    return displayName;
  }

  protected final void setDisplayName(final String displayName) {
    this.displayName = displayName;
  }

  public final int getAppPk() {
    return appPk;
  }

  protected final void setAppPk(final int appPk) {
    this.appPk = appPk;
  }

  public final String getBuildPk() {
    return buildPk;
  }

  protected final void setBuildPk(final String buildPk) {
    this.buildPk = buildPk;
  }

  public final String getDeviceId() {
    return deviceId;
  }

  protected final void setDeviceId(final String deviceId) {
    this.deviceId = deviceId;
  }

  public final String getCyvotiaHost() {
    return cyvotiaHost;
  }

  protected final void setCyvotiaHost(final String cyvotiaHost) {
    this.cyvotiaHost = cyvotiaHost;
  }

  public final String getAdType() {
    return adType;
  }

  protected final void setAdType(final String adType) {
    this.adType = adType;
  }

  public final String getAdTag() {
    return adTag;
  }

  protected final void setAdTag(final String adTag) {
    this.adTag = adTag;
  }

  /**
   * Autoboxes the primitive field, so the result is never null.
   */
  public final Boolean getLoginEnabled() {
    return loginEnabled;
  }

  protected final void setLoginEnabled(final boolean loginEnabled) {
    this.loginEnabled = loginEnabled;
  }

  public final String getLoginUrl() {
    return loginUrl;
  }

  protected final void setLoginUrl(final String loginUrl) {
    this.loginUrl = loginUrl;
  }

  public final Boolean getAllowUntrustedSsl() {
    return allowUntrustedSsl;
  }

  protected final void setAllowUntrustedSsl(final boolean allowUntrustedSslCertificates) {
    this.allowUntrustedSsl = allowUntrustedSslCertificates;
  }

  public final Map getModules() {
    return modules;
  }

  protected final void setModules(final Map modules) {
    this.modules = modules;
  }

  public final String getSplashUrl() {
    return splashUrl;
  }

  protected final void setSplashUrl(final String splashUrl) {
    this.splashUrl = splashUrl;
  }

  public final String getShareUrl() {
    return shareUrl;
  }

  protected final void setShareUrl(final String shareUrl) {
    this.shareUrl = shareUrl;
  }

}
