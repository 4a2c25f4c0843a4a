// Stand-in for media.stream.support (the camera module's audio capture, not a library found
// anywhere): receives captured PCM data.
package media.stream.support.audio;

public interface DataCallback {
    void onData(byte[] data, int len);
}
