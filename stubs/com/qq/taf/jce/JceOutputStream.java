/*
 * Stand-in for the maker's JCE library (com.qq.taf.jce), which no registry serves. The encoding is
 * this project's own: each field is [tag: 2 bytes][kind: 1 byte][value], big-endian.
 * INT and FLOAT hold 4 bytes, LONG 8, BOOL and BYTE 1. STRING and BYTES hold a 4-byte length and the bytes.
 * LIST holds a 4-byte length, a 4-byte count and the elements, each [kind][value]. STRUCT holds a
 * 4-byte length and the struct's fields. int[] and String[] travel as lists.
 */
package com.qq.taf.jce;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.Collection;

public class JceOutputStream {

    static final String DEFAULT_ENCODING = "UTF-8";
    static final int INT = 1, LONG = 2, BOOL = 3, BYTE = 4, STRING = 5, BYTES = 6, LIST = 7, STRUCT = 8, FLOAT = 9;

    private final ByteArrayOutputStream buffer = new ByteArrayOutputStream();
    private final DataOutputStream out = new DataOutputStream(buffer);
    private String encoding = DEFAULT_ENCODING;

    public int setServerEncoding(String encoding) {
        this.encoding = encoding;
        return 0;
    }

    public byte[] toByteArray() {
        return buffer.toByteArray();
    }

    public void write(boolean value, int tag) {
        head(tag, BOOL);
        writeValue(value);
    }

    public void write(byte value, int tag) {
        head(tag, BYTE);
        writeValue(value);
    }

    public void write(int value, int tag) {
        head(tag, INT);
        writeValue(value);
    }

    public void write(long value, int tag) {
        head(tag, LONG);
        writeValue(value);
    }

    public void write(float value, int tag) {
        head(tag, FLOAT);
        writeValue(value);
    }

    public void write(Object value, int tag) {
        int kind = kindOf(value);
        head(tag, kind);
        writeValue(value);
    }

    private void head(int tag, int kind) {
        try {
            out.writeShort(tag);
            out.writeByte(kind);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    static int kindOf(Object value) {
        if (value instanceof Integer || value instanceof Short) {
            return INT;
        } else if (value instanceof Long) {
            return LONG;
        } else if (value instanceof Float) {
            return FLOAT;
        } else if (value instanceof Boolean) {
            return BOOL;
        } else if (value instanceof Byte) {
            return BYTE;
        } else if (value instanceof String) {
            return STRING;
        } else if (value instanceof byte[]) {
            return BYTES;
        } else if (value instanceof int[] || value instanceof Object[] || value instanceof Collection) {
            return LIST;
        } else if (value instanceof JceStruct) {
            return STRUCT;
        }
        // Map, Double and primitive arrays other than int[] (long[], short[], float[], double[],
        // boolean[]) end here and throw IllegalArgumentException, while the JCE library writes
        // maps, doubles and those arrays.
        throw new IllegalArgumentException("JCE cannot write " + (value == null ? "null" : value.getClass()));
    }

    private void writeValue(Object value) {
        try {
            switch (kindOf(value)) {
                case INT:
                    out.writeInt(((Number) value).intValue());
                    break;
                case LONG:
                    out.writeLong((Long) value);
                    break;
                case FLOAT:
                    out.writeFloat((Float) value);
                    break;
                case BOOL:
                    out.writeByte((Boolean) value ? 1 : 0);
                    break;
                case BYTE:
                    out.writeByte((Byte) value);
                    break;
                case STRING:
                    // An encoding name that setServerEncoding accepted but the platform does not
                    // know fails only here, when a string is written, and comes out as
                    // IllegalArgumentException; the JCE library instead falls back to the
                    // platform's default charset.
                    writeBlock(((String) value).getBytes(encoding));
                    break;
                case BYTES:
                    writeBlock((byte[]) value);
                    break;
                case LIST:
                    writeList(value);
                    break;
                default:
                    JceOutputStream nested = new JceOutputStream();
                    nested.setServerEncoding(encoding);
                    ((JceStruct) value).writeTo(nested);
                    writeBlock(nested.toByteArray());
                    break;
            }
        } catch (UnsupportedEncodingException e) {
            throw new IllegalArgumentException(e);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private void writeList(Object value) throws IOException {
        Object[] items;
        if (value instanceof int[]) {
            int[] ints = (int[]) value;
            items = new Object[ints.length];
            for (int i = 0; i < ints.length; i++) {
                items[i] = ints[i];
            }
        } else if (value instanceof Collection) {
            items = ((Collection<?>) value).toArray();
        } else {
            items = (Object[]) value;
        }
        JceOutputStream elements = new JceOutputStream();
        elements.setServerEncoding(encoding);
        for (Object item : items) {
            elements.out.writeByte(kindOf(item));
            elements.writeValue(item);
        }
        out.writeInt(elements.buffer.size() + 4);
        out.writeInt(items.length);
        elements.buffer.writeTo(out);
    }

    private void writeBlock(byte[] bytes) throws IOException {
        out.writeInt(bytes.length);
        out.write(bytes);
    }
}
