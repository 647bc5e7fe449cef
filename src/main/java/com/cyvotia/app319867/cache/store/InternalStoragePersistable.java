package com.cyvotia.app319867.cache.store;

import android.content.Context;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * This implementation of FilePersistable works with the android internal storage disk so that you need
 * not provide an input or output stream to {@link #load load} or {@link #save save} it.
 *
 */
public abstract class InternalStoragePersistable extends FilePersistable {
    private String fileName;

    /**
     * Construct a new InternalStoragePersistable with a given filename that this instance
     * will use to save any internal state that it holds in a property map.
     *
     * @param fileName          the filename to use as the full path in the internal storage directory
     */
    public InternalStoragePersistable(final String fileName) {
        this.fileName = fileName;
    }

    /**
     * {@inheritDoc} Opens an OutputStream to the local storage directory.
     */
    @Override
    protected final OutputStream openOutput(final Context context) throws FileNotFoundException {
        // MODE_PRIVATE keeps the file private to this app, and each save replaces the previous
        // contents.
        return context.openFileOutput(fileName, Context.MODE_PRIVATE);
    }

    /**
     * {@inheritDoc} Opens an InputStream to the local storage directory.
     */
    @Override
    protected final InputStream openInput(final Context context) throws FileNotFoundException {
        // Throws FileNotFoundException when nothing has been saved yet, and FilePersistable.load
        // lets it propagate.
        return context.openFileInput(fileName);
    }

    /**
     * Deletes the instance's saved state from internal storage.
     *
     * @param context         the current Context
     */
    public final void deleteFile(final Context context) {
        // The same location openFileOutput writes to: the app's files directory plus fileName.
        File file = new File(context.getFilesDir().getAbsolutePath() + System.getProperty("file.separator") + fileName);
        if (file.exists()) {
            // The delete result is ignored, and a missing file is a no-op.
            file.delete();
        }
    }
}
