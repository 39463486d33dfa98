/*
 * Lists the standard audio sample rates in hertz, in ascending order and unmodifiable.
 */
package recorder;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public final class AudioTables {

    public static final List<Integer> SAMPLE_RATES = Collections.unmodifiableList(Arrays.asList(8000, 11025, 16000, 22050, 24000, 32000, 44100, 48000));
}
