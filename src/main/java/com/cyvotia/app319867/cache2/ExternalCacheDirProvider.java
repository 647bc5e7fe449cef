package com.cyvotia.app319867.cache2;

import android.content.Context;

import com.cyvotia.app319867.component.LoggerComponent;
import com.cyvotia.app319867.util.StorageUtils;

import java.io.File;

/**
 * Allows to setup the application cache directory to an external storage's API provided cache directory.
 * <p/>
 * Falls back to the parent implementation if that directory is not available.
 */
public final class ExternalCacheDirProvider extends AppCacheDirProvider {

	@Override
	public final File getCacheDir(Context context) {

		if(cacheDir == null) {

			if(StorageUtils.isExternalStorageMounted()) {

				// May return null, and that case falls back to the parent below.
				cacheDir = context.getExternalCacheDir();

				// A directory that already exists is used as is.
				if(cacheDir != null && !cacheDir.exists()) {

					if(!cacheDir.mkdirs()) {

						// cacheDir must be reset before calling the parent. The parent only
						// computes a directory while cacheDir is null, and would otherwise return
						// this uncreatable path.
						LoggerComponent.getLogger().warn("Failed to create cache path [" + cacheDir + "]");
						// use our manually specified implementation
						cacheDir = null;
						cacheDir = super.getCacheDir(context);
					}
				} else if(cacheDir == null) {
					// no external cache directory was provided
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
