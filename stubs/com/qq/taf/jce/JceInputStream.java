// Stand-in for the JCE library's JceInputStream (not served): reads the fields that the JceOutputStream
// stand-in writes. Fields come in ascending tag order; a read skips the fields before its tag, and a
// field that is absent gives the default (an int keeps the value passed in, anything else is null)
// unless it is required, which fails with JceDecodeException.
package com.qq.taf.jce;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;

public class JceInputStream {

    /** The bytes can't be read as the fields asked for. */
    public static class JceDecodeException extends RuntimeException {
        public JceDecodeException(String message) {
            super(message);
        }
    }

    private final byte[] data;
    private int pos;

    public JceInputStream(byte[] data) {
        this.data = data;
    }

    private int readIntAt(int at) {
        if (at + 4 > data.length) {
            throw new JceDecodeException("truncated at " + at);
        }
        return ((data[at] & 0xff) << 24) | ((data[at + 1] & 0xff) << 16) | ((data[at + 2] & 0xff) << 8)
                | (data[at + 3] & 0xff);
    }

    /** Size of the field that starts at pos, header included. */
    private int fieldSize(int at) {
        int kind = data[at + 1] & 0xff;
        if (kind == JceOutputStream.INT) {
            return 6;
        }
        return 6 + readIntAt(at + 2);
    }

    /**
     * Moves to the field with the tag and checks its kind; false when it is absent. The position is then
     * at the field's value.
     */
    private boolean skipToTag(int tag, int kind, boolean required) {
        while (pos + 2 <= data.length) {
            int fieldTag = data[pos] & 0xff;
            if (fieldTag == tag) {
                int fieldKind = data[pos + 1] & 0xff;
                if (fieldKind != kind) {
                    throw new JceDecodeException("tag " + tag + " holds kind " + fieldKind + ", not " + kind);
                }
                pos += 2;
                return true;
            }
            if (fieldTag > tag) {
                break;
            }
            pos += fieldSize(pos);
        }
        if (required) {
            throw new JceDecodeException("required tag " + tag + " is missing");
        }
        return false;
    }

    /** Reads a length-prefixed value at pos and moves past it. */
    private byte[] readBlock() {
        int length = readIntAt(pos);
        if (length < 0 || pos + 4 + length > data.length) {
            throw new JceDecodeException("bad length " + length + " at " + pos);
        }
        byte[] block = new byte[length];
        System.arraycopy(data, pos + 4, block, 0, length);
        pos += 4 + length;
        return block;
    }

    public int read(int defaultValue, int tag, boolean required) {
        if (!skipToTag(tag, JceOutputStream.INT, required)) {
            return defaultValue;
        }
        int value = readIntAt(pos);
        pos += 4;
        return value;
    }

    public String readString(int tag, boolean required) {
        if (!skipToTag(tag, JceOutputStream.STRING, required)) {
            return null;
        }
        return new String(readBlock(), StandardCharsets.UTF_8);
    }

    /** Reads a byte array; the argument only tells the kind. */
    public byte[] read(byte[] prototype, int tag, boolean required) {
        if (!skipToTag(tag, JceOutputStream.BYTES, required)) {
            return null;
        }
        return readBlock();
    }

    /** Reads a struct into a new instance of the prototype's class. */
    public JceStruct read(JceStruct prototype, int tag, boolean required) {
        if (!skipToTag(tag, JceOutputStream.STRUCT, required)) {
            return null;
        }
        JceStruct struct = newInstance(prototype);
        struct.readFrom(new JceInputStream(readBlock()));
        return struct;
    }

    /** Reads a list whose elements are of the kind of the prototype list's first element. */
    public <T> ArrayList<T> read(ArrayList<T> prototype, int tag, boolean required) {
        if (!skipToTag(tag, JceOutputStream.LIST, required)) {
            return null;
        }
        if (prototype.isEmpty()) {
            throw new JceDecodeException("the prototype list of tag " + tag + " has no element");
        }
        JceInputStream elements = new JceInputStream(readBlock());
        int count = elements.readIntAt(0);
        elements.pos = 4;
        ArrayList<T> list = new ArrayList<T>(count);
        for (int i = 0; i < count; i++) {
            list.add(elements.readElement(prototype.get(0)));
        }
        return list;
    }

    /** Reads the next element: each one is a field of its own with tag 0, found from the position on. */
    @SuppressWarnings("unchecked")
    private <T> T readElement(T prototype) {
        Object value;
        if (prototype instanceof Integer) {
            value = read(0, 0, true);
        } else if (prototype instanceof String) {
            value = readString(0, true);
        } else if (prototype instanceof byte[]) {
            value = read((byte[]) prototype, 0, true);
        } else if (prototype instanceof JceStruct) {
            value = read((JceStruct) prototype, 0, true);
        } else if (prototype instanceof ArrayList) {
            value = read((ArrayList<Object>) prototype, 0, true);
        } else {
            throw new JceDecodeException("cannot read a list element like " + prototype);
        }
        return (T) value;
    }

    private static JceStruct newInstance(JceStruct prototype) {
        try {
            return prototype.getClass().getDeclaredConstructor().newInstance();
        } catch (ReflectiveOperationException e) {
            throw new JceDecodeException("cannot make a " + prototype.getClass().getName() + ": " + e);
        }
    }
}
