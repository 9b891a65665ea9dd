package com.snappydb;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Map;
import java.util.TreeMap;

/**
 * Stand-in for com.snappydb.DB, an open key-value database: put(key, value) stores a value
 * (HangoutNewww keeps a JSONObject, as its text), get(key) reads a String, getObject(key,
 * JSONObject.class) reads the JSONObject back, allKeysIterator() walks the keys, close() closes.
 * Everything lives in one file, "data", in the database's folder, and is written through on each
 * change; keys are kept in byte order, as LevelDB keeps them.
 */
public class DB {
    /** Byte order of the keys' UTF-8 form, the order LevelDB returns them in. */
    private static final Comparator<String> KEY_ORDER = new Comparator<String>() {
        @Override
        public int compare(String x, String y) {
            byte[] p = x.getBytes(StandardCharsets.UTF_8), q = y.getBytes(StandardCharsets.UTF_8);
            for (int i = 0; i < Math.min(p.length, q.length); i++) {
                int diff = (p[i] & 0xff) - (q[i] & 0xff);
                if (diff != 0)
                    return diff;
            }
            return p.length - q.length;
        }
    };

    private final File dataFile;

    DB(File folder) {
        this.dataFile = new File(folder, "data");
    }

    /** Stores the value's text. */
    public void put(String key, Object value) throws SnappydbException {
        TreeMap<String, String> entries = load();
        entries.put(key, value.toString());
        save(entries);
    }

    /** The String stored under key. */
    public String get(String key) throws SnappydbException {
        String value = load().get(key);
        if (value == null)
            throw new SnappydbException("Key not found: " + key);
        return value;
    }

    /** The JSONObject stored under key. */
    public <T> T getObject(String key, Class<T> type) throws SnappydbException {
        try {
            return type.cast(new JSONObject(get(key)));
        } catch (JSONException e) {
            throw new SnappydbException("The value under " + key + " is not a " + type.getSimpleName(), e);
        }
    }

    /** Every key, in sorted order. */
    public KeyIterator allKeysIterator() throws SnappydbException {
        return new KeyIterator(new ArrayList<>(load().keySet()));
    }

    /** Closes the database: the data stays in the folder. */
    public void close() {
    }

    private TreeMap<String, String> load() throws SnappydbException {
        TreeMap<String, String> entries = new TreeMap<>(KEY_ORDER);
        if (!dataFile.exists())
            return entries;
        try (DataInputStream in = new DataInputStream(new FileInputStream(dataFile))) {
            int count = in.readInt();
            for (int i = 0; i < count; i++) {
                entries.put(read(in), read(in));
            }
        } catch (IOException e) {
            throw new SnappydbException("Could not read " + dataFile, e);
        }
        return entries;
    }

    private void save(TreeMap<String, String> entries) throws SnappydbException {
        try (DataOutputStream out = new DataOutputStream(new FileOutputStream(dataFile))) {
            out.writeInt(entries.size());
            for (Map.Entry<String, String> e : entries.entrySet()) {
                write(out, e.getKey());
                write(out, e.getValue());
            }
        } catch (IOException e) {
            throw new SnappydbException("Could not write " + dataFile, e);
        }
    }

    private static String read(DataInputStream in) throws IOException {
        byte[] bytes = new byte[in.readInt()];
        in.readFully(bytes);
        return new String(bytes, StandardCharsets.UTF_8);
    }

    private static void write(DataOutputStream out, String text) throws IOException {
        byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
        out.writeInt(bytes.length);
        out.write(bytes);
    }
}
