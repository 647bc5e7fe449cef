/*
 * Plain holder for one module's name, url, type, icon name and CSS and JavaScript snippets, filled
 * by ConfigLoader with no checks; any field may be null when its key was absent.
 */
package com.cyvotia.app319867.config;

/**
 * Simple value object wrapping a module properties
 */
public final class ModuleInfo {

  private String name;
  /**
   * Only the last path segment of the configured icon, so icons/home.png is stored as home.png.
   */
  private String iconName;
  private String url;
  private String type;
  private String cssSnippet;
  private String jsSnippet;

  public final String getName() {
    return name;
  }

  public final void setName(final String name) {
    this.name = name;
  }

  public final String getIconName() {
    return iconName;
  }

  public final void setIconName(final String iconName) {
    this.iconName = iconName;
  }

  public final String getUrl() {
    return url;
  }

  public final void setUrl(final String url) {
    this.url = url;
  }

  public final String getType() {
    return type;
  }

  public final void setType(final String type) {
    this.type = type;
  }

  public final String getCssSnippet() {
    return cssSnippet;
  }

  public final void setCssSnippet(final String cssSnippet) {
    this.cssSnippet = cssSnippet;
  }

  public final String getJsSnippet() {
    return jsSnippet;
  }

  public final void setJsSnippet(final String jsSnippet) {
    this.jsSnippet = jsSnippet;
  }

}
