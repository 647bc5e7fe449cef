/*
 * Inserts each given entity, stamped with the current date, plus a FeedEntity row linking it to
 * the owner store's feed, and returns how many entities got both rows created.
 */
package com.cyvotia.app319867.feed;

import com.cyvotia.app319867.feed.components.Entity;
import com.cyvotia.app319867.feed.components.FeedEntity;

import java.sql.SQLException;
import java.util.Collection;
import java.util.Date;
import java.util.Iterator;
import java.util.concurrent.Callable;

final class EntryInserter implements Callable {
	private FeedEntityStore owner;
	private Collection entities;
	EntryInserter(FeedEntityStore owner, Collection entities) {
		this.owner = owner;
		this.entities = entities;
	}
	@Override
	public final Object call() throws SQLException {
		int count = 0;
		for (Iterator it = this.entities.iterator(); it.hasNext();) {
			// Elements must be Entity objects.
			Entity entity = (Entity)it.next();
			entity.setDateCreated(new Date());
			boolean entityCreated = false;
			if (this.owner.entityDao.create(entity) == 1) {
				entityCreated = true;
			}
			FeedEntity feedEntity = new FeedEntity();
			feedEntity.setFeed(this.owner.feed);
			feedEntity.setEntity(entity);
			boolean linkCreated = false;
			if (this.owner.feedEntityDao.create(feedEntity) == 1) {
				linkCreated = true;
			}
			// Both inserts always run; an entity counts only when each create reports exactly one
			// row.
			if (entityCreated & linkCreated) {
				count++;
			}
		}
		return Integer.valueOf(count);
	}

}
