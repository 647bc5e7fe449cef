/*
 * For each url, deletes the FeedEntity rows whose entity_id equals it, then the Entity rows whose
 * url equals it, using the owner EntityStatusStore's DAOs.
 */
package com.cyvotia.app319867.feed;

import com.j256.ormlite.stmt.PreparedDelete;

import java.sql.SQLException;
import java.util.Iterator;
import java.util.Set;
import java.util.concurrent.Callable;

import com.cyvotia.app319867.component.LoggerComponent;

final class FeedEntryPurger implements Callable {
	private EntityStatusStore owner;
	private Set urls;
	
	FeedEntryPurger(EntityStatusStore owner, Set urls) {
		this.owner = owner;
		this.urls = urls;
	}
	
	public final Object call() throws SQLException {
		int count = 0;
		for (Iterator it = this.urls.iterator(); it.hasNext();) {
			// Elements must be Strings.
			String url = (String)it.next();
			LoggerComponent.getLogger().info("FeedEntryPurger purging entry " + url);
			this.owner.feedEntityDao.delete((PreparedDelete) this.owner.feedEntityDao.deleteBuilder().where().eq("entity_id",url).prepare());
			// Only deleted Entity rows add to the count; removed link rows are not counted.
			count += this.owner.entityDao.delete((PreparedDelete) this.owner.entityDao.deleteBuilder().where().eq("url",url).prepare());
		}
		return Integer.valueOf(count);
	}

}
