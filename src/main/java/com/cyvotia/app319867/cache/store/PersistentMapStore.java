package com.cyvotia.app319867.cache.store;

import android.content.Context;

import com.cyvotia.app319867.cache.BaseCache;
import com.cyvotia.app319867.cache.CacheItem;
import com.cyvotia.app319867.component.LoggerComponent;
import com.cyvotia.app319867.util.Base64Codec;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

/**
 * Stores the items of a cache in a file on disk, one line per item: the encoded class name,
 * then the item's state as encoded key:value pairs.  Loading rebuilds each item from its class
 * name and state and puts it back into the cache.
 *
 */
public abstract class PersistentMapStore {
    // the separator that will be put between records in the flat file
    private final String recordSeparator = "|";

    // used to delimit keys from values
    private final String pairSeparator = ":";

    // used to separate fields from one another in the record
    private final String fieldSeparator = ",";

    // whether or not the data is compressed to disk - turn off to debug save / load methods
    private boolean compressed = true;

    private String fileName;

    public PersistentMapStore(final String fileName) {
        this.fileName = fileName;
    }

    public abstract File getDirectory(Context context) ;

    /**
     * Loads the entire cache into memory from disk.  Do not do this in any case on the
     * UI thread or your users will be unhappy.
     *
     * @param context         a current Context
     * @throws IOException        if disk is not created
     * @throws ClassNotFoundException if this task cannot construct items from the stored data
     * @throws IllegalAccessException if this task cannot construct items from the stored data
     * @throws InstantiationException if this task cannot construct items from the stored data
     */
    public final void load(final Context context, final BaseCache cache) throws IOException, ClassNotFoundException, IllegalAccessException, InstantiationException {
        // Cleared first, so the cache is left empty if the file is missing or reading fails.
        cache.clear();

        // fileName is appended to the directory.
        String target = getDirectory(context).getAbsolutePath() + System.getProperty("file.separator") + fileName;

        File file = new File(target);

        // if the file exists
        if (file.exists() && file.length() > 0) {
            InputStream is = null;

            boolean exception = false;

            try {
                is = new FileInputStream(file);

                // Must match the compressed flag used by save, or GZIPInputStream rejects the
                // data.
                if (compressed) {
                    is = new GZIPInputStream(is);
                }

                InputStreamReader isr = new InputStreamReader(is);
                BufferedReader br = new BufferedReader(isr);

                // Reading stops at end of file or at the first blank line, and any records after a
                // blank line are ignored.
                String line = br.readLine();
                // The separators are escaped because String.split takes a regex, where a bare '|'
                // matches the empty string and would split between every character.
                String[] fields;
                String[] items;
                // The stored class needs a public no-argument constructor and must implement both
                // MapStateHolder and CacheItem. Otherwise the load throws and the file is deleted.
                MapStateHolder next;

                // Each line reads C|K1:V1,K2:V2, with every part passed through Base64Codec. One
                // map is reused and cleared for each record.
                Map map = new HashMap();

                // While there is data to read
                while (line != null && line.trim().length() > 0) {
                    // clear the map out, reusing already allocated space
                    map.clear();

                    // split the record into a set of items
                    fields = line.split("\\" + recordSeparator);

                    // construct an item from the class name in the first record
                    next = (MapStateHolder) Class.forName(new String(Base64Codec.decode(fields[0]))).newInstance();

                    // break the items into key value pairs, then into a map
                    // An item saved with an empty state has no second field.
                    items = fields.length > 1 ? fields[1].split("\\" + fieldSeparator) : new String[0];

                    if (items.length > 0) {
                        String[] keyVal;
                        for (int i = 0; i < items.length; i++) {
                            keyVal = items[i].split("\\" + pairSeparator);
                            // A key with nothing after its ':' was saved with a null value.
                            map.put(new String(Base64Codec.decode(keyVal[0])), keyVal.length > 1 ? new String(Base64Codec.decode(keyVal[1])) : null);
                        }

                        next.setState(map);
                    }

                    // now set the item back into the cache
                    cache.put(((CacheItem) next).getKey(), (CacheItem) next);
                    // Items are put into the cache under their own getKey(), not under any key
                    // from the file.
                    line = br.readLine();
                }

            } catch (Exception e) {
                exception = true;
                // Rethrows the original exception. The finally block then deletes the file, so the
                // next load starts empty.
                throw e;
            } finally {
                if (is != null) {
                    is.close();
                }

                if (exception) {
                    LoggerComponent.getLogger().error("Possible cache file corruption, purging cache");

                    file.delete();
                }
            }
        }
    }

