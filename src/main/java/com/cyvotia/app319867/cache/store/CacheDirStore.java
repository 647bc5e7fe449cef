package com.cyvotia.app319867.cache.store;

import android.content.Context;

import com.cyvotia.app319867.SystemManager;

import java.io.File;

/**
 * A PersistentMapStore that keeps its file in the storage directory of the SystemManager.
 *
 */
public final class CacheDirStore extends PersistentMapStore {
    public CacheDirStore(final String fileName) {
        super(fileName);
    }

    @Override
    public final File getDirectory(final Context context) {
        // PersistentMapStore appends the file name to this directory.
        return SystemManager.getInstance().getSdk().getCacheDirProvider().getCacheDir(context);
    }
}
