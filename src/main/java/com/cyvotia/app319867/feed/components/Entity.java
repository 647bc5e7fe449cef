/*
 * Data holder for one feed entry. The parser fills it, and it is saved and read through ORMLite,
 * with each getter and setter pair mapped to one column. getIdentifier returns the url so entries
 * can be matched across fetches. status, dateCreated and dateModified have setters but no getters
 * here, so this class writes them but does not read them back.
 */
package com.cyvotia.app319867.feed.components;

import com.cyvotia.app319867.data.Identifiable;
import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.util.Date;

/**
 * ORMLite row for one feed entry, keyed by its url (the entry's guid or id, else its link).
 * Status 1 marks an entry that left its feed; such entries are no longer listed and are purged
 * later. Dates are stored as milliseconds so that ordering by pubdate is chronological.
 */
@DatabaseTable(tableName = "Entity")
public class Entity implements Identifiable {

    /**
     * The primary key, so two entries with the same url share one row. The parser sets it to the
     * link, or to the guid or id when there is no link.
     */
    @DatabaseField(id = true)
    private String url;

    /**
     * The link as read from the feed. It may be null while url holds the guid instead.
     */
    @DatabaseField
    private String link;

    @DatabaseField
    private String title;

    /**
     * Plain text shown in the list row.
     */
    @DatabaseField
    private String summary;

    /**
     * HTML shown on the entry page.
     */
    @DatabaseField
    private String content;

    @DatabaseField(columnName = "author_name")
    private String authorName;

    /**
     * Null when the feed gave no date or none of the parser's date forms matched.
     */
    @DatabaseField(dataType = DataType.DATE_LONG)
    private Date pubdate;

    /**
     * The first enclosure or media:content url whose type starts with audio/; null when there is
     * none.
     */
    @DatabaseField(columnName = "playable_audio_url")
    private String playableAudioUrl;

    /**
     * The first url whose type starts with video/; a media:content element with medium video and
     * no type counts too.
     */
    @DatabaseField(columnName = "playable_video_url")
    private String playableVideoUrl;

    /**
     * The first url whose type starts with image/.
     */
    @DatabaseField(columnName = "image_url")
    private String imageUrl;

    /**
     * Taken from the first media:thumbnail found anywhere under the item.
     */
    @DatabaseField(columnName = "thumbnail_url")
    private String thumbnailUrl;

    /**
     * Kept as text exactly as split from the GeoRSS point, with no numeric check. The longitude is
     * filled from the same split.
     */
    @DatabaseField(columnName = "geo_point_lat")
    private String geoPointLat;

    @DatabaseField(columnName = "geo_point_long")
    private String geoPointLong;

    /**
     * Stays 0 for entries from the parser, which never sets it.
     */
    @DatabaseField
    private int status;

    /**
     * Stored as milliseconds like pubdate. The parser does not set it.
     */
    @DatabaseField(columnName = "date_created", dataType = DataType.DATE_LONG)
    private Date dateCreated;

    @DatabaseField(columnName = "date_modified", dataType = DataType.DATE_LONG)
    private Date dateModified;

    /**
     * ORMLite needs this no-argument constructor to build rows when querying.
     */
    public Entity() {
    }

    /**
     * The url, which ListSynchronizer compares with the stored urls.
     */
    @Override
    public Object getIdentifier() {
        // Same value as getUrl. It is null when the parser found neither a link nor an id.
        return url;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSummary() {
        return summary;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getAuthorName() {
        return authorName;
    }

    public void setAuthorName(String authorName) {
        this.authorName = authorName;
    }

    public Date getPubdate() {
        return pubdate;
    }

    public void setPubdate(Date pubdate) {
        this.pubdate = pubdate;
    }

    public String getPlayableAudioUrl() {
        return playableAudioUrl;
    }

    public void setPlayableAudioUrl(String playableAudioUrl) {
        this.playableAudioUrl = playableAudioUrl;
    }

    public String getPlayableVideoUrl() {
        return playableVideoUrl;
    }

    public void setPlayableVideoUrl(String playableVideoUrl) {
        this.playableVideoUrl = playableVideoUrl;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getThumbnailUrl() {
        return thumbnailUrl;
    }

    public void setThumbnailUrl(String thumbnailUrl) {
        this.thumbnailUrl = thumbnailUrl;
    }

    public String getGeoPointLat() {
        return geoPointLat;
    }

    public void setGeoPointLat(String geoPointLat) {
        this.geoPointLat = geoPointLat;
    }

    public String getGeoPointLong() {
        return geoPointLong;
    }

    public void setGeoPointLong(String geoPointLong) {
        this.geoPointLong = geoPointLong;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setDateCreated(Date dateCreated) {
        this.dateCreated = dateCreated;
    }

    public void setDateModified(Date dateModified) {
        this.dateModified = dateModified;
    }
}
