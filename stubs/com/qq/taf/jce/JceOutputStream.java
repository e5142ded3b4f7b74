// Stand-in for the JCE (TAF) encoder (com.qq.taf.jce.JceOutputStream). It writes this stand-in's
// own tagged format, read back by the stand-in JceInputStream; it is not the JCE wire format.
// A field is: tag (1 byte), type (1 byte), value. Values: LONG 8 bytes; STRING int length
// (-1 for null) + UTF-8 bytes; LIST int count + typed values; STRUCT int length + fields.
package com.qq.taf.jce;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.util.Collection;

public class JceOutputStream {

    static final int TYPE_LONG = 0;
    static final int TYPE_STRING = 1;
    static final int TYPE_LIST = 2;
    static final int TYPE_STRUCT = 3;

    private final ByteArrayOutputStream bytes = new ByteArrayOutputStream();
    private final DataOutputStream out = new DataOutputStream(bytes);

    public void write(long value, int tag) {
        field(tag, Long.valueOf(value));
    }

    public void write(int value, int tag) {
        field(tag, Long.valueOf(value));
    }

    public void write(String value, int tag) {
        field(tag, value == null ? "" : value);
    }

    /**
     * A null collection writes nothing.
     */
    public void write(Collection<?> value, int tag) {
        if (value != null) {
            field(tag, value);
        }
    }

    /**
     * A null struct writes nothing.
     */
    public void write(JceStruct value, int tag) {
        if (value != null) {
            field(tag, value);
        }
    }

    public byte[] toByteArray() {
        return bytes.toByteArray();
    }

    private void field(int tag, Object value) {
        if (tag < 0 || tag > 255) {
            throw new IllegalArgumentException("tag out of range: " + tag);
        }
        try {
            out.writeByte(tag);
            value(out, value);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    private static void value(DataOutputStream out, Object value) throws IOException {
        if (value instanceof Long || value instanceof Integer || value instanceof Short || value instanceof Byte) {
            out.writeByte(TYPE_LONG);
            out.writeLong(((Number) value).longValue());
        } else if (value instanceof String) {
            byte[] utf8 = ((String) value).getBytes(StandardCharsets.UTF_8);
            out.writeByte(TYPE_STRING);
            out.writeInt(utf8.length);
            out.write(utf8);
        } else if (value instanceof Collection) {
            Collection<?> list = (Collection<?>) value;
            out.writeByte(TYPE_LIST);
            out.writeInt(list.size());
            for (Object element : list) {
                value(out, element);
            }
        } else if (value instanceof JceStruct) {
            JceOutputStream inner = new JceOutputStream();
            ((JceStruct) value).writeTo(inner);
            byte[] body = inner.toByteArray();
            out.writeByte(TYPE_STRUCT);
            out.writeInt(body.length);
            out.write(body);
        } else if (value == null) {
            out.writeByte(TYPE_STRING);
            out.writeInt(-1);
        } else {
            throw new IllegalArgumentException("can't encode " + value.getClass().getName());
        }
    }
}