    /**
     * Save the contents of this cache to disk.  You should start your own thread if you
     * do not want this call to block and wait for the disk.
     */
    public final synchronized void save(final Context context, final BaseCache cache) throws IOException {
        // synchronized on this store, so two saves through the same instance never interleave
        // writes to one file.
        Set keys = cache.keys();
        File storeFile = null;
        File tempFile = null;
        OutputStream os = null;

        String basePath = getDirectory(context).getAbsolutePath() + System.getProperty("file.separator") + fileName;
        // The previous file is kept under basePath + "_tmp" while writing, for example "cache"
        // becomes "cache_tmp".
        String tempFilePath = basePath + "_tmp";

        try {
            storeFile = new File(basePath);

            if (storeFile.exists()) {
                tempFile = new File(tempFilePath);

                if (tempFile.exists()) {
                    if (!tempFile.delete()) {
                        throw new IOException("Could not delete temp file [" + tempFilePath + "]");
                    }
                }

                if (!storeFile.renameTo(tempFile)) {
                    throw new IOException("Could not rename store file [" + basePath + "] to temp file [" + tempFilePath + "]");
                }
            }

            // Opening the store file truncates it before any record is written.
            os = new FileOutputStream(storeFile);

            if (compressed) {
                // Must match the flag used by load.
                os = new GZIPOutputStream(os);
            }

            Map map;

            StringBuilder builder = new StringBuilder();
            MapStateHolder mapStateHolder;
            Set stateKeys;
            int count;
            String val;

            for (Object key : keys) {
                // make sure we're actually looking at a MapStateHolder
                mapStateHolder = (MapStateHolder) cache.get((Comparable) key);

                // write each item as its class name followed by its encoded key:value pairs
                if (mapStateHolder != null && mapStateHolder instanceof MapStateHolder) {
                    map = mapStateHolder.getState();
                    stateKeys = map.keySet();

                    // add the class's name as the first field
                    builder.append(Base64Codec.encode(mapStateHolder.getClass().getName().getBytes()));
                    builder.append(recordSeparator);

                    count = 0;
                    for (Object aKey : stateKeys) {
                        String k = (String) aKey;

                        // Commas go between pairs only, never before the first one.
                        if (count > 0) {
                            builder.append(fieldSeparator);
                        }

                        val = (String) map.get(k);

                        builder.append(Base64Codec.encode(k.getBytes()));
                        builder.append(pairSeparator);

                        // A null value is written as the key and ':' with nothing after it.
                        if (val != null) {
                            builder.append(Base64Codec.encode(val.getBytes()));
                        }

                        count++;
                    }

                    os.write(builder.toString().getBytes());
                    // BufferedReader.readLine accepts \n, \r\n or \r, so load can read the
                    // separator of any platform.
                    os.write(System.getProperty("line.separator").getBytes());
                }

                // Reset for every key, including keys whose item is null, so no text carries into
                // the next record.
                builder.delete(0, builder.length());
            }

            os.flush();
        } catch (IOException e) {
            // If the temp copy exists and the store file is gone or was reopened for writing, the
            // copy is moved back over it before the exception is rethrown.
            if (tempFile != null && storeFile != null) {
                if (tempFile.exists() && (os != null || !storeFile.exists())) {
                    // restore file before failed save
                    tempFile.renameTo(storeFile);
                }
            }
            throw e;
        } finally {
            if (os != null) {
                os.close();
            }

            // remove the temporary copy
            if (tempFile != null && tempFile.exists()) {
                // The temp copy is removed whether the save succeeded or failed.
                tempFile.delete();
            }
        }
    }
}
