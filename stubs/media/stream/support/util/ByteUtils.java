// Stand-in for media.stream.support (the camera module's helpers, not a library found anywhere):
// process() hands back a copy of the frame's bytes (the player keeps it as its SPS/PPS data).
package media.stream.support.util;

import java.util.Arrays;

public class ByteUtils {
    public static byte[] process(byte[] data, String option) {
        return data == null ? new byte[0] : Arrays.copyOf(data, data.length);
    }
}
