package com.cyvotia.app319867.cache2;

import android.content.Context;

import java.io.File;

/**
 * Provides the directory used to cache files.
 */
public interface CacheDirProvider {

	/**
	 * Returns the directory used to cache files for the application.
	 * 
	 * @param context The context
	 * @return The cache directory
	 */
	File getCacheDir(Context context);
}
