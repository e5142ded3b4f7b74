// Stand-in for the JCE (TAF) decoder (com.qq.taf.jce.JceInputStream): reads the stand-in
// JceOutputStream's format (see there). A required tag that is missing, a value of the wrong
// type, or broken data throws IllegalArgumentException; a missing optional tag gives the default.
package com.qq.taf.jce;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class JceInputStream {

    /** An encoded struct not decoded yet. */
    private static final class StructBytes {
        final byte[] body;

        StructBytes(byte[] body) {
            this.body = body;
        }
    }

    private final Map<Integer, Object> fields = new HashMap<>();

    /**
     * Decodes the whole buffer at once into a map from tag to value, so broken data throws
     * IllegalArgumentException here; the JCE library's stream only wraps the bytes and fails only
     * when a tag is read.
     */
    public JceInputStream(byte[] data) {
        DataInputStream in = new DataInputStream(new ByteArrayInputStream(data == null ? new byte[0] : data));
        try {
            while (in.available() > 0) {
                int tag = in.readUnsignedByte();
                fields.put(tag, value(in));
            }
        } catch (IOException | RuntimeException e) {
            throw new IllegalArgumentException("broken JCE data", e);
        }
    }

    public long read(long defaultValue, int tag, boolean required) {
        Object value = get(tag, required);
        if (value == null) {
            return defaultValue;
        }
        if (!(value instanceof Long)) {
            throw new IllegalArgumentException("tag " + tag + " is not a number");
        }
        return (Long) value;
    }

    public int read(int defaultValue, int tag, boolean required) {
        return (int) read((long) defaultValue, tag, required);
    }

    /**
     * Null when an optional tag is missing.
     */
    public String readString(int tag, boolean required) {
        Object value = get(tag, required);
        if (value != null && !(value instanceof String)) {
            throw new IllegalArgumentException("tag " + tag + " is not a string");
        }
        return (String) value;
    }

    /**
     * Decodes the tag after the template: a list whose first entry tells the entry type, or a
     * struct. Null when an optional tag is missing.
     */
    public Object read(Object template, int tag, boolean required) {
        Object value = get(tag, required);
        return value == null ? null : convert(value, template, tag);
    }

    private Object get(int tag, boolean required) {
        Object value = fields.get(tag);
        if (value == null && required) {
            // A missing required tag throws IllegalArgumentException here, where the JCE library
            // throws its JceDecodeException.
            throw new IllegalArgumentException("required tag " + tag + " is missing");
        }
        return value;
    }

    private static Object convert(Object value, Object template, int tag) {
        // Only list, struct and Integer templates are converted; any other template gets the
        // stored value back as it is, whereas the JCE library also decodes maps, arrays and other
        // number types.
        if (template instanceof List) {
            if (!(value instanceof List)) {
                throw new IllegalArgumentException("tag " + tag + " is not a list");
            }
            List<?> templateList = (List<?>) template;
            Object elementTemplate = templateList.isEmpty() ? null : templateList.get(0);
            ArrayList<Object> result = new ArrayList<>();
            for (Object element : (List<?>) value) {
                result.add(convert(element, elementTemplate, tag));
            }
            return result;
        }
        if (template instanceof JceStruct) {
            if (!(value instanceof StructBytes)) {
                throw new IllegalArgumentException("tag " + tag + " is not a struct");
            }
            JceStruct struct = ((JceStruct) template).newInit();
            if (struct == null) {
                throw new IllegalArgumentException("template gives no new struct for tag " + tag);
            }
            struct.readFrom(new JceInputStream(((StructBytes) value).body));
            return struct;
        }
        if (template instanceof Integer && value instanceof Long) {
            return (int) (long) (Long) value;
        }
        return value;
    }

    private static Object value(DataInputStream in) throws IOException {
        int type = in.readUnsignedByte();
        switch (type) {
            case JceOutputStream.TYPE_LONG:
                return in.readLong();
            case JceOutputStream.TYPE_STRING: {
                int length = in.readInt();
                if (length < 0) {
                    return null;
                }
                byte[] utf8 = new byte[length];
                in.readFully(utf8);
                return new String(utf8, StandardCharsets.UTF_8);
            }
            case JceOutputStream.TYPE_LIST: {
                int count = in.readInt();
                if (count < 0) {
                    throw new IOException("negative list size");
                }
                List<Object> list = new ArrayList<>();
                for (int k = 0; k < count; k++) {
                    list.add(value(in));
                }
                return list;
            }
            case JceOutputStream.TYPE_STRUCT: {
                int length = in.readInt();
                if (length < 0) {
                    throw new IOException("negative struct size");
                }
                byte[] body = new byte[length];
                in.readFully(body);
                return new StructBytes(body);
            }
            default:
                throw new IOException("unknown type " + type);
        }
    }
}
