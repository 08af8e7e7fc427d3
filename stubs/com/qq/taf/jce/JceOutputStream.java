// Stand-in for the JCE library's JceOutputStream (not served). Its own tag-length encoding, read back by
// the JceInputStream stand-in: each field is its tag (one byte) and kind (one byte), then an int as four
// big-endian bytes, or any other kind as a four-byte length and that many bytes: a string in UTF-8, a
// byte array as it is, a struct as its own fields, a list as its element count and then each element as
// a field with tag 0. A struct writes its fields in ascending tag order.
package com.qq.taf.jce;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.Collection;

public class JceOutputStream {

    static final int INT = 0;
    static final int STRING = 1;
    static final int BYTES = 2;
    static final int STRUCT = 3;
    static final int LIST = 4;

    private final ByteArrayOutputStream out = new ByteArrayOutputStream();

    public byte[] toByteArray() {
        return out.toByteArray();
    }

    private void header(int tag, int kind) {
        if (tag < 0 || tag > 255) {
            throw new IllegalArgumentException("tag out of range: " + tag);
        }
        out.write(tag);
        out.write(kind);
    }

    private void writeInt(int value) {
        out.write(value >>> 24);
        out.write(value >>> 16);
        out.write(value >>> 8);
        out.write(value);
    }

    private void writeBlock(int tag, int kind, byte[] payload) {
        header(tag, kind);
        writeInt(payload.length);
        out.write(payload, 0, payload.length);
    }

    public void write(int value, int tag) {
        header(tag, INT);
        writeInt(value);
    }

    public void write(String value, int tag) {
        writeBlock(tag, STRING, value.getBytes(StandardCharsets.UTF_8));
    }

    public void write(byte[] value, int tag) {
        writeBlock(tag, BYTES, value);
    }

    public void write(JceStruct value, int tag) {
        JceOutputStream fields = new JceOutputStream();
        value.writeTo(fields);
        writeBlock(tag, STRUCT, fields.toByteArray());
    }

    public void write(Collection<?> values, int tag) {
        JceOutputStream elements = new JceOutputStream();
        elements.writeInt(values.size());
        for (Object value : values) {
            elements.writeElement(value);
        }
        writeBlock(tag, LIST, elements.toByteArray());
    }

    private void writeElement(Object value) {
        if (value instanceof Integer) {
            write(((Integer) value).intValue(), 0);
        } else if (value instanceof String) {
            write((String) value, 0);
        } else if (value instanceof byte[]) {
            write((byte[]) value, 0);
        } else if (value instanceof JceStruct) {
            write((JceStruct) value, 0);
        } else if (value instanceof Collection) {
            write((Collection<?>) value, 0);
        } else {
            throw new IllegalArgumentException("cannot write a list element of " + value);
        }
    }
}
