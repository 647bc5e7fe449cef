/*
 * CacheDirProvider that returns Context.getCacheDir, the app's private internal cache directory,
 * for any caller.
 */
package com.cyvotia.app319867.cache2;

import android.content.Context;

import java.io.File;

/**
 * Uses the application's internal cache directory, which is always available.
 */
public class BaseCacheProvider implements CacheDirProvider {

	@Override
	public File getCacheDir(Context context) {
		return context.getCacheDir();
	}
}
