package cc.drarirel.p2p;

/**
 * Byte-order helpers for the packets. Little-endian, as FrameAssembler reads the length that
 * PacketBuilder.frameWithHeader writes (lowest byte first).
 */
public class ByteUtil {

	public static byte[] intToBytes(int value) {
		byte[] buf = new byte[4];
		buf[0] = (byte) (value & 0xFF);
		buf[1] = (byte) ((value >> 8) & 0xFF);
		buf[2] = (byte) ((value >> 16) & 0xFF);
		buf[3] = (byte) ((value >> 24) & 0xFF);
		return buf;
	}

	public static byte[] shortToBytes(short value) {
		byte[] buf = new byte[2];
		buf[0] = (byte) (value & 0xFF);
		buf[1] = (byte) ((value >> 8) & 0xFF);
		return buf;
	}

	/**
	 * Reverses the array in place and returns it.
	 */
	public static byte[] reverse(byte[] buf) {
		for (int i = 0, j = buf.length - 1; i < j; i++, j--) {
			byte t = buf[i];
			buf[i] = buf[j];
			buf[j] = t;
		}
		return buf;
	}
}
