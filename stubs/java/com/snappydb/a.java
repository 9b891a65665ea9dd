package com.snappydb;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * Stand-in for com.snappydb.a, an open key-value database: a(key, value) stores a value,
 * a(key) reads a String, a(key, Class) reads an object (HangoutNewww keeps a JSONObject),
 * b() walks the keys, a() closes. Everything lives in one file, "data", in the database's folder,
 * and is written through on each change; keys are kept in byte order, as LevelDB keeps them.
 * exists, findKeys, del and destroy are not called by the app but belong to a store doing real work.
 */
public class a {
    private static final Object LOCK = new Object();
    private static final byte STRING = 'S', JSON_OBJECT = 'J', JSON_ARRAY = 'A', SERIALIZED = 'O';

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

    private final File folder;
    private final File dataFile;
    private boolean open = true;

    a(File folder) {
        this.folder = folder;
        this.dataFile = new File(folder, "data");
    }

    /** put: stores a String, a JSONObject or JSONArray (as its text) or any Serializable. */
    public void a(String key, Object value) throws d {
        checkKey(key);
        if (value == null)
            throw new d("Cannot store a null value under " + key);
        byte type;
        byte[] bytes;
        if (value instanceof String) {
            type = STRING;
            bytes = ((String) value).getBytes(StandardCharsets.UTF_8);
        } else if (value instanceof JSONObject) {
            type = JSON_OBJECT;
            bytes = value.toString().getBytes(StandardCharsets.UTF_8);
        } else if (value instanceof JSONArray) {
            type = JSON_ARRAY;
            bytes = value.toString().getBytes(StandardCharsets.UTF_8);
        } else if (value instanceof Serializable) {
            type = SERIALIZED;
            bytes = serialize(value);
        } else {
            throw new d("Cannot store a " + value.getClass().getName() + " under " + key);
        }
        synchronized (LOCK) {
            TreeMap<String, byte[]> entries = load();
            entries.put(key, join(type, bytes));
            save(entries);
        }
    }

    /** get: the String stored under key. */
    public String a(String key) throws d {
        byte[] entry = entry(key);
        if (entry[0] == SERIALIZED) {
            Object value = deserialize(entry);
            if (value instanceof String)
                return (String) value;
            throw new d("The value under " + key + " is not a String");
        }
        return text(entry);
    }

    /** getObject: the value stored under key as the given type. */
    public <T> T a(String key, Class<T> type) throws d {
        byte[] entry = entry(key);
        Object value;
        try {
            if (entry[0] == SERIALIZED)
                value = deserialize(entry);
            else if (type == JSONObject.class)
                value = new JSONObject(text(entry));
            else if (type == JSONArray.class)
                value = new JSONArray(text(entry));
            else
                value = text(entry);
        } catch (JSONException e) {
            throw new d("The value under " + key + " is not a " + type.getSimpleName(), e);
        }
        if (!type.isInstance(value))
            throw new d("The value under " + key + " is not a " + type.getSimpleName());
        return type.cast(value);
    }

    /** allKeysIterator: every key, in sorted order. */
    public c b() throws d {
        checkOpen();
        synchronized (LOCK) {
            return new c(new ArrayList<>(load().keySet()));
        }
    }

    /** close: later calls on this instance fail; the data stays in the folder. */
    public void a() throws d {
        checkOpen();
        open = false;
    }

    private void checkOpen() throws d {
        if (!open)
            throw new d("The database is closed");
    }

    private void checkKey(String key) throws d {
        checkOpen();
        if (key == null || key.isEmpty())
            throw new d("Keys must not be empty");
    }

    private byte[] entry(String key) throws d {
        checkKey(key);
        byte[] entry;
        synchronized (LOCK) {
            entry = load().get(key);
        }
        if (entry == null)
            throw new d("Key not found: " + key);
        return entry;
    }

    private static byte[] join(byte type, byte[] bytes) {
        byte[] entry = new byte[bytes.length + 1];
        entry[0] = type;
        System.arraycopy(bytes, 0, entry, 1, bytes.length);
        return entry;
    }

    private static String text(byte[] entry) {
        return new String(entry, 1, entry.length - 1, StandardCharsets.UTF_8);
    }

    private static byte[] serialize(Object value) throws d {
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            ObjectOutputStream out = new ObjectOutputStream(bytes);
            out.writeObject(value);
            out.close();
            return bytes.toByteArray();
        } catch (IOException e) {
            throw new d("Could not store the value", e);
        }
    }

    private static Object deserialize(byte[] entry) throws d {
        try (ObjectInputStream in = new ObjectInputStream(
                new ByteArrayInputStream(entry, 1, entry.length - 1))) {
            return in.readObject();
        } catch (IOException | ClassNotFoundException e) {
            throw new d("Could not read the value", e);
        }
    }

    private TreeMap<String, byte[]> load() throws d {
        TreeMap<String, byte[]> entries = new TreeMap<>(KEY_ORDER);
        if (!dataFile.exists())
            return entries;
        try (DataInputStream in = new DataInputStream(new FileInputStream(dataFile))) {
            int count = in.readInt();
            for (int i = 0; i < count; i++) {
                byte[] key = new byte[in.readInt()];
                in.readFully(key);
                byte[] entry = new byte[in.readInt()];
                in.readFully(entry);
                entries.put(new String(key, StandardCharsets.UTF_8), entry);
            }
        } catch (IOException e) {
            throw new d("Could not read " + dataFile, e);
        }
        return entries;
    }

    private void save(TreeMap<String, byte[]> entries) throws d {
        if (!folder.isDirectory() && !folder.mkdirs())
            throw new d("Could not create " + folder);
        File temp = new File(folder, "data.tmp");
        try (DataOutputStream out = new DataOutputStream(new FileOutputStream(temp))) {
            out.writeInt(entries.size());
            for (Map.Entry<String, byte[]> e : entries.entrySet()) {
                byte[] key = e.getKey().getBytes(StandardCharsets.UTF_8);
                out.writeInt(key.length);
                out.write(key);
                out.writeInt(e.getValue().length);
                out.write(e.getValue());
            }
        } catch (IOException e) {
            throw new d("Could not write " + dataFile, e);
        }
        if (!temp.renameTo(dataFile))
            throw new d("Could not write " + dataFile);
    }
}
