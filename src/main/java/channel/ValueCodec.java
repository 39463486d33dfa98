/*
 * Converts a single value to a byte buffer and back.
 */
package channel;

import java.nio.ByteBuffer;

public interface ValueCodec {

    ByteBuffer encode(Object message);

    Object decode(ByteBuffer message);
}
