/*
 * Carries the header and list colours plus the header-image choice that ConfigLoader derives, and
 * applies the header part to an activity's title views. Defaults are white backgrounds, black text
 * and no header image until the setters run.
 */
package com.cyvotia.app319867.config;

import android.app.Activity;
import android.content.res.Configuration;
import android.graphics.Color;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyvotia.app319867.R;

public final class HeaderStyle {

  private boolean useHeaderImage = false;
  private int headerBg = Color.WHITE;
  private int sectionHeaderBg = Color.WHITE;
  private int headerTitleBg = Color.BLACK;
  private int rowDesc = Color.BLACK;
  private int rowTitle = Color.BLACK;
  private String headerImage;
  /**
   * Read by getCssColor; ConfigLoader replaces this hex default with an rgb(r,g,b) string built
   * from the row title colour.
   */
  private String cssColor = "#000000";

  public final void setHeaderBg(int headerBg) {
    this.headerBg = headerBg;
  }

  public final void setSectionHeaderBg(int sectionHeaderBg) {
    this.sectionHeaderBg = sectionHeaderBg;
  }

  public final void setHeaderTitleBg(int headerTitleBg) {
    this.headerTitleBg = headerTitleBg;
  }

  public final int getRowDesc() {
    return rowDesc;
  }

  public final void setRowDesc(int rowDesc) {
    this.rowDesc = rowDesc;
  }

  public final int getRowTitle() {
    return rowTitle;
  }

  public final void setRowTitle(int rowTitle) {
    this.rowTitle = rowTitle;
  }

  public final String getCssColor() {
    return cssColor;
  }

  public final void setCssColor(String cssColor) {
    this.cssColor = cssColor;
  }

  public final void setUseHeaderImage(boolean useHeaderImage) {
    this.useHeaderImage = useHeaderImage;
  }

  public final void setHeaderImage(String headerImage) {
    this.headerImage = headerImage;
  }

  /**
   * The activity's layout must contain views with ids titletext and titleimage, since both are
   * used without a null check.
   */
  public final void applyToActivity(final Activity activity, final String displayName) {

    TextView tv = (TextView) activity.findViewById(R.id.titletext);
    ImageView iv = (ImageView) activity.findViewById(R.id.titleimage);

    // Landscape hides both title views and makes the window fullscreen, whatever useHeaderImage
    // says.
    if (activity.getResources().getConfiguration().orientation
        == Configuration.ORIENTATION_LANDSCAPE) {

      iv.setVisibility(View.GONE);
      tv.setVisibility(View.GONE);
      activity.getWindow().setFlags(
          WindowManager.LayoutParams.FLAG_FULLSCREEN,
          WindowManager.LayoutParams.FLAG_FULLSCREEN);
    } else {
      // An image header shows the bundled header drawable in place of the text; otherwise the
      // title text shows displayName on headerBg.
      if (useHeaderImage) {
        tv.setVisibility(View.GONE);
        iv.setImageResource(R.drawable.header);
        iv.setVisibility(View.VISIBLE);
      } else {
        iv.setVisibility(View.GONE);
        tv.setVisibility(View.VISIBLE);
        tv.setText(displayName);
        tv.setBackgroundColor(headerBg);
      }
    }
  }
}
