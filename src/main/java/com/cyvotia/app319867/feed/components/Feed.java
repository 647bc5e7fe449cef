/*
 * Data holder for a feed's stored columns plus an in-memory list of entries. The entries field has
 * no DatabaseField annotation, so ORMLite neither stores nor loads it. The parser builds a Feed
 * with its url, title, base url and entries, and findByUrl searches that list in order.
 */
package com.cyvotia.app319867.feed.components;

import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.util.Date;
import java.util.List;

/**
 * ORMLite row for one feed, found by its url. The entries are not a column: the parser fills them,
 * and FeedManager.queryEntries replaces them with the stored ones.
 */
@DatabaseTable(tableName = "Feed")
public class Feed {

    /**
     * Assigned by the database on insert; it is 0 for a Feed the parser has just built.
     */
    @DatabaseField(generatedId = true)
    private int id;

    @DatabaseField
    private String url;

    @DatabaseField
    private String title;

    /**
     * The feed's own link (channel link or Atom alternate link), used as the entry page's base url.
     */
    @DatabaseField(columnName = "base_url")
    private String baseUrl;

    /**
     * The parser leaves it null, and this class offers a setter but no getter.
     */
    @DatabaseField(columnName = "last_updated", dataType = DataType.DATE_LONG)
    private Date lastUpdated;

    /**
     * Null until setEntries is called. transient also keeps the field out of Java serialization.
     */
    private transient List<Entity> entries;

    /**
     * ORMLite needs this no-argument constructor to build rows when querying.
     */
    public Feed() {
    }

    public int getId() {
        return id;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getBaseUrl() {
        return baseUrl;
    }

    public void setBaseUrl(String baseUrl) {
        this.baseUrl = baseUrl;
    }

    public void setLastUpdated(Date lastUpdated) {
        this.lastUpdated = lastUpdated;
    }

    public List<Entity> getEntries() {
        return entries;
    }

    public void setEntries(List<Entity> entries) {
        this.entries = entries;
    }

    /**
     * Returns the entry with this url among the current entries, or null.
     */
    public Entity findByUrl(String entryUrl) {
        // A null list or a null url gives null instead of an exception. When urls repeat, the
        // first match wins.
        if (entries != null && entryUrl != null) {
            for (Entity entry : entries) {
                if (entryUrl.equals(entry.getUrl())) {
                    return entry;
                }
            }
        }
        return null;
    }
}
