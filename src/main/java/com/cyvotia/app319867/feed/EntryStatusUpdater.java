/*
 * Sets status 1 and a fresh modified date on each entity whose id matches a given url, and returns
 * how many updates changed exactly one row.
 */
package com.cyvotia.app319867.feed;

import com.cyvotia.app319867.feed.components.Entity;

import java.sql.SQLException;
import java.util.Collection;
import java.util.Date;
import java.util.Iterator;
import java.util.concurrent.Callable;

final class EntryStatusUpdater implements Callable {
	private FeedEntityStore owner;
	private Collection urls;
	EntryStatusUpdater(FeedEntityStore owner, Collection urls) {
		this.owner = owner;
		this.urls = urls;
	}
	@Override
	public final Object call() throws SQLException {
		int count = 0;
		for (Iterator it = this.urls.iterator(); it.hasNext();) {
			String url = (String)it.next();
			Entity entity = (Entity)this.owner.entityDao.queryForId(url);
			boolean updated = false;
			if (entity != null) {
				// FeedManager.queryEntries leaves out status 1, so marked entities drop out of
				// feed lists.
				entity.setStatus(1);
				entity.setDateModified(new Date());
				if (this.owner.entityDao.update(entity) == 1) {
					updated = true;
				}
			}
			if (updated) {
				count++;
			}
		}
		return Integer.valueOf(count);
	}

}
