package com.cyvotia.app319867.cache2;

import android.content.Context;
import android.os.Environment;

import com.cyvotia.app319867.component.LoggerComponent;
import com.cyvotia.app319867.util.StorageUtils;

import java.io.File;

/**
 * A cache directory is used to store files that are most likely to be accessed again in
 * the recent future.
 * <p/>
 * This implementation uses the application's directory on the external storage and falls back
 * to the parent implementation if that is not available.
 */
public class AppCacheDirProvider extends BaseCacheProvider {
	
// --------------------------------------------------------------------------------------------------------------------------------------------------------
// ATTRIBUTES
// --------------------------------------------------------------------------------------------------------------------------------------------------------
	
	/** The cache directory in use. */
	protected File cacheDir = null;
	
// --------------------------------------------------------------------------------------------------------------------------------------------------------
// OVERRIDDEN METHODS
// --------------------------------------------------------------------------------------------------------------------------------------------------------

	@Override
	public File getCacheDir(Context context) {
		// The directory is resolved on the first call and cached. Later calls return it even if
		// the storage state or the context changes.
		if(cacheDir == null) {
			
			if(StorageUtils.isExternalStorageMounted()) {

				// For package a.b this gives <external root>/Android/data/a.b/cache/. exists() is
				// checked first because mkdirs returns false for a directory that is already
				// present.
				cacheDir = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/Android/data/" + context.getPackageName() + "/cache/");

				// create if necessary
				if(!cacheDir.exists() && !cacheDir.mkdirs()) {
					LoggerComponent.getLogger().warn("Failed to create cache path [" + cacheDir + "]");
					// On failure the parent's directory is used and cached in place of the path
					// that could not be created.
					cacheDir = super.getCacheDir(context);
				}
			} else {

				// the external storage is not available, so fall back to the parent implementation
				cacheDir = super.getCacheDir(context);
			}
		}

		return cacheDir;
	}
}
