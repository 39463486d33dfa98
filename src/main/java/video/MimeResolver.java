/*
 * Returns the MIME type the configuration already carries, unchanged.
 */
package video;

public final class MimeResolver {

    public static String resolve(EncoderConfig config) {
        return config.mimeType;
    }
}
