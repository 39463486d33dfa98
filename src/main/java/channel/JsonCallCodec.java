/*
 * Call codec that carries method calls and replies as UTF-8 JSON text. decodeCall parses one
 * object into a PluginHandler. The encode methods build a JSONArray envelope and return its UTF-8
 * bytes.
 */
package channel;

import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.platform.bridge.PluginHandler;

// A call is UTF-8 JSON {"method": m, "args": a}; a success is [result], an error
// ["error", message, null, details].
public final class JsonCallCodec implements CallCodec {

    /**
     * Holds no state, so one shared instance is enough.
     */
    public static final JsonCallCodec INSTANCE = new JsonCallCodec();

    @Override
    public PluginHandler decodeCall(ByteBuffer message) {
        try {
            // Decoding consumes the buffer's remaining bytes and advances its position.
            JSONObject call = new JSONObject(StandardCharsets.UTF_8.decode(message).toString());
            // opt gives null for a missing key and JSONObject.NULL for an explicit null; both
            // reach the handler as Java null.
            Object args = call.opt("args");
            return new PluginHandler(call.getString("method"), args == JSONObject.NULL ? null : args, 8, false);
        } catch (JSONException e) {
            // A missing or non-string method, or malformed JSON, surfaces as
            // IllegalArgumentException with the parser's cause attached.
            throw new IllegalArgumentException("Invalid method call: " + e.getMessage(), e);
        }
    }

    @Override
    public ByteBuffer encodeSuccess(Object result) {
        // JSONObject.wrap converts maps, collections and arrays to JSON types, and turns null into
        // JSONObject.NULL.
        return encode(new JSONArray().put(JSONObject.wrap(result)));
    }

    @Override
    public ByteBuffer encodeError(String message, String details) {
        // The explicit NULL in the third slot keeps the details at index 3.
        return encode(new JSONArray().put("error").put(JSONObject.wrap(message)).put(JSONObject.NULL).put(JSONObject.wrap(details)));
    }

    private static ByteBuffer encode(JSONArray envelope) {
        return ByteBuffer.wrap(envelope.toString().getBytes(StandardCharsets.UTF_8));
    }
}
