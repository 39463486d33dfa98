/*
 * Extends the default message codec with one extra type tag, 128, which carries a LiveDataKind as
 * its int value.
 */
package proxy;

import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;

import channel.DefaultCodec;

public class ProxyCodec extends DefaultCodec {

    public static final ProxyCodec INSTANCE = new ProxyCodec();

    @Override
    protected void writeValue(ByteArrayOutputStream out, Object value) {
        if (value instanceof LiveDataKind) {
            out.write(128);
            // The value is an int, so the base codec writes it right after the tag.
            writeValue(out, ((LiveDataKind) value).value);
        } else {
            super.writeValue(out, value);
        }
    }

    @Override
    protected Object readValueOfType(byte type, ByteBuffer buffer) {
        if (type != (byte) 128) {
            return super.readValueOfType(type, buffer);
        }
        LiveDataKind kind = new LiveDataKind();
        // Reads the following value by the normal rules and narrows it to int, whatever numeric
        // type it decoded as.
        kind.value = ((Number) readValue(buffer)).intValue();
        return kind;
    }
}
