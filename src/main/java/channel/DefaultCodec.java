/*
 * Serializes null, booleans, ints, longs, doubles, strings, byte arrays, lists and maps to bytes
 * and back. encode walks a value recursively through writeValue into a growing byte stream. decode
 * slices the buffer, sets little-endian order, then readValue reads one tag and hands it to
 * readValueOfType. Lists and maps write a count and then each element through the same path, so
 * values can nest. Both writeValue and readValueOfType are protected, so a subclass can override
 * them.
 */
package channel;

import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

// Flutter's standard message codec: each value is a type tag byte and then its little-endian
// payload. Sizes take one byte below 254, else 254 and two bytes, or 255 and four bytes.
public class DefaultCodec implements ValueCodec {

    @Override
    public ByteBuffer encode(Object message) {
        // A null message becomes a null buffer rather than a one-byte null tag, and decode turns a
        // null buffer back into null.
        if (message == null) {
            return null;
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        writeValue(out, message);
        // The wrapped buffer keeps its default byte order; only the bytes matter, because decode
        // sets the order itself.
        return ByteBuffer.wrap(out.toByteArray());
    }

    @Override
    public Object decode(ByteBuffer message) {
        if (message == null) {
            return null;
        }
        // The slice starts at the message, so double alignment is counted from there.
        return readValue(message.slice().order(ByteOrder.LITTLE_ENDIAN));
    }

    /**
     * Checks run in this order, and any type not listed throws, including Float and Short, since
     * neither is an Integer or a Double.
     */
    protected void writeValue(ByteArrayOutputStream out, Object value) {
        if (value == null) {
            out.write(0);
        } else if (value instanceof Boolean) {
            // true writes the single byte 1 and false writes 2, with no payload.
            out.write((Boolean) value ? 1 : 2);
        } else if (value instanceof Integer) {
            out.write(3);
            // The int 258 is written as 03 02 01 00 00.
            writeLittleEndian(out, (Integer) value, 4);
        } else if (value instanceof Long) {
            out.write(4);
            writeLittleEndian(out, (Long) value, 8);
        } else if (value instanceof Double) {
            out.write(6);
            // Doubles start on a multiple of 8 bytes.
            while (out.size() % 8 != 0) {
                out.write(0);
            }
            writeLittleEndian(out, Double.doubleToLongBits((Double) value), 8);
        } else if (value instanceof String) {
            out.write(7);
            // The size is the UTF-8 byte count rather than the character count, so "é" has size 2.
            writeBytes(out, ((String) value).getBytes(StandardCharsets.UTF_8));
        } else if (value instanceof byte[]) {
            out.write(8);
            writeBytes(out, (byte[]) value);
        } else if (value instanceof List) {
            out.write(12);
            // The element count comes first, then each element as a full tagged value.
            writeSize(out, ((List) value).size());
            for (Object item : (List) value) {
                writeValue(out, item);
            }
        } else if (value instanceof Map) {
            out.write(13);
            writeSize(out, ((Map) value).size());
            // Each entry is written as its key and then its value, in the map's own iteration
            // order; decoding yields a HashMap, so that order is not kept.
            for (Object entry : ((Map) value).entrySet()) {
                writeValue(out, ((Map.Entry) entry).getKey());
                writeValue(out, ((Map.Entry) entry).getValue());
            }
        } else {
            throw new IllegalArgumentException("Unsupported value: " + value);
        }
    }

    protected final Object readValue(ByteBuffer buffer) {
        // get() reads the tag byte and moves the position past it before the payload is read.
        return readValueOfType(buffer.get(), buffer);
    }

    protected Object readValueOfType(byte type, ByteBuffer buffer) {
        switch (type) {
            case 0:
                return null;
            case 1:
                return Boolean.TRUE;
            case 2:
                return Boolean.FALSE;
            case 3:
                // getInt and getLong follow the buffer's order, which decode sets to
                // little-endian.
                return buffer.getInt();
            case 4:
                return buffer.getLong();
            case 6:
                // The position is rounded up to a multiple of 8 to skip the padding: 1 becomes 8,
                // 9 becomes 16, and 8 stays 8.
                buffer.position((buffer.position() + 7) & ~7);
                return buffer.getDouble();
            case 7:
                return new String(readBytes(buffer), StandardCharsets.UTF_8);
            case 8:
                return readBytes(buffer);
            case 12:
                int size = readSize(buffer);
                ArrayList list = new ArrayList(size);
                for (int i = 0; i < size; i++) {
                    list.add(readValue(buffer));
                }
                return list;
            case 13:
                int entries = readSize(buffer);
                // When a key appears twice, put keeps the later value.
                HashMap map = new HashMap();
                for (int i = 0; i < entries; i++) {
                    map.put(readValue(buffer), readValue(buffer));
                }
                return map;
            default:
                // Any tag not handled above, such as 5 or 9 to 11, ends decoding with this
                // exception.
                throw new IllegalArgumentException("Message corrupted");
        }
    }

    private static void writeLittleEndian(ByteArrayOutputStream out, long value, int bytes) {
        for (int i = 0; i < bytes; i++) {
            // write(int) keeps only the low 8 bits, so each pass emits the next byte, least
            // significant first.
            out.write((int) (value >>> (8 * i)));
        }
    }

    private static void writeSize(ByteArrayOutputStream out, int size) {
        // 253 fits in one byte; 300 becomes FE 2C 01; 70000 becomes FF 70 11 01 00.
        if (size < 254) {
            out.write(size);
        } else if (size <= 0xffff) {
            out.write(254);
            writeLittleEndian(out, size, 2);
        } else {
            out.write(255);
            writeLittleEndian(out, size, 4);
        }
    }

    private static void writeBytes(ByteArrayOutputStream out, byte[] bytes) {
        writeSize(out, bytes.length);
        out.write(bytes, 0, bytes.length);
    }

    private static int readSize(ByteBuffer buffer) {
        // Masking reads the byte as unsigned, since a marker byte of 254 would otherwise read as
        // -2.
        int size = buffer.get() & 0xff;
        if (size < 254) {
            return size;
        }
        // getChar reads an unsigned 16-bit value, so two-byte sizes reach 65535 with no sign
        // problem.
        return size == 254 ? buffer.getChar() : buffer.getInt();
    }

    private static byte[] readBytes(ByteBuffer buffer) {
        // The bytes are copied from the current position; if fewer than the size remain, get
        // throws BufferUnderflowException.
        byte[] bytes = new byte[readSize(buffer)];
        buffer.get(bytes);
        return bytes;
    }
}
