/*
 * Bridges to the native drarirel2av library for Speex and G.711a conversion to and from PCM, and
 * for building an MP4 file from H.264 and AAC data.
 */
package cc.drarirel.av;

public class Drarirel2AV {
	/*
	 * to load JNI .so library
	 */
	static {
		System.loadLibrary("drarirel2av");
	}

	/**
	 * release speex codec
	 */
	public native void destroySpeex();

	/**
	 * Each converter reads the first size bytes of buf and returns the converted bytes as an
	 * array.
	 */
	public native byte[] speexToPcm(byte buf[], int size);

	public native byte[] pcmToSpeex(byte buf[], int size);

	public native byte[] pcmToG711a(byte buf[], int size);

	public native byte[] g711aToPcm(byte buf[], int size);

	/**
	 * Takes the output file name, the H.264 SPS and PPS with their byte counts, and the video
	 * width, height and frame rate.
	 */
	public native void initMp4File(String fileName, byte[] sps, int spsSize, byte[] pps, int ppsSize, int width,
			int height, int frameRate);

	public native void h264ToMp4(byte[] data, int size, int isKeyFrame);

	public native void aacAppendMp4(byte[] data, int size);

	public native void closeMp4File();
}
