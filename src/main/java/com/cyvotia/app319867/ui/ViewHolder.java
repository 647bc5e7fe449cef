/*
 * Has no logic, only public fields. The code that builds a row assigns them once and reads them on
 * each rebind, and entity is replaced whenever a recycled row shows another entry.
 */
package com.cyvotia.app319867.ui;

import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyvotia.app319867.feed.components.Entity;

/**
 * Views of one list row, kept as the row's tag so recycled rows skip the lookups. Fields a
 * layout lacks stay null.
 */
public final class ViewHolder {
    public ViewGroup row;
    public TextView title;
    public TextView description;
    public TextView author;
    public TextView pubDate;
    public ImageView icon;
    public ImageView audioIcon;
    public ImageView geoIcon;
    public ImageView movieIcon;
    /**
     * The entry the row shows now.
     */
    public Entity entity;
}
