// Stand-in for Google Play services' Wearable DataMap, written for this project: a key/value map whose toByteArray()/fromByteArray() round-trip (nested maps, map lists and Assets included).
package com.google.android.gms.wearable;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Holds only strings, ints, longs, booleans, Assets, DataMaps and DataMap lists. Play services'
 * DataMap also stores doubles, floats, byte arrays, string arrays and more, and it has
 * containsKey, keySet and remove, which this stub lacks.
 */
public class DataMap {
    // Value tags of the byte form.
    private static final int NULL = 0;
    private static final int STRING = 1;
    private static final int INT = 2;
    private static final int LONG = 3;
    private static final int BOOLEAN = 4;
    private static final int ASSET = 5;
    private static final int DATA_MAP = 6;
    private static final int DATA_MAP_LIST = 7;

    private final Map<String, Object> values = new LinkedHashMap<>();

    public DataMap() {
    }

    public void putString(String key, String value) {
        values.put(key, value);
    }

    public void putInt(String key, int value) {
        values.put(key, value);
    }

    public void putLong(String key, long value) {
        values.put(key, value);
    }

    public void putBoolean(String key, boolean value) {
        values.put(key, value);
    }

    public void putAsset(String key, Asset value) {
        values.put(key, value);
    }

    public void putDataMap(String key, DataMap value) {
        values.put(key, value);
    }

    public void putDataMapArrayList(String key, ArrayList<DataMap> value) {
        values.put(key, value);
    }

    public String getString(String key) {
        return get(key, String.class, null);
    }

    public int getInt(String key) {
        return get(key, Integer.class, 0);
    }

    public long getLong(String key) {
        return get(key, Long.class, 0L);
    }

    public boolean getBoolean(String key) {
        return get(key, Boolean.class, false);
    }

    public Asset getAsset(String key) {
        return get(key, Asset.class, null);
    }

    public DataMap getDataMap(String key) {
        return get(key, DataMap.class, null);
    }

    @SuppressWarnings("unchecked")
    public ArrayList<DataMap> getDataMapArrayList(String key) {
        return get(key, ArrayList.class, null);
    }

    /** The stored value, or the default when the key is absent or holds another type (as Play services does). */
    private <T> T get(String key, Class<T> type, T defaultValue) {
        Object value = values.get(key);
        return type.isInstance(value) ? type.cast(value) : defaultValue;
    }

    public byte[] toByteArray() {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try {
            write(new DataOutputStream(bytes));
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return bytes.toByteArray();
    }

    public static DataMap fromByteArray(byte[] bytes) {
        try {
            return read(new DataInputStream(new ByteArrayInputStream(bytes)));
        } catch (IOException | RuntimeException e) {
            throw new IllegalArgumentException("Unable to convert data", e);
        }
    }

    /**
     * The byte form is this stub's own layout: a count, UTF-8 strings and one tag byte per value.
     * Play services writes a different encoding, so the two byte forms are not interchangeable.
     */
    private void write(DataOutputStream out) throws IOException {
        out.writeInt(values.size());
        for (Map.Entry<String, Object> entry : values.entrySet()) {
            writeString(out, entry.getKey());
            Object value = entry.getValue();
            if (value == null) {
                out.writeByte(NULL);
            } else if (value instanceof String) {
                out.writeByte(STRING);
                writeString(out, (String) value);
            } else if (value instanceof Integer) {
                out.writeByte(INT);
                out.writeInt((Integer) value);
            } else if (value instanceof Long) {
                out.writeByte(LONG);
                out.writeLong((Long) value);
            } else if (value instanceof Boolean) {
                out.writeByte(BOOLEAN);
                out.writeBoolean((Boolean) value);
            } else if (value instanceof Asset) {
                byte[] data = ((Asset) value).bytes();
                out.writeByte(ASSET);
                out.writeInt(data.length);
                out.write(data);
            } else if (value instanceof DataMap) {
                out.writeByte(DATA_MAP);
                ((DataMap) value).write(out);
            } else {
                ArrayList<?> list = (ArrayList<?>) value;
                out.writeByte(DATA_MAP_LIST);
                out.writeInt(list.size());
                for (Object map : list) {
                    ((DataMap) map).write(out);
                }
            }
        }
    }

    private static DataMap read(DataInputStream in) throws IOException {
        DataMap map = new DataMap();
        int size = in.readInt();
        for (int i = 0; i < size; i++) {
            String key = readString(in);
            int tag = in.readByte();
            Object value;
            switch (tag) {
                case NULL:
                    value = null;
                    break;
                case STRING:
                    value = readString(in);
                    break;
                case INT:
                    value = in.readInt();
                    break;
                case LONG:
                    value = in.readLong();
                    break;
                case BOOLEAN:
                    value = in.readBoolean();
                    break;
                case ASSET:
                    byte[] data = new byte[in.readInt()];
                    in.readFully(data);
                    value = Asset.createFromBytes(data);
                    break;
                case DATA_MAP:
                    value = read(in);
                    break;
                case DATA_MAP_LIST:
                    int count = in.readInt();
                    ArrayList<DataMap> list = new ArrayList<>(count);
                    for (int j = 0; j < count; j++) {
                        list.add(read(in));
                    }
                    value = list;
                    break;
                default:
                    throw new IOException("Unknown value tag " + tag);
            }
            map.values.put(key, value);
        }
        return map;
    }

    private static void writeString(DataOutputStream out, String value) throws IOException {
        byte[] utf8 = value.getBytes(StandardCharsets.UTF_8);
        out.writeInt(utf8.length);
        out.write(utf8);
    }

    private static String readString(DataInputStream in) throws IOException {
        byte[] utf8 = new byte[in.readInt()];
        in.readFully(utf8);
        return new String(utf8, StandardCharsets.UTF_8);
    }

    @Override
    public String toString() {
        return values.toString();
    }
}
