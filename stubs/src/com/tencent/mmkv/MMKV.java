// Stand-in for Tencent MMKV (working).
package com.tencent.mmkv;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

/**
 * A key-value store per id, kept on disk as a properties file <files dir>/mmkv/<id>, written through on every
 * change.
 */
public class MMKV {
    private static final Map<String, MMKV> INSTANCES = new HashMap<>();
    private static File rootDir;

    private final File file;
    private final Properties values = new Properties();

    private MMKV(File file) {
        this.file = file;
        if (file.exists()) {
            try (InputStream in = new FileInputStream(file)) {
                values.load(in);
            } catch (IOException e) {
                throw new IllegalStateException("cannot read " + file, e);
            }
        }
    }

    /** Sets the folder of the stores, <files dir>/mmkv, and returns its path. */
    public static synchronized String initialize(Context context) {
        rootDir = new File(context.getFilesDir(), "mmkv");
        rootDir.mkdirs();
        INSTANCES.clear();
        return rootDir.getAbsolutePath();
    }

    public static synchronized MMKV mmkvWithID(String mmapID) {
        if (rootDir == null) {
            throw new IllegalStateException("MMKV.initialize(context) was not called");
        }
        MMKV mmkv = INSTANCES.get(mmapID);
        if (mmkv == null) {
            mmkv = new MMKV(new File(rootDir, mmapID));
            INSTANCES.put(mmapID, mmkv);
        }
        return mmkv;
    }

    public boolean encode(String key, boolean value) {
        // Each value is kept as text with a type letter and a colon in front, so an int 5 is
        // stored as i:5. MMKV itself keeps a memory-mapped binary file, so the two formats cannot
        // be swapped for each other.
        return put(key, "b:" + value);
    }

    public boolean encode(String key, int value) {
        return put(key, "i:" + value);
    }

    public boolean encode(String key, long value) {
        return put(key, "l:" + value);
    }

    public boolean encode(String key, String value) {
        return value == null ? remove(key) : put(key, "s:" + value);
    }

    public boolean decodeBool(String key) {
        return decodeBool(key, false);
    }

    public boolean decodeBool(String key, boolean defaultValue) {
        String value = get(key, 'b');
        return value == null ? defaultValue : Boolean.parseBoolean(value);
    }

    public int decodeInt(String key) {
        return decodeInt(key, 0);
    }

    public int decodeInt(String key, int defaultValue) {
        String value = get(key, 'i');
        if (value == null) {
            value = get(key, 'l');
        }
        return value == null ? defaultValue : (int) Long.parseLong(value);
    }

    public long decodeLong(String key) {
        return decodeLong(key, 0L);
    }

    public long decodeLong(String key, long defaultValue) {
        String value = get(key, 'l');
        if (value == null) {
            value = get(key, 'i');
        }
        return value == null ? defaultValue : Long.parseLong(value);
    }

    public String decodeString(String key) {
        return decodeString(key, null);
    }

    public String decodeString(String key, String defaultValue) {
        String value = get(key, 's');
        return value == null ? defaultValue : value;
    }

    public boolean getBoolean(String key, boolean defaultValue) {
        return decodeBool(key, defaultValue);
    }

    public void removeValueForKey(String key) {
        remove(key);
    }

    public synchronized boolean remove(String key) {
        if (values.remove(key) != null) {
            save();
        }
        return true;
    }

    private synchronized String get(String key, char type) {
        String stored = values.getProperty(key);
        return stored != null && stored.charAt(0) == type ? stored.substring(2) : null;
    }

    private synchronized boolean put(String key, String typedValue) {
        values.setProperty(key, typedValue);
        save();
        return true;
    }

    /**
     * Rewrites the whole properties file on every change, on the calling thread, where MMKV itself
     * writes into a memory-mapped file.
     */
    private void save() {
        file.getParentFile().mkdirs();
        try (OutputStream out = new FileOutputStream(file)) {
            values.store(out, null);
        } catch (IOException e) {
            throw new IllegalStateException("cannot write " + file, e);
        }
    }
}
