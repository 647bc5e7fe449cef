package com.cyvotia.app319867.cache.store;

import android.content.Context;

import com.cyvotia.app319867.util.Base64Codec;
import com.cyvotia.app319867.util.StreamUtils;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/**
 * This implementation of AbstractPersistable works with streams.
 */
public abstract class FilePersistable extends AbstractPersistable {
    /**
     * Loads the file off disk.
     *
     * DON'T CALL THIS FROM THE UI THREAD.
     *
     * @param context           a current context
     * @return true if successful
     * @throws IOException        if the destination cannot be accessed for reading
     */
    public boolean load(final Context context) throws IOException {
        InputStream is = null;

        try {
            is = openInput(context);

            // A null stream counts as a failed load and leaves the state unchanged.
            if (is == null) {
                return false;
            }

            Map map = new HashMap();

            // read the entire input stream all at once
            String[] lines = StreamUtils.readLines(is, "UTF-8");

            String[] fields;
            // Each line is split at ':'. A line without ':' throws ArrayIndexOutOfBoundsException,
            // and any fields after the second are ignored.
            for (String line : lines) {
                fields = line.split(":");
                map.put(Base64Codec.decodeString(fields[0]), Base64Codec.decodeString(fields[1]));
            }

            // initialize self
            setState(map);
        } finally {
            // Closed even when decoding or setState throws, and the exception still propagates.
            if (is != null) {
                is.close();
            }
        }

        return true;
    }

    /**
     * Save the state of this item to its output stream, one encoded key:value pair per line.
     *
     * DON'T CALL THIS FROM THE UI THREAD.
     *
     * @param context         a current Context
     *
     * @return false
     */
    public boolean save(final Context context) throws IOException {
        OutputStream os = null;

        try {
            os = openOutput(context);
            Map map = getState();

            Set keys = map.keySet();
            String value;
            for (Object rawKey : keys) {
                String key = (String) rawKey;
                value = (String) map.get(key);

                // Null values are not written, so after a load the key is absent instead of null.
                if (value != null) {
                    os.write(Base64Codec.encodeBytes(key.getBytes()));
                    os.write(":".getBytes());
                    os.write(Base64Codec.encodeBytes(value.getBytes()));
                    os.write("\n".getBytes());
                }
            }

            os.flush();
        } finally {
            if (os != null) {
                os.close();
            }
        }

        return false;
    }

    protected abstract OutputStream openOutput(final Context context) throws FileNotFoundException;

    protected abstract InputStream openInput(final Context context) throws FileNotFoundException;
}
