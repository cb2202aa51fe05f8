/*
 * Stand-in for the maker's JCE library (com.qq.taf.jce), which no registry serves. It reads the
 * project's own encoding that JceOutputStream describes. Each read looks its tag up among the
 * struct's fields and skips the others. An absent optional tag gives the default that the caller
 * passes (null for a struct, array or list); an absent required tag throws.
 */
package com.qq.taf.jce;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Array;
import java.lang.reflect.Constructor;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

public class JceInputStream {

    private final ByteBuffer buffer;
    private final int start;
    private final int end;
    private String encoding = JceOutputStream.DEFAULT_ENCODING;

    public JceInputStream(byte[] bytes) {
        this(bytes, 0);
    }

    public JceInputStream(byte[] bytes, int pos) {
        this(bytes, pos, bytes.length);
    }

    private JceInputStream(byte[] bytes, int start, int end) {
        this.buffer = ByteBuffer.wrap(bytes);
        this.start = start;
        this.end = end;
    }

    public int setServerEncoding(String encoding) {
        this.encoding = encoding;
        return 0;
    }

    public boolean read(boolean value, int tag, boolean isRequire) {
        Object read = find(tag, isRequire, value);
        return read == null ? value : read instanceof Boolean ? (Boolean) read : ((Number) read).longValue() != 0;
    }

    public byte read(byte value, int tag, boolean isRequire) {
        return (byte) number(find(tag, isRequire, value), value);
    }

    public int read(int value, int tag, boolean isRequire) {
        return (int) number(find(tag, isRequire, value), value);
    }

    public long read(long value, int tag, boolean isRequire) {
        return number(find(tag, isRequire, value), value);
    }

    public float read(float value, int tag, boolean isRequire) {
        Object read = find(tag, isRequire, value);
        return read == null ? value : ((Number) read).floatValue();
    }

    public String read(String value, int tag, boolean isRequire) {
        Object read = find(tag, isRequire, "");
        return read == null ? value : (String) read;
    }

    public String readString(int tag, boolean isRequire) {
        return (String) find(tag, isRequire, "");
    }

    public byte[] read(byte[] prototype, int tag, boolean isRequire) {
        return (byte[]) find(tag, isRequire, prototype);
    }

    public int[] read(int[] prototype, int tag, boolean isRequire) {
        return (int[]) find(tag, isRequire, prototype);
    }

    public JceStruct read(JceStruct prototype, int tag, boolean isRequire) {
        return (JceStruct) find(tag, isRequire, prototype);
    }

    /** Boxed numbers, String[] and lists; a list takes its element type from the prototype's first element. */
    public Object read(Object prototype, int tag, boolean isRequire) {
        Object read = find(tag, isRequire, prototype);
        return read == null && !(prototype instanceof Object[] || prototype instanceof List) ? prototype : read;
    }

    private static long number(Object read, long value) {
        if (read == null) {
            return value;
        }
        return read instanceof Boolean ? ((Boolean) read ? 1 : 0) : ((Number) read).longValue();
    }

    /**
     * Each lookup scans the whole struct from its start, so fields can be read in any tag order;
     * the JCE library reads forward through the stream and expects the reads in ascending tag
     * order.
     */
    private Object find(int tag, boolean isRequire, Object prototype) {
        int pos = start;
        while (pos < end) {
            int fieldTag = buffer.getShort(pos) & 0xFFFF;
            int kind = buffer.get(pos + 2);
            if (fieldTag == tag) {
                return decode(kind, pos + 3, prototype);
            }
            pos = skip(kind, pos + 3);
        }
        if (isRequire) {
            // An absent required tag throws IllegalStateException in this stub, where the JCE
            // library throws its own JceDecodeException.
            throw new IllegalStateException("JCE required tag " + tag + " is missing");
        }
        return null;
    }

    private int skip(int kind, int pos) {
        switch (kind) {
            case JceOutputStream.INT:
            case JceOutputStream.FLOAT:
                return pos + 4;
            case JceOutputStream.LONG:
                return pos + 8;
            case JceOutputStream.BOOL:
            case JceOutputStream.BYTE:
                return pos + 1;
            default:
                return pos + 4 + buffer.getInt(pos);
        }
    }

    private Object decode(int kind, int pos, Object prototype) {
        switch (kind) {
            case JceOutputStream.INT:
                return buffer.getInt(pos);
            case JceOutputStream.LONG:
                return buffer.getLong(pos);
            case JceOutputStream.FLOAT:
                return buffer.getFloat(pos);
            case JceOutputStream.BOOL:
                return buffer.get(pos) != 0;
            case JceOutputStream.BYTE:
                return buffer.get(pos);
            case JceOutputStream.STRING:
                try {
                    return new String(buffer.array(), pos + 4, buffer.getInt(pos), encoding);
                } catch (UnsupportedEncodingException e) {
                    throw new IllegalArgumentException(e);
                }
            case JceOutputStream.BYTES:
                byte[] bytes = new byte[buffer.getInt(pos)];
                System.arraycopy(buffer.array(), pos + 4, bytes, 0, bytes.length);
                return bytes;
            case JceOutputStream.LIST:
                return decodeList(pos, prototype);
            case JceOutputStream.STRUCT:
                return decodeStruct(pos, (JceStruct) prototype);
            default:
                throw new IllegalStateException("JCE unknown kind " + kind);
        }
    }

    private Object decodeList(int pos, Object prototype) {
        int count = buffer.getInt(pos + 4);
        Object element = null;
        if (prototype instanceof List && !((List<?>) prototype).isEmpty()) {
            element = ((List<?>) prototype).get(0);
        } else if (prototype != null && prototype.getClass().isArray() && Array.getLength(prototype) > 0) {
            element = Array.get(prototype, 0);
        }
        List<Object> items = new ArrayList<Object>(count);
        int at = pos + 8;
        for (int i = 0; i < count; i++) {
            int kind = buffer.get(at);
            items.add(decode(kind, at + 1, element));
            at = skip(kind, at + 1);
        }
        if (prototype instanceof int[]) {
            int[] ints = new int[count];
            for (int i = 0; i < count; i++) {
                ints[i] = ((Number) items.get(i)).intValue();
            }
            return ints;
        } else if (prototype instanceof Object[]) {
            return items.toArray((Object[]) Array.newInstance(prototype.getClass().getComponentType(), count));
        }
        return items;
    }

    private Object decodeStruct(int pos, JceStruct prototype) {
        try {
            Constructor<? extends JceStruct> constructor = prototype.getClass().getDeclaredConstructor();
            constructor.setAccessible(true);
            JceStruct struct = constructor.newInstance();
            JceInputStream nested = new JceInputStream(buffer.array(), pos + 4, pos + 4 + buffer.getInt(pos));
            nested.setServerEncoding(encoding);
            struct.readFrom(nested);
            return struct;
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("JCE cannot create " + prototype.getClass(), e);
        }
    }
}
