/*
 * Maps a join row that links one Feed to one Entity for ORMLite, with a database-generated id and
 * two foreign-key columns.
 */
package com.cyvotia.app319867.feed.components;

import com.j256.ormlite.field.DatabaseField;

public class FeedEntity {

    @DatabaseField(generatedId = true)
    private Integer id;

    @DatabaseField(columnName = "feed_id", foreign = true)
    private Feed feed;

    @DatabaseField(columnName = "entity_id", foreign = true)
    private Entity entity;

    /**
     * ORMLite needs this no-argument constructor to build instances from rows it reads.
     */
    public FeedEntity() {
    }

    public FeedEntity(Feed parent, Entity child) {
        this.feed = parent;
        this.entity = child;
    }

    public Feed getFeed() {
        return feed;
    }

    public void setFeed(Feed feed) {
        this.feed = feed;
    }

    public Entity getEntity() {
        return entity;
    }

    public void setEntity(Entity entity) {
        this.entity = entity;
    }

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }
}
