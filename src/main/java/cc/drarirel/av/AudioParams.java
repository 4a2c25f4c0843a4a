/*
 * Holds fixed audio settings: an 8000 Hz sample rate, four buffers and two bytes per sample, all
 * read-only.
 */
package cc.drarirel.av;

public class AudioParams {
	int sampleRate = 8000;
	int bufferCount = 4;
	int bytesPerSample = 2;

	public int getBufferCount() {
		return bufferCount;
	}

	public int getSampleRate() {
		return sampleRate;
	}

	public int getBytesPerSample() {
		return this.bytesPerSample;
	}
}
