/*
 * Checked exception that carries only a message.
 */
package video;

public class EncoderLookupException extends Exception {

    public EncoderLookupException(String message) {
        super(message);
    }
}
