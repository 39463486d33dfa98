/*
 * Ties a callback task to the MediaEncoder it reports to.
 */
package video;

public class EncoderCallbackTask {

    public final MediaEncoder encoder;

    public EncoderCallbackTask(MediaEncoder encoder) {
        this.encoder = encoder;
    }
}
