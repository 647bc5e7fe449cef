/*
 * Background task that trims stored entities to a configured maximum through
 * EntityStatusStore.purgeEntities.
 */
package com.cyvotia.app319867.feed;

import android.content.Context;
import android.os.AsyncTask;

import com.cyvotia.app319867.SystemManager;
import com.cyvotia.app319867.error.ErrorReporter;

import java.sql.SQLException;

public final class EntryTrimTask extends AsyncTask {

	@Override
	protected final Object doInBackground(Object[] params) {
		// The first execute argument must be a Context.
		return purgeOld((Context)params[0]);
	}
	
	private static Void purgeOld(Context...contexts) {
		try {
			EntityStatusStore store = new EntityStatusStore(contexts[0]);
			// Limit comes from property max.entries, defaulting to 100.
			int maxEntries = SystemManager.getInstance().getSettings().getSettings().getInt("max.entries", 100);
			store.purgeEntities(maxEntries);
		} catch (SQLException ex) {
			ErrorReporter.report(ex);
		}
		return null;
	}

}
