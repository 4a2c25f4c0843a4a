// Stand-in for me.luoshiqiang.audio.AACEncoder (a native AAC encoder, no artifact known). This
// build has no encoder: encode() answers an empty array, so a recording gets no audio samples.
package me.luoshiqiang.audio;

public class AACEncoder {
    private boolean initialized;

    public int init(int bitRate, int channels, int sampleRate, int bitsPerSample, String options) {
        initialized = true;
        return 0;
    }

    public byte[] encode(byte[] pcm) {
        return new byte[0];
    }

    public void uninit() {
        initialized = false;
    }
}
