package com.cyvotia.app319867.cache.store;

import android.content.Context;

import com.cyvotia.app319867.SystemManager;
import com.cyvotia.app319867.cache.CacheItem;
import com.cyvotia.app319867.component.LoggerComponent;
import com.cyvotia.app319867.error.ErrorReporter;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * This implementation of FilePersistable works on an Android device and uses file paths.
 *
 */
public abstract class AndroidCachePersistable extends FilePersistable implements CacheItem {
    private File file;

    public final File getFile(Context context) {
        // The path is resolved once and kept, so later changes to the storage directory are not
        // picked up.
        if (file == null) {
            File dir = SystemManager.getInstance().getSdk().getCacheDirProvider().getCacheDir(context);
            dir = new File(dir.getAbsolutePath());
            file = new File(dir.getAbsolutePath() + System.getProperty("file.separator") + getFileName());
        }

        return file;
    }

    /**
     * Name of this item's file in the storage directory.  Should be unique per item so that
     * entries don't get overwritten.
     */
    public abstract String getFileName();

    /**
     * Size of this item's file in bytes, or 0 if it does not exist.
     */
    @Override
    public final long getSize(Context context) {
        File f = getFile(context);

        // A missing file reports 0 bytes.
        if (f != null && f.exists()) {
            return f.length();
        } else {
            return 0;
        }
    }

    /**
     * Deletes the file of this item from storage if the flag is set.
     */
    @Override
    public boolean onRemove(Context context, boolean deleteFile) {
        // Deletes only when deleteFile is true. Otherwise, or when there is no file, returns true.
        if (deleteFile) {
            File file = getFile(context);

            if (file != null && file.exists()) {
                LoggerComponent.getLogger().debug("Deleting file " + file.getAbsolutePath() + " in onRemove()");

                // Returns false if the delete fails.
                return file.delete();
            }
        }

        return true;
    }

    /**
     * {@inheritDoc} Calls the save method, reporting any exception and returning false.
     */
    @Override
    public boolean trySave(Context context) {
        boolean result = false;

        try {
            // Any exception from save is reported and becomes false, so callers never see it.
            result = save(context);
        } catch (Exception e) {
            ErrorReporter.report(e);
            result = false;
        }

        return result;
    }

    /**
     * {@inheritDoc} Calls the load method, reporting any exception and returning false.
     */
    @Override
    public final boolean tryLoad(Context context) {
        boolean result = false;

        try {
            // Any exception from load is reported and becomes false, so callers never see it.
            result = load(context);
        } catch (Exception e) {
            ErrorReporter.report(e);
            result = false;
        }

        return result;
    }

    @Override
    protected final OutputStream openOutput(final Context context) throws FileNotFoundException {
        return new FileOutputStream(getFile(context));
    }

    @Override
    protected final InputStream openInput(final Context context) throws FileNotFoundException {
        return new FileInputStream(getFile(context));
    }
}
